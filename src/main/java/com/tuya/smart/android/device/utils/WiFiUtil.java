package com.tuya.smart.android.device.utils;

import android.content.Context;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.util.List;

/**
 * Reads and switches the phone's Wi-Fi network by SSID. SSIDs are compared without the quotes
 * Android puts around them.
 */
public class WiFiUtil {

    private static WifiManager wifiManager(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    private static String unquote(String ssid) {
        if (ssid != null && ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            return ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /**
     * The SSID of the network the phone is on, or null when Wi-Fi is off or not connected;
     * WifiManager.UNKNOWN_SSID when Android hides the name from the app (e.g. location off).
     */
    public static String getCurrentSSID(Context context) {
        WifiManager manager = wifiManager(context);
        if (manager == null || !manager.isWifiEnabled()) {
            return null;
        }
        WifiInfo info = manager.getConnectionInfo();
        // Android 10 and later hide the network id too (-1) when they hide the name; the link is still up
        if (info == null || info.getNetworkId() == -1 && info.getSupplicantState() != SupplicantState.COMPLETED) {
            return null;
        }
        return unquote(info.getSSID());
    }

    public static boolean isWifiConnected(Context context, String ssid) {
        return !TextUtils.isEmpty(ssid) && ssid.equals(getCurrentSSID(context));
    }

    private static WifiConfiguration findConfiguration(WifiManager manager, String ssid) {
        List<WifiConfiguration> configurations = manager.getConfiguredNetworks();
        if (configurations != null && ssid != null) {
            for (WifiConfiguration configuration : configurations) {
                if (ssid.equals(unquote(configuration.SSID))) {
                    return configuration;
                }
            }
        }
        return null;
    }

    /**
     * Joins the saved network with this SSID; false when none is saved.
     */
    public static boolean enableNetwork(Context context, String ssid) {
        WifiManager manager = wifiManager(context);
        WifiConfiguration configuration = manager == null ? null : findConfiguration(manager, ssid);
        return configuration != null && manager.enableNetwork(configuration.networkId, true);
    }

    /**
     * Forgets the saved network with this SSID; false when none is saved.
     */
    public static boolean removeNetwork(Context context, String ssid) {
        WifiManager manager = wifiManager(context);
        WifiConfiguration configuration = manager == null ? null : findConfiguration(manager, ssid);
        return configuration != null && manager.removeNetwork(configuration.networkId);
    }
}
