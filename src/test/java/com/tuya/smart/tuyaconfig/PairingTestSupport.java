package com.tuya.smart.tuyaconfig;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import static org.robolectric.Shadows.shadowOf;

/** The phone's Wi-Fi for the pairing tests: joined to a 2.4 GHz network. */
final class PairingTestSupport {
    private PairingTestSupport() {
    }

    static void joinWifi(String ssid) {
        WifiManager manager = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        manager.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setNetworkId(1);
        shadowOf(info).setFrequency(2412);
        shadowOf(manager).setConnectionInfo(info);
    }
}
