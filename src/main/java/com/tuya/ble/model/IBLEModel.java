package com.tuya.ble.model;

import com.tuya.ble.bean.BLEConfigDevBean;

import java.util.List;

/**
 * The scan list of the BLE pairing screen.
 */
public interface IBLEModel {
    /** Starts (true) or stops (false) scanning for devices waiting to be bound. */
    void setScanning(boolean scanning);

    /** The devices found that wait to be bound. */
    List<BLEConfigDevBean> getDevices();

    /** Takes a device off the list (it has been paired). */
    void removeDevice(BLEConfigDevBean bean);
}
