/*
 * Bundles the provider name that picks an ActionProvider, the action name within it, and a
 * string-keyed map of extra arguments.
 */
package unnamed;

import android.content.Context;

import java.util.HashMap;

public class ActionParams {

    /**
     * 执行动作的名称
     */
    private String actionName;
    private String providerName;
    private HashMap<String, Object> extras = new HashMap<>();

    public ActionParams(String providerName, String actionName) {
        this.providerName = providerName;
        this.actionName = actionName;
    }

    public String getProviderName() {
        return providerName;
    }

    public String getActionName() {
        return actionName;
    }

    public void putExtra(String key, Object value) {
        extras.put(key, value);
    }


    public Object getExtra(String key) {
        return extras.get(key);
    }


    public void setContext(Context context) {
        // The Context lives in the extras map under the key "context", so putExtra with that key
        // replaces it, and a value there that is not a Context makes getContext throw
        // ClassCastException.
        extras.put("context", context);
    }

    public Context getContext() {
        return (Context) extras.get("context");
    }
}
