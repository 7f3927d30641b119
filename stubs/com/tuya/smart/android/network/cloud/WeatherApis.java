// Stand-in for the cloud's weather API (part of the TuyaCloud stand-in; the real servers can't be had).
package com.tuya.smart.android.network.cloud;

import com.alibaba.fastjson.JSONObject;

/**
 * State key "weather": [{uid, city, condition}], the weather at each user's place; a user without
 * an entry gets NOT_FOUND.
 */
final class WeatherApis {
    private WeatherApis() {
    }

    static void register(TuyaCloud cloud) {
        cloud.register("tuya.m.weather.get", (c, p) -> {
            JSONObject user = c.currentUser();
            if (user == null) {
                throw new TuyaCloud.CloudException(TuyaCloud.SESSION_INVALID, "session invalid");
            }
            JSONObject weather = c.require("weather", "uid", user.getString("uid"));
            return new JSONObject().fluentPut("city", weather.getString("city")).fluentPut("condition", weather.getString("condition"));
        });
    }
}
