/*
 * Contract for the model behind a single scene being built or edited. It holds the scene id and
 * name, keeps lists of condition and task wrappers that callers can add to, remove from or update,
 * and also exposes them as request-bean lists. The full request can be read with getSceneReq and
 * written through saveScene.
 */
package com.tuya.smart.scene.base.model;

import com.syteno.stencil.bean.ConditionReqBean;
import com.syteno.stencil.bean.SceneDeviceConditionWapperBean;
import com.syteno.stencil.bean.SceneDeviceTaskWapperBean;
import com.syteno.stencil.bean.SceneReqBean;
import com.syteno.stencil.bean.SceneTaskReqBean;

import java.util.List;

public interface IBaseSceneModel {
    /**
     * Identifies the scene that the other calls act on.
     */
    void setSceneId(String sceneId);

    String getSceneId();

    SceneReqBean getSceneReq();

    void addCondition(SceneDeviceConditionWapperBean conditionWapperBean);

    void addTask(SceneDeviceTaskWapperBean taskWapperBean);

    List<SceneDeviceConditionWapperBean> getConditionList();

    List<SceneDeviceTaskWapperBean> getTaskList();

    boolean isSceneValid();

    void saveScene(SceneReqBean sceneBean);

    /**
     * Request-bean forms of the condition and task wrapper lists returned above.
     */
    List<ConditionReqBean> getConditionReqList();

    List<SceneTaskReqBean> getTaskReqList();

    String getSceneName();

    void removeCondition(SceneDeviceConditionWapperBean conditionWapperBean);

    void removeTask(SceneDeviceTaskWapperBean taskWapperBean);

    void updateCondition(SceneDeviceConditionWapperBean conditionWapperBean);

    void updateTask(SceneDeviceTaskWapperBean taskWapperBean);

    void reset();

}
