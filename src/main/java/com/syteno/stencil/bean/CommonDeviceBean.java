package com.syteno.stencil.bean;

/**
 * A device the cloud added for the user (by a scanned code), as it answers: {"devId": ...}.
 */
public class CommonDeviceBean {
    private String devId;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }
}
