/*
 * Bridges native data to React Native JS. emit posts a named device event with a map, and
 * toWritableMap turns JSON object text into that map. It parses with fastjson and walks the object
 * recursively, choosing a map type for each value.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.Map;

/**
 * Sends native events to the JS side of a React Native panel.
 */
public class ReactEventUtil {

    public static void emit(ReactContext reactContext, String eventName, WritableMap params) {
        // JS receives it through RCTDeviceEventEmitter listeners registered under the same
        // eventName.
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
    }

    /**
     * A JSON object text (such as the dps {"1":true,"2":"white"}) as a map for JS.
     */
    public static WritableMap toWritableMap(String json) {
        return toWritableMap(JSON.parseObject(json));
    }

    private static WritableMap toWritableMap(JSONObject object) {
        WritableMap map = Arguments.createMap();
        // A null object, which parsing can return, gives an empty map rather than failing.
        if (object == null) {
            return map;
        }
        for (Map.Entry<String, Object> entry : object.entrySet()) {
            Object value = entry.getValue();
            if (value == null) {
                map.putNull(entry.getKey());
            } else if (value instanceof Boolean) {
                map.putBoolean(entry.getKey(), (Boolean) value);
            } else if (value instanceof Integer) {
                map.putInt(entry.getKey(), (Integer) value);
            } else if (value instanceof Number) {
                map.putDouble(entry.getKey(), ((Number) value).doubleValue());
            } else if (value instanceof JSONObject) {
                map.putMap(entry.getKey(), toWritableMap((JSONObject) value));
            } else {
                // Every other value, JSON arrays included, becomes its text, so an array [1,2]
                // reaches JS as the string "[1,2]".
                map.putString(entry.getKey(), value.toString());
            }
        }
        return map;
    }
}
