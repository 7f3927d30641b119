// Stand-in for the cloud SDK's firmware upgrade progress event (the real SDK is not served), parsed from the cloud's message.
package com.tuya.smart.android.device.event;

public class RomUpdateProgressEventModel {
    private String gwId;

    public String getGwId() {
        return gwId;
    }

    public void setGwId(String gwId) {
        this.gwId = gwId;
    }
}
