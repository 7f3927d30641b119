/*
 * Contract for the scene list model. Built on IModel, it loads and deletes scene items, finds an
 * item's index, and builds the request bean for running an item.
 */
package com.tuya.smart.scene.base.model;

import com.tuya.smart.android.mvp.model.IModel;
import com.syteno.stencil.bean.SceneReqBean;

import java.util.List;

import unnamed.SceneItemUiBean;

public interface ISceneListModel extends IModel {

    void loadSceneList();

    void deleteScene(SceneItemUiBean sceneBean);

    List<SceneItemUiBean> getSceneItems();

    /**
     * Index of the given item within getSceneItems.
     */
    int indexOfScene(SceneItemUiBean sceneItemBean);

    SceneReqBean getSceneRequest(SceneItemUiBean sceneItemBean);
}
