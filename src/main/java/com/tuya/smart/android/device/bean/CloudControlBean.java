/*
 * Holds one protocol 2.0 data-point command: gwId names the gateway, devId the device and dps the
 * data-point values to send. The accessors store and return the references as given, with no
 * checks.
 */
package com.tuya.smart.android.device.bean;

import java.util.Map;

/**
 * A data-point command of protocol 2.0: the gateway, the device and the dps.
 */
public class CloudControlBean {
    private String devId;
    private Map<String, Object> dps;
    private String gwId;

    public String getGwId() {
        return gwId;
    }

    public void setGwId(String gwId) {
        this.gwId = gwId;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public Map<String, Object> getDps() {
        return dps;
    }

    public void setDps(Map<String, Object> dps) {
        this.dps = dps;
    }
}
