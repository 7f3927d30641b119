// Stand-in for the cloud behind the SDK (the real servers can't be had): one small in-memory state,
// seeded from a JSON data file, answering each API call from that state and changing it where the
// call changes something. The data file is the system property "tuya.cloud.data" or, when that is
// not set, cloud.json in the app's files dir. Each area registers its API names in its *Apis class.
package com.tuya.smart.android.network.cloud;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.network.ApiParams;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public final class TuyaCloud {
    public static final String DATA_PROPERTY = "tuya.cloud.data";
    public static final String SESSION_INVALID = "USER_SESSION_INVALID";

    public interface Api {
        Object call(TuyaCloud cloud, JSONObject params) throws CloudException;
    }

    public static class CloudException extends Exception {
        private final String code;

        public CloudException(String code, String message) {
            super(message);
            this.code = code;
        }

        public String getCode() {
            return code;
        }
    }

    private static TuyaCloud instance;
    private static Context context;

    private final Map<String, Api> apis = new HashMap<>();
    private JSONObject state;

    private TuyaCloud(JSONObject state) {
        this.state = state;
        UserApis.register(this);
        LogApis.register(this);
        DeviceApis.register(this);
        ConfigApis.register(this);
        CameraApis.register(this);
        WeatherApis.register(this);
        PersonalApis.register(this);
        PanelApis.register(this);
        SceneApis.register(this);
        ServicesApis.register(this);
        BleApis.register(this);
        UpdateApis.register(this);
        PushApis.register(this);
    }

    public static synchronized void init(Context appContext) {
        context = appContext.getApplicationContext();
        TwitterStandIn.start();
    }

    public static synchronized TuyaCloud getInstance() {
        if (instance == null) {
            instance = new TuyaCloud(readSeed());
        }
        return instance;
    }

    /** Drops the state, so the next call reads the data file again. */
    public static synchronized void reset() {
        instance = null;
    }

    private static JSONObject readSeed() {
        String path = System.getProperty(DATA_PROPERTY);
        File file = path != null ? new File(path) : context != null ? new File(context.getFilesDir(), "cloud.json") : null;
        if (file == null || !file.isFile()) {
            return new JSONObject();
        }
        try {
            return JSON.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException("cloud data file unreadable: " + file, e);
        }
    }

    public void register(String apiName, Api api) {
        apis.put(apiName, api);
    }

    public synchronized Object call(ApiParams params) throws CloudException {
        return call(params.getApiName(), new JSONObject(params.getPostData()), params.isSessionRequire());
    }

    public synchronized Object call(String apiName, JSONObject params, boolean sessionRequire) throws CloudException {
        if (sessionRequire && currentUser() == null) {
            throw new CloudException(SESSION_INVALID, "session invalid");
        }
        Api api = apis.get(apiName);
        if (api == null) {
            throw new CloudException("API_NOT_FOUND", "unknown api " + apiName);
        }
        return api.call(this, params);
    }

    public JSONObject state() {
        return state;
    }

    /** The array stored under key, created empty when the data has none. */
    public JSONArray list(String key) {
        JSONArray array = state.getJSONArray(key);
        if (array == null) {
            array = new JSONArray();
            state.put(key, array);
        }
        return array;
    }

    /** The object of list key whose field idField equals id, or null. */
    public JSONObject find(String key, String idField, Object id) {
        for (Object o : list(key)) {
            JSONObject item = (JSONObject) o;
            if (id != null && String.valueOf(id).equals(item.getString(idField))) {
                return item;
            }
        }
        return null;
    }

    /** Like find, but an unknown id is the error the callers handle. */
    public JSONObject require(String key, String idField, Object id) throws CloudException {
        JSONObject item = find(key, idField, id);
        if (item == null) {
            throw new CloudException("NOT_FOUND", key + " " + id + " not found");
        }
        return item;
    }

    public static String param(JSONObject params, String key) throws CloudException {
        String value = params.getString(key);
        if (value == null || value.isEmpty()) {
            throw new CloudException("PARAM_ILLEGAL", key + " is empty");
        }
        return value;
    }

    /** Keeps what a device reported (dps {dpId: value}) under "dpReports" [{devId, dps, time (ms)}], for the statistics. */
    public synchronized void recordReport(String devId, Map<String, Object> dps) {
        JSONObject report = new JSONObject();
        report.put("devId", devId);
        report.put("dps", new JSONObject(new HashMap<>(dps)));
        report.put("time", System.currentTimeMillis());
        list("dpReports").add(report);
    }

    /** The user whose uid the data keeps under "session", or null when nobody is logged in. */
    public JSONObject currentUser() {
        return find("users", "uid", state.getString("session"));
    }

    public void startSession(String uid) {
        state.put("session", uid);
    }

    public void endSession() {
        state.remove("session");
    }
}
