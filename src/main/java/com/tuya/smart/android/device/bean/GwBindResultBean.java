package com.tuya.smart.android.device.bean;

/**
 * A gateway that could not be bound, as the bind call lists it.
 */
public class GwBindResultBean {
    private String gwId;

    public String getGwId() {
        return gwId;
    }

    public void setGwId(String gwId) {
        this.gwId = gwId;
    }
}
