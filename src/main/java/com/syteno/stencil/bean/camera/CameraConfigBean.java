package com.syteno.stencil.bean.camera;

import com.syteno.stencil.bean.config.DeviceExistBean;

/**
 * A camera of the pairing list: what the LAN search found, what the cloud knows of it, its local
 * key and how far its registration went.
 */
public class CameraConfigBean {
    public enum RegisterStatus {
        UN_QUERY, QUERYING, UN_REGISTER, REGISTER, CONFIGURING, BIND_OVER
    }

    private ZZCameraBean cameraBean;
    private DeviceExistBean deviceBean;
    private String localKey;
    private RegisterStatus registerStatus = RegisterStatus.UN_QUERY;

    public ZZCameraBean getCameraBean() {
        return cameraBean;
    }

    public void setCameraBean(ZZCameraBean cameraBean) {
        this.cameraBean = cameraBean;
    }

    public DeviceExistBean getDeviceBean() {
        return deviceBean;
    }

    public void setDeviceBean(DeviceExistBean deviceBean) {
        this.deviceBean = deviceBean;
    }

    public String getLocalKey() {
        return localKey;
    }

    public void setLocalKey(String localKey) {
        this.localKey = localKey;
    }

    public RegisterStatus getRegisterStatus() {
        return registerStatus;
    }

    public void setRegisterStatus(RegisterStatus registerStatus) {
        this.registerStatus = registerStatus;
    }
}
