/*
 * Static registry for the process-wide URL cache implementation, the event handler list and the
 * security handler. Only the cache has a setter. The getters return the stored references
 * themselves, so a change one caller makes to the handler list is seen by all callers.
 */
package unnamed;

import com.syteno.stencil.component.webview.cache.URLCacheInterface;
import com.syteno.stencil.component.webview.cache.URLCacheProcessEventHandler;
import com.syteno.stencil.component.webview.cache.URLSecurityHandler;

import java.util.ArrayList;

public class URLCacheManager {
    private static URLCacheInterface cacheImpl;
    private static ArrayList<URLCacheProcessEventHandler> processEventHandlers;
    private static URLSecurityHandler securityHandler;

    public static URLCacheInterface getCache() {
        return cacheImpl;
    }

    public static void setCache(URLCacheInterface mWVURLCache) {
        URLCacheManager.cacheImpl = mWVURLCache;
    }

    public static ArrayList<URLCacheProcessEventHandler> getEventHandlers() {
        return URLCacheManager.processEventHandlers;
    }

    public static URLSecurityHandler getSecurityHandler() {
        return URLCacheManager.securityHandler;
    }

}
