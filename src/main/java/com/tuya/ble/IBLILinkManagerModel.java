package com.tuya.ble;

import com.tuya.ble.bean.BLEDevInfoBean;
import com.tuya.ble.bean.BLEDpResponseBean;
import com.tuya.ble.bean.BLELinkBean;
import com.tuya.smart.android.hardware.model.IControlCallback;

/**
 * The link to one BLE device that a BLELinkPresenter drives: each step answers the presenter's
 * handler with the message of its result.
 */
public interface IBLILinkManagerModel {
    String getMac();

    String getDevId();

    String getUuid();

    /** Connects; then 1010 (discover), or 1018 when the device is not in range. */
    void startConfig();

    void disconnect();

    /** Reads the device info; then 1011. */
    void discoverServices();

    /** True while the device has no cloud device id yet. */
    boolean isFirstConfig();

    /** Registers the device in the cloud; then 1013, or 1014 with the error. */
    void register();

    /** Activates it for the user; then 1015, or 1008 with the error. */
    void activate();

    /** Gives the device the user's key; then 1009, or 1016 with the error. */
    void setPassword();

    /** Pairs with the key; then 1012, or 1016 with the error. */
    void pair();

    void onPairSuccess();

    void updateLinkState(boolean online);

    /** The sequence number the next dp command is packed with. */
    int getDpPackParam();

    void sendDps(byte[] dps, IControlCallback callback);

    void requestDeviceStatus(IControlCallback callback);

    /** Sends the image at the path: 102102 asks for each package, 1025 when the device took it, 1024/1026 on failure. */
    void startUpgrade(String firmwareFilePath, BLELinkPresenter.OnUpgradeListener listener);

    void sendUpgradePackage();

    int getUpgradeProgress();

    BLEDevInfoBean getDevInfo();

    BLEDpResponseBean getDpResponse();

    BLELinkBean getLinkBean();
}
