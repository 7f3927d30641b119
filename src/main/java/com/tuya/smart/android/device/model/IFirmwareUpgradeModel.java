package com.tuya.smart.android.device.model;

import com.tuya.smart.android.device.api.IHardwareUpdateAction;
import com.tuya.smart.android.device.api.IHardwareUpdateInfo;
import com.tuya.smart.android.mvp.model.IModel;

/**
 * Firmware upgrade of a device behind a gateway: ask what the cloud offers, then have the device or
 * the gateway install it.
 */
public interface IFirmwareUpgradeModel extends IModel {
    void getUpgradeInfo(IHardwareUpdateInfo callback);

    void upgradeNow(IHardwareUpdateAction callback);

    void upgradeGWNow(IHardwareUpdateAction callback);
}
