/*
 * Holds the merged key-to-Activity table of all registered providers; putAll lets a later provider
 * replace an earlier provider's key, and unknown keys return null.
 */
package unnamed;

import android.app.Activity;

import com.tuya.smart.router.IRouter;

import java.util.HashMap;
import java.util.Map;

public class ActivityRouter implements IRouter {
    private final Map<String, Class<? extends Activity>> routes = new HashMap<>(40);

    public void addRoutes(Map<String, Class<? extends Activity>> activityRouter) {
        routes.putAll(activityRouter);
    }

    public Class<? extends Activity> getActivity(String key) {
        return routes.get(key);
    }
}
