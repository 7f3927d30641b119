/*
 * View contract for the scene execution screen: it shows the name, the task list and single-row
 * updates, and resizes the content layout.
 */
package com.tuya.smart.scene.base.view;

import com.syteno.stencil.bean.SceneTaskExecuteWrapper;

import java.util.List;

public interface ISceneExecuteView {
    void updateSceneName(String sceneName);

    void updateSceneTaskList(List<SceneTaskExecuteWrapper> executeTasks);

    /**
     * Refreshes only the row at this position in the list passed to updateSceneTaskList.
     */
    void updateSceneTaskListItem(int position);

    void resetContentLayoutHeight(int WrapContent, int MatchParent);
}
