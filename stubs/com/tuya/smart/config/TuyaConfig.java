// Stand-in for the pairing radio and the devices that hear it (devices can't be had): the Wi-Fi and
// pairing token sent reach the device stand-ins in pairing mode that the cloud stand-in's state
// holds; those that can join that Wi-Fi do so under the token. EZ broadcasts to every device in
// pairing mode; AP talks to the one device whose hotspot the phone is on.
package com.tuya.smart.config;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.network.cloud.TuyaCloud;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.ArrayList;
import java.util.List;

import unnamed.SsidHelper;

public class TuyaConfig {
    private static final TuyaConfig EZ = new TuyaConfig(true);
    private static final TuyaConfig AP = new TuyaConfig(false);

    private final boolean broadcast;

    private TuyaConfig(boolean broadcast) {
        this.broadcast = broadcast;
    }

    public static TuyaConfig getEZInstance() {
        return EZ;
    }

    public static TuyaConfig getAPInstance() {
        return AP;
    }

    /**
     * Sends the Wi-Fi and the token (EZ: the frame region + 8-character token + 4-character secret
     * that EZConfigSender builds; AP: the token) and answers the ids of the devices that joined.
     */
    public List<String> startConfig(String ssid, String passwd, String token) {
        List<String> joined = new ArrayList<>();
        // AP: no device hears the phone unless it is on a device's hotspot
        if (token == null || (broadcast && token.length() < 12) || (!broadcast && !SsidHelper.isDefaultApSsid(TuyaSdk.getApplication()))) {
            return joined;
        }
        JSONObject params = new JSONObject();
        params.put("token", broadcast ? token.substring(token.length() - 12, token.length() - 4) : token);
        params.put("ssid", ssid);
        params.put("password", passwd);
        params.put("multi", broadcast);
        try {
            for (Object devId : (JSONArray) TuyaCloud.getInstance().call("tuya.m.device.pairing.join", params, false)) {
                joined.add((String) devId);
            }
        } catch (TuyaCloud.CloudException e) {
            // no device takes a frame with an unknown token
        }
        return joined;
    }

    public void stopConfig() {
    }
}
