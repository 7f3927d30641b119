// Stand-in for the cloud SDK's LAN answer event (the real SDK is not served): a frame a gateway sent.
package com.tuya.smart.android.hardware.event;

import com.tuya.smart.android.hardware.intranet.api.response.HResponse;

public class HgwResponseEventModel {
    private final HResponse response;

    public HgwResponseEventModel(HResponse response) {
        this.response = response;
    }

    public HResponse getResponse() {
        return response;
    }
}
