/*
 * View contract for the scene task list; SceneFragment implements it and maps loadStart and
 * loadFinish to its refresh spinner.
 */
package com.tuya.smart.scene.base.view;

import com.tuya.smart.android.mvp.view.IView;
import com.syteno.stencil.bean.scene.SceneTaskViewBean;

import java.util.List;

public interface ISceneView extends IView {
    void loadStart();

    void loadFinish();

    void updateSceneList(List<SceneTaskViewBean> been);
}
