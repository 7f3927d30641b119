// Stand-in for the cloud SDK's firmware upgrade command callback (the real SDK is not served).
package com.tuya.smart.android.device.api;

public interface IHardwareUpdateAction {
    void sendUpgradeCommandSuccess();

    void onError(String code, String error);
}
