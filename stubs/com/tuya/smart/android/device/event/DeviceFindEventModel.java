// Stand-in for the cloud SDK's device-found event (the real SDK is not served): a gateway in pairing mode answered on the LAN.
package com.tuya.smart.android.device.event;

import com.tuya.smart.android.hardware.intranet.bean.HgwBean;

public class DeviceFindEventModel {
    private final HgwBean gw;

    public DeviceFindEventModel(HgwBean gw) {
        this.gw = gw;
    }

    public HgwBean getGw() {
        return gw;
    }
}
