/*
 * Deprecated singleton whose only operation passes a URL to Router and returns the activity class
 * that Router maps it to.
 */
package unnamed;

import android.app.Activity;

@Deprecated
public class RouteManager {

    public static RouteManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private RouteManager() {}

    public Class<? extends Activity> getActivityClass(String url) {
        return Router.getInstance().getActivity(url);
    }

    /**
     * The holder is initialized on the first getInstance call, so the JVM's class-initialization
     * rules give lazy, thread-safe creation without locking.
     */
    static class InstanceHolder {
        static final RouteManager INSTANCE = new RouteManager();
    }
}
