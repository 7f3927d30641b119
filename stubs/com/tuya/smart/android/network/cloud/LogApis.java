// Stand-in for the cloud's app log APIs (part of the TuyaCloud stand-in; the real servers can't be had).
package com.tuya.smart.android.network.cloud;

import com.alibaba.fastjson.JSONObject;

/**
 * Log and statistics records the app sends. State key "appLogs": [{type: "log"|"stat", log, time (s)}].
 */
final class LogApis {
    private LogApis() {
    }

    static void register(TuyaCloud cloud) {
        cloud.register("tuya.m.app.log.upload", (c, p) -> add(c, "log", TuyaCloud.param(p, "log")));
        cloud.register("tuya.m.app.stat.upload", (c, p) -> add(c, "stat", TuyaCloud.param(p, "log")));
    }

    private static Boolean add(TuyaCloud c, String type, String log) {
        JSONObject record = new JSONObject();
        record.put("type", type);
        record.put("log", log);
        record.put("time", System.currentTimeMillis() / 1000);
        c.list("appLogs").add(record);
        return true;
    }
}
