// Stand-in for the cloud SDK's LAN gateway event (the real SDK is not served): a gateway came up or went down on the LAN.
package com.tuya.smart.android.hardware.event;

import com.tuya.smart.android.hardware.intranet.bean.HgwBean;

public class HgwUpdateEventModel {
    public final boolean isOnline;
    private final HgwBean gw;

    public HgwUpdateEventModel(HgwBean gw, boolean online) {
        this.gw = gw;
        this.isOnline = online;
    }

    public HgwBean getGw() {
        return gw;
    }

    public boolean isOnline() {
        return isOnline;
    }
}
