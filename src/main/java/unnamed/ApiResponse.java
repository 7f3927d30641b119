/*
 * Parses JSON text into json and records in success whether it parsed; parse returns the same
 * instance, so a call like new ApiResponse().parse(text).success chains.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiResponse {
    private static String logTag = "ApiResponse";
    public boolean success;
    public JSONObject json;

    public ApiResponse parse(String jsonText) {
        // success is reset first so a reused instance never reports an earlier success; json is
        // assigned only on success, so it keeps its earlier value after a failure.
        this.success = false;
        try {
            json = new JSONObject(jsonText);
            this.success = true;
        } catch (JSONException e) {
            Logger.error(logTag, "parseJsonResult fail, str = " + jsonText);
            this.success = false;
        }
        return this;
    }
}
