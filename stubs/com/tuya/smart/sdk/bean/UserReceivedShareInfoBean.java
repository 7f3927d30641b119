// Stand-in for the cloud SDK's received share (the real SDK is not served): who shares, and which devices.
package com.tuya.smart.sdk.bean;

import java.util.List;

public class UserReceivedShareInfoBean {
    private String name;
    private List<DevShareBean> devices;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<DevShareBean> getDevices() {
        return devices;
    }

    public void setDevices(List<DevShareBean> devices) {
        this.devices = devices;
    }
}
