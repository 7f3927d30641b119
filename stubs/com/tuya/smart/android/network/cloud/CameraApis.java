// Stand-in for the cloud's camera APIs (part of the TuyaCloud stand-in; the real servers can't be had).
package com.tuya.smart.android.network.cloud;

import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;

/**
 * State key "cameraFirmware": [{productId, version, url, descCn}], the newest firmware the cloud
 * offers for each camera product. The cameras waiting to be bound are DeviceApis' "pairing"
 * entries with attribute 32; binding one moves it to "devices" with a new localKey.
 */
final class CameraApis {
    private CameraApis() {
    }

    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(TuyaCloud cloud) {
        // Whether the camera found on the LAN is bound already, and to whom.
        cloud.register("tuya.m.device.exist", (c, p) -> {
            String uuid = TuyaCloud.param(p, "uuid");
            JSONObject device = c.find("devices", "devId", uuid);
            JSONObject answer = new JSONObject().fluentPut("bound", device != null);
            if (device == null) {
                device = c.require("pairing", "devId", uuid);
            } else {
                answer.put("binder", c.require("users", "uid", device.getString("ownerId")).getString("nickName"));
            }
            return answer.fluentPut("devName", device.getString("name")).fluentPut("icon", device.getString("icon"));
        });
        // Binds the waiting camera to the signed-in user, tells the user's app so, and hands out its local key.
        cloud.register("tuya.m.camera.bind", (c, p) -> {
            JSONObject user = c.currentUser();
            if (user == null) {
                throw new TuyaCloud.CloudException(TuyaCloud.SESSION_INVALID, "session invalid");
            }
            JSONObject camera = c.require("pairing", "devId", TuyaCloud.param(p, "uuid"));
            String localKey = String.format("%016x", RANDOM.nextLong());
            c.list("pairing").remove(camera);
            camera.remove("ssid");
            camera.remove("password");
            camera.fluentPut("ownerId", user.getString("uid")).fluentPut("online", true).fluentPut("localKey", localKey)
                    .fluentPut("time", System.currentTimeMillis() / 1000);
            c.list("devices").add(camera);
            DeviceApis.tell(user.getString("uid"), "add", camera.getString("devId"), false);
            return new JSONObject().fluentPut("localKey", localKey);
        });
        cloud.register("tuya.m.camera.firmware.info", (c, p) -> {
            TuyaCloud.param(p, "devId");
            String softVer = p.getString("softVer");
            JSONObject latest = c.require("cameraFirmware", "productId", TuyaCloud.param(p, "productId"));
            return new JSONObject()
                    .fluentPut("needUpgrade", !latest.getString("version").equals(softVer))
                    .fluentPut("newVersion", latest.getString("version"))
                    .fluentPut("descCn", latest.getString("descCn"))
                    .fluentPut("url", latest.getString("url"));
        });
    }
}
