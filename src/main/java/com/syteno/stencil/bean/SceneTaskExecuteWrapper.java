package com.syteno.stencil.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * An action of a running scene with how it went: done when its device reported the dps, timed
 * out when it did not answer in time.
 */
public class SceneTaskExecuteWrapper {
    private SceneTaskReqBean task;
    private String devIconUrl;
    private boolean online = true;
    private boolean executeSuccess;
    private boolean timeOut;

    public SceneTaskExecuteWrapper() {
        task = new SceneTaskReqBean();
    }

    public SceneTaskExecuteWrapper(SceneTaskReqBean task) {
        this.task = task;
    }

    public SceneTaskReqBean getTask() {
        return task;
    }

    public void setTask(SceneTaskReqBean task) {
        this.task = task;
    }

    public String getEntityId() {
        return task.getEntityId();
    }

    public String getEntityName() {
        return task.getEntityName();
    }

    public String getActionDisplay() {
        return task.getActionDisplay();
    }

    public String getDevIconUrl() {
        return devIconUrl;
    }

    public void setDevIconUrl(String devIconUrl) {
        this.devIconUrl = devIconUrl;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public boolean isExecuteSuccess() {
        return executeSuccess;
    }

    public void setExecuteSuccess(boolean executeSuccess) {
        this.executeSuccess = executeSuccess;
    }

    public boolean isTimeOut() {
        return timeOut;
    }

    public void setTimeOut(boolean timeOut) {
        this.timeOut = timeOut;
    }

    /** 0 done, 1 device offline, 2 no answer, 3 still running. */
    public int getStatus() {
        if (executeSuccess) {
            return 0;
        }
        if (!online) {
            return 1;
        }
        return timeOut ? 2 : 3;
    }

    /** Whether the reported dps (a JSON object) hold a dp this action sets. */
    public boolean isActionsContain(String dps) {
        JSONObject reported = JSON.parseObject(dps);
        if (reported == null || task.getExecutorProperty() == null) {
            return false;
        }
        for (String dpId : task.getExecutorProperty().keySet()) {
            if (reported.containsKey(dpId)) {
                return true;
            }
        }
        return false;
    }
}
