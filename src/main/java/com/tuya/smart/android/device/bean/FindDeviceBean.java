package com.tuya.smart.android.device.bean;

/**
 * A gateway a LAN pairing found; newVersion tells the EZ scheme (bound by token) from the legacy one.
 */
public class FindDeviceBean {
    private String gwId;
    private boolean newVersion;

    public String getGwId() {
        return gwId;
    }

    public void setGwId(String gwId) {
        this.gwId = gwId;
    }

    public boolean isNewVersion() {
        return newVersion;
    }

    public void setNewVersion(boolean newVersion) {
        this.newVersion = newVersion;
    }
}
