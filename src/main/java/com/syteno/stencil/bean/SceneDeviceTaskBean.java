/*
 * Holds the display data of one action row in the scene editor as mutable strings with plain
 * getters and setters. Its fields match SceneDeviceConditionBean one for one, yet the two types
 * are unrelated and cannot stand in for each other. Nothing is derived or checked.
 */
package com.syteno.stencil.bean;

/**
 * A row of the scene editor's task list: the device, the text shown and the device's status.
 */
public class SceneDeviceTaskBean {
    private String devId;
    private String title;
    private String subTitle;
    private String taskId;
    private String iconUrl;
    /**
     * Kept as the string it is given; no value is parsed or validated here.
     */
    private String status;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
