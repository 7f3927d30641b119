// Stand-in for the cloud SDK's group member choice (the real SDK is not served): a device and whether it is in the group.
package com.tuya.smart.sdk.bean;

public class GroupDeviceBean {
    private DeviceBean deviceBean;
    private boolean checked;

    public DeviceBean getDeviceBean() {
        return deviceBean;
    }

    public void setDeviceBean(DeviceBean deviceBean) {
        this.deviceBean = deviceBean;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
