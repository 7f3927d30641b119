// Stand-in for the cloud SDK's gateway update event (the real SDK is not served): a gateway's state changed.
package com.tuya.smart.android.device.event;

public class GwUpdateEventModel {
    private final String gwId;
    private final Boolean isShare;
    private final int mode;

    public GwUpdateEventModel(String gwId, Boolean isShare, int mode) {
        this.gwId = gwId;
        this.isShare = isShare;
        this.mode = mode;
    }

    public String getGwId() {
        return gwId;
    }

    public Boolean getIsShare() {
        return isShare;
    }

    public int getMode() {
        return mode;
    }
}
