/*
 * Interface through which a BLE setup presenter updates the device list, radar animation and
 * loading state.
 */
package com.tuya.ble.view;

import com.tuya.ble.bean.BLEConfigDevBean;

import java.util.List;

public interface IBLEConfigView {
    void updateList(List<BLEConfigDevBean> list);

    void operateRadarAni(boolean pause);

    void loadStart();

    void loadFinish();
}
