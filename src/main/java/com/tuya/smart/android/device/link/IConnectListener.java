package com.tuya.smart.android.device.link;

import com.tuya.smart.android.device.api.response.GwDevResp;

/**
 * Hears an EZ pairing run: its start and end, a device found, a device active and bound, or an
 * error (1001 no token in time, 1002/1003 bind failed, 1004 token refused, 1007 devices failed).
 */
public interface IConnectListener {
    void onConfigStart();

    void onConfigEnd();

    void onDeviceFind(String gwId);

    void onActiveSuccess(GwDevResp gwDevResp);

    void onActiveError(String errorCode, String errorMsg);
}
