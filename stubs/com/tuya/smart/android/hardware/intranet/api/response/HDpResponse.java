// Stand-in for the cloud SDK's LAN dp report (the real SDK is not served): {devId, dps, s}; s is -1 when the report carries none.
package com.tuya.smart.android.hardware.intranet.api.response;

public class HDpResponse {
    private String devId;
    private String dps;
    private int s = -1;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getDps() {
        return dps;
    }

    public void setDps(String dps) {
        this.dps = dps;
    }

    public int getS() {
        return s;
    }

    public void setS(int s) {
        this.s = s;
    }
}
