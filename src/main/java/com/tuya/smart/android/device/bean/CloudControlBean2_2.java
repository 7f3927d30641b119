package com.tuya.smart.android.device.bean;

import java.util.Map;

/**
 * A data-point command of protocol 2.2: the device and the dps.
 */
public class CloudControlBean2_2 {
    private String devId;
    private Map<String, Object> dps;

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
