package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginUtils {

    /**
     * The text a plugin rejects a failed SDK call with: {"errorCode": code}.
     */
    public static String getErrorMessage(String code) {
        JSONObject json = new JSONObject();
        try {
            json.put("errorCode", code == null ? "" : code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
