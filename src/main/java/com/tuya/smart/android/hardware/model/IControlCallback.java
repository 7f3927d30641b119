package com.tuya.smart.android.hardware.model;

/**
 * Outcome of one control command or request sent to a device or group.
 */
public interface IControlCallback {
    void onError(String code, String error);

    void onSuccess();
}
