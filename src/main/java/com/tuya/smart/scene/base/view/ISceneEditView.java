/*
 * View contract for the scene editor. It shows and reads the scene name, refreshes the condition
 * and task lists, and displays the scene image.
 */
package com.tuya.smart.scene.base.view;

import com.tuya.smart.android.mvp.view.IView;
import com.syteno.stencil.bean.SceneDeviceConditionWapperBean;
import com.syteno.stencil.bean.SceneDeviceTaskWapperBean;

import java.util.List;

public interface ISceneEditView extends IView {
    void showSceneName(String sceneNmae);

    /**
     * Returns the name as currently entered in the view, so the presenter can read user input.
     */
    String getSceneName();

    void updateConditionList(List<SceneDeviceConditionWapperBean> conditionList);

    void updateTaskList(List<SceneDeviceTaskWapperBean> taskList);

    void displaySceneImage(String sceneImage);
}
