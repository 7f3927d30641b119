/*
 * Contract for a model that runs a scene request and reports the per-task execution state and the
 * scene name.
 */
package com.tuya.smart.scene.base.model;

import com.syteno.stencil.bean.SceneReqBean;
import com.syteno.stencil.bean.SceneTaskExecuteWrapper;

import java.util.List;

public interface ISceneExecuteModel {
    void executeScene(SceneReqBean sceneReqBean);

    boolean isExecutable();

    List<SceneTaskExecuteWrapper> getExecuteTaskList();

    String getSceneName();
}
