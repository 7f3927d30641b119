package com.tuya.smart.tuyaconfig.base.model;

import android.content.Intent;

import com.syteno.stencil.bean.config.DeviceSearchBean;

import java.util.List;

/**
 * The devices a search on the LAN finds, and registering one of them to the user (results go to
 * the presenter's handler).
 */
public interface IDeviceListConfigModel {
    void startSearch(String wifiName, String wifiPassword);

    void stopSearch();

    List<DeviceSearchBean> getDeviceList();

    void startRegister(String id);

    void retryRegister(String id);

    /** The device's ids and key for the screen that asked for it; null when the id is unknown. */
    Intent getResultIntent(String id);

    /** Who the device is bound to. */
    String getBinder2(String id);
}
