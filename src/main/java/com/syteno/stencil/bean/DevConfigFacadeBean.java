package com.syteno.stencil.bean;

/**
 * A row of the pairing result list: a bound device, or one that failed with its reason.
 */
public class DevConfigFacadeBean {
    private String devId;
    private String name;
    private String iconUrl;
    private String failStatus;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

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

    public String getFailStatus() {
        return failStatus;
    }

    public void setFailStatus(String failStatus) {
        this.failStatus = failStatus;
    }
}
