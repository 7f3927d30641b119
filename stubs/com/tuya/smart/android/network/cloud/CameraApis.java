// Stand-in for the cloud's camera APIs (part of the TuyaCloud stand-in; the real servers can't be had).
package com.tuya.smart.android.network.cloud;

import com.alibaba.fastjson.JSONObject;

/**
 * State key "cameraFirmware": [{productId, version, url, descCn}], the newest firmware the cloud
 * offers for each camera product.
 */
final class CameraApis {
    private CameraApis() {
    }

    static void register(TuyaCloud cloud) {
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
