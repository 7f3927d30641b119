package com.syteno.stencil.bean;

/**
 * The virtual device the cloud created for a product, as it answers: {"devId": ...}.
 */
public class DevVirtualAdd {
    private String devId;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }
}
