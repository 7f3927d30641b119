package com.tuya.smart.android.device.bean;

/**
 * Product information of a device kind, keyed by its product key (id).
 */
public class DeviceInfoBean {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
