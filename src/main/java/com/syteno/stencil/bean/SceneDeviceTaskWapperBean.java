/*
 * Pairs an action row's display data with the SceneTaskReqBean behind it. Both references are
 * stored as given, and neither setter copies nor checks them.
 */
package com.syteno.stencil.bean;

/**
 * An action row of the scene editor with the action it shows.
 */
public class SceneDeviceTaskWapperBean {
    private SceneDeviceTaskBean deviceTaskBean;
    private SceneTaskReqBean executorReqBean;

    public SceneDeviceTaskBean getDeviceTaskBean() {
        return deviceTaskBean;
    }

    public void setDeviceTaskBean(SceneDeviceTaskBean deviceTaskBean) {
        this.deviceTaskBean = deviceTaskBean;
    }

    public SceneTaskReqBean getExecutorReqBean() {
        return executorReqBean;
    }

    public void setExecutorReqBean(SceneTaskReqBean executorReqBean) {
        this.executorReqBean = executorReqBean;
    }
}
