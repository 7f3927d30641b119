/*
 * Holds a device id as a public field with a getter and setter.
 */
package com.tuya.ble.bean;

public class BLERegisterBean {
    public String devId;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }
}
