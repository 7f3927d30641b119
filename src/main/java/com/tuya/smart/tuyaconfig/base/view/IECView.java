package com.tuya.smart.tuyaconfig.base.view;

import com.tuya.smart.android.mvp.view.IView;

/**
 * The Wi-Fi step of pairing: the network the phone is on and the password the user types.
 */
public interface IECView extends IView {
    void setWifiSSID(String ssid);

    void setWifiPass(String pass);

    String getWifiPass();

    void showNoWifi();

    void show5gTip();

    void hide5gTip();
}
