/*
 * Mutable holder for a device name, an auth key and a security string, attached to a scanned
 * device through BLEConfigDevBean.setBleConfigExBean. The fields are package-private and nothing
 * is checked.
 */
package com.tuya.ble.bean;

public class BLEConfigExBean {
    String devName;
    String authKey;
    String security;

    public String getDevName() {
        return devName;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public String getAuthKey() {
        return authKey;
    }

    public void setAuthKey(String authKey) {
        this.authKey = authKey;
    }

    public String getSecurity() {
        return security;
    }

    public void setSecurity(String security) {
        this.security = security;
    }

    @Override
    public String toString() {
        return "BLEConfigExBean{" +
                "devName='" + devName + '\'' +
                ", authKey='" + authKey + '\'' +
                ", security='" + security + '\'' +
                '}';
    }
}
