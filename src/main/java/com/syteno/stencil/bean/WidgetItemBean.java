/*
 * Holds what one float-window item shows and controls: a name, an icon url, an on/off state and
 * the switch data point used to send commands. Each field has a plain getter and setter.
 */
package com.syteno.stencil.bean;

/**
 * An item of the launcher float window: a device or group with its switch data point.
 */
public class WidgetItemBean {
    private String name;
    private String iconUrl;
    /**
     * Stored separately from dpOperateBean, and nothing here keeps the two in step, so a change to
     * one must be matched in the other.
     */
    private boolean switchOn;
    private DpOperateBean dpOperateBean;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public boolean isSwitchOn() {
        return switchOn;
    }

    public void setSwitchOn(boolean switchOn) {
        this.switchOn = switchOn;
    }

    public DpOperateBean getDpOperateBean() {
        return dpOperateBean;
    }

    public void setDpOperateBean(DpOperateBean dpOperateBean) {
        this.dpOperateBean = dpOperateBean;
    }
}
