package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What a plugin hands back to the page: a data object and a return code (HY_SUCCESS unless an
 * error code was set).
 */
public class JsResult {
    private JSONObject data = new JSONObject();
    private String ret;

    public JsResult() {
    }

    /**
     * JSON object text becomes the data; any other text is carried as the "msg" entry.
     */
    public JsResult(String text) {
        try {
            data = new JSONObject(text);
        } catch (JSONException | NullPointerException e) {
            put("msg", text);
        }
    }

    public void put(String key, String value) {
        try {
            data.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    public void setError(String code) {
        ret = code;
    }

    /**
     * Fixes the return code: HY_SUCCESS unless an error code was set.
     */
    public void finish() {
        if (ret == null) {
            ret = "HY_SUCCESS";
        }
    }

    String toJson(String defaultRet) {
        JSONObject json = new JSONObject();
        try {
            json.put("ret", ret == null ? defaultRet : ret);
            json.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
