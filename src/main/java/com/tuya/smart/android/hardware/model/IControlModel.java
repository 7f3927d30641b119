/*
 * Operations the hardware manager forwards for activation, Wi-Fi AP setup, data-point control and
 * queries, each reporting success as a boolean.
 */
package com.tuya.smart.android.hardware.model;

import com.tuya.smart.android.device.bean.SandO;

import java.util.Map;

public interface IControlModel {

    boolean active(String devId, String apiUrl, String[] mqttUrl);

    boolean configAp(String devId, String ssid, String passwd);

    boolean control(String gwId, String devId, String localkey, Map<String, Object> data, SandO sandR);

    boolean queryDp(String gwId, String mGwId);
}
