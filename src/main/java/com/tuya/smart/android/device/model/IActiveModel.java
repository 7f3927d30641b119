package com.tuya.smart.android.device.model;

import com.tuya.smart.android.hardware.intranet.bean.APConfigBean;
import com.tuya.smart.android.mvp.model.IModel;

/**
 * Activates a gateway found on the LAN in AP mode: it is told the servers and the Wi-Fi to join.
 */
public interface IActiveModel extends IModel {

    void setApConfig(APConfigBean apConfig);

    void setGwId(String gwId);

    void active();

    boolean isGWExists();
}
