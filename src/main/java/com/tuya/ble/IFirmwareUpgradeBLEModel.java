package com.tuya.ble;

import com.tuya.ble.bean.BLEUpgradeInfoBean;

/**
 * Steps of a BLE firmware upgrade flow.
 */
public interface IFirmwareUpgradeBLEModel {
    /**
     * 下载升级包
     */
    void downloadFirmware(BLEUpgradeInfoBean bleUpgradeInfoBean);

    /**
     * 获取升级信息
     */
    void requestUpgradeInfo(String devId, String productId);
}
