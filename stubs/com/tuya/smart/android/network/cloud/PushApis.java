// Stand-in for the cloud's push registration service (part of the TuyaCloud stand-in; the real servers can't be had).
package com.tuya.smart.android.network.cloud;

import com.alibaba.fastjson.JSONObject;

import java.util.Iterator;

/**
 * State: "pushDevices" [{uid, pushToken, dmToken, pushProvider, isEnglish, model}]: the phones the cloud pushes to,
 * one per push token, each for the user who registered it last.
 */
final class PushApis {
    private PushApis() {
    }

    static void register(TuyaCloud cloud) {
        cloud.register("b.m.device.register", (c, p) -> {
            String pushToken = TuyaCloud.param(p, "pushToken");
            for (Iterator<Object> it = c.list("pushDevices").iterator(); it.hasNext(); ) {
                if (pushToken.equals(((JSONObject) it.next()).getString("pushToken"))) {
                    it.remove();
                }
            }
            JSONObject device = new JSONObject();
            device.put("uid", c.currentUser().getString("uid"));
            device.put("pushToken", pushToken);
            device.put("dmToken", p.getString("dmToken"));
            device.put("pushProvider", TuyaCloud.param(p, "pushProvider"));
            device.put("isEnglish", p.getIntValue("isEnglish"));
            device.put("model", p.getString("model"));
            c.list("pushDevices").add(device);
            return device;
        });
    }
}
