/*
 * View contract for the scene list screen. It covers list updates, removing an item, the execute
 * dialog, load progress and messages.
 */
package com.tuya.smart.scene.base.view;

import com.syteno.stencil.bean.SceneReqBean;

import java.util.List;

import unnamed.SceneItemUiBean;

public interface ISceneListView {
    void updateSceneList(List<SceneItemUiBean> sceneBeans);

    void showToast(String msg);

    /**
     * Overload that takes a string resource id instead of text.
     */
    void showToast(int msgId);


    void removeScene(SceneItemUiBean sceneBean);

    void showExecuteDialog(SceneReqBean sceneReqBean);

    void loadStart();

    void loadFinish();

    void checkDefaultSceneTip();
}
