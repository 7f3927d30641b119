/*
 * Process-wide holder for an AppActionBusiness that serves the cached location. getLocation always
 * returns a bean, substituting an empty LocationBean when nothing is cached.
 */
package unnamed;

import android.content.Context;

import com.syteno.stencil.bean.location.LocationBean;

public class LocationStore {

    private static LocationStore instance;

    private final AppActionBusiness locationCache;

    /**
     * Lazily creates the single instance; the Context argument is not used.
     */
    public synchronized static LocationStore getInstance(Context cxt) {
        if (instance == null) {
            synchronized (LocationStore.class) {
                if (instance == null) {
                    instance = new LocationStore();
                }
            }
        }
        return instance;
    }

    private LocationStore() {
        locationCache = new AppActionBusiness();
    }

    public LocationBean getLocation() {
        LocationBean bean = locationCache.getLocationBean();
        return bean == null ? new LocationBean() : bean;
    }

    /**
     * Delegates to updateLocation on the cache object.
     */
    public void clearLocation() {
        locationCache.updateLocation();
    }
}
