/*
 * Base class for named action handlers. Subclasses supply a name, may register activity routes in
 * registerRoutes, and may override the action methods, whose defaults return null or only log.
 */
package unnamed;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public abstract class ActionProvider {
    public abstract String getName();

    Map<String, Class<? extends Activity>> activityRoutes = new HashMap<>();

    public ActionProvider() {
        // registerRoutes runs inside this constructor, after activityRoutes is initialized but
        // before any subclass field initializer, so overrides may call addRoute but must not read
        // subclass fields.
        registerRoutes();
    }

    protected void registerRoutes() {

    }

    protected Map<String, Class<? extends Activity>>  getRoutes() {
        return activityRoutes;
    }

    protected void addRoute(String key, Class<? extends Activity> clazz) {
        activityRoutes.put(key, clazz);
    }

    public ActionResponse handleAction(ActionParams actionParams) {
        return null;
    }

    public void dispatchAction(ActionParams actionParams) {
        Log.d(actionParams.getProviderName(), actionParams.getActionName());
    }

    public Object getActionResult(ActionParams actionParams) {
        return null;
    }
}
