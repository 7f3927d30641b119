package com.tuya.smart.android.device.link;

/**
 * Hears an AP pairing run: the device bound, or an error (1002/1003 bind failed).
 */
public interface IApConnectListener {
    void onDeviceConnect(String gwId);

    void onActiveError(String errorCode, String errorMsg);
}
