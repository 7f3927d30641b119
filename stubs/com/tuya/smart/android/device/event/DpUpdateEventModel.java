// Stand-in for the cloud SDK's data-point report event (the real SDK is not served): a device's changed dps as JSON.
package com.tuya.smart.android.device.event;

public class DpUpdateEventModel {
    private final String devId;
    private final String dp;

    public DpUpdateEventModel(String devId, String dp) {
        this.devId = devId;
        this.dp = dp;
    }

    public String getDevId() {
        return devId;
    }

    /** The JSON object of the data points the device reported, e.g. {"1":true}. */
    public String getDp() {
        return dp;
    }
}
