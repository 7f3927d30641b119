package com.tuya.smart.android.hardware.service;

import com.tuya.smart.android.hardware.intranet.api.response.HResponse;

/**
 * What a gateway's TCP connection tells GwTransferService.
 */
public interface IGwTransferCallback {

    void onGwOnlineChanged(String gwId, boolean online);

    /** A frame of a gateway speaking text (LAN 3.1 and older). */
    void onResult(HResponse result);

    /** A frame of a gateway speaking binary (LAN 3.2). */
    void onResult3_2(HResponse result);
}
