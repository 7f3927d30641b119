/*
 * View contract for the device picker list. It adds load-progress callbacks and list refresh to
 * IListBackGroundView.
 */
package com.tuya.smart.scene.base.view;

import com.syteno.stencil.bean.SceneDevBean;
import com.syteno.stencil.global.model.IListBackGroundView;

import java.util.List;

public interface ISceneDeviceListView extends IListBackGroundView {
    void loadStart();

    void loadFinish();

    void updateList(List<SceneDevBean> sceneDevBeanList);

    /**
     * Redeclared from IListBackGroundView with the same signature.
     */
    @Override
    void showToast(String msg);
}
