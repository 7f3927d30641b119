// Stand-in for the cloud SDK's firmware info callback (the real SDK is not served).
package com.tuya.smart.android.device.api;

import com.tuya.smart.android.device.bean.HardwareUpgradeBean;

public interface IHardwareUpdateInfo {
    void onSuccess(HardwareUpgradeBean bean);

    void onError(String code, String error);
}
