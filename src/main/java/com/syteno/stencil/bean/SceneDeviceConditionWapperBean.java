/*
 * Pairs a condition row's display data with the ConditionReqBean behind it, so code holding the
 * row can reach the condition itself. Both references are stored as given; neither setter copies
 * or checks.
 */
package com.syteno.stencil.bean;

/**
 * A condition row of the scene editor with the condition it shows.
 */
public class SceneDeviceConditionWapperBean {
    private SceneDeviceConditionBean deviceTaskBean;
    private ConditionReqBean conditionReqBean;

    public SceneDeviceConditionBean getDeviceTaskBean() {
        return deviceTaskBean;
    }

    public void setDeviceTaskBean(SceneDeviceConditionBean deviceTaskBean) {
        this.deviceTaskBean = deviceTaskBean;
    }

    public ConditionReqBean getConditionReqBean() {
        return conditionReqBean;
    }

    public void setConditionReqBean(ConditionReqBean conditionReqBean) {
        this.conditionReqBean = conditionReqBean;
    }
}
