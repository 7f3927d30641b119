package com.tuya.ble;

import com.tuya.ble.bean.BLEUpgradeInfoBean;

/**
 * Callbacks for a BLE firmware upgrade flow.
 */
public interface IFirmwareUpgradeBLEModel {
    /**
     * 升级信息回调
     */
    void onUpgradeInfo(BLEUpgradeInfoBean bleUpgradeInfoBean);

    /**
     * 升级出错回调
     */
    void onUpgradeError(String errorCode, String error);
}
