/*
 * Resolves and memoizes config URLs per API name. It first reads the cache without locking, then
 * re-checks under a class-wide lock and asks ApiCaller with ConfigUrlAdapter, so concurrent first
 * requests for one api do a single lookup. Every returned URL is debug-logged.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Map;

public class ApiUrlManager {
    private static String logTag = "ApiUrlManager";
    private static Map<String, String> urlCache = new Hashtable<String, String>();

    public static String getApiUrl(String api, String biztype) {
        String result = null;
        if (api == null) {
            return result;
        }

        // The cache key is api alone, so a later call with a different biztype gets the URL
        // resolved for the first caller.
        String url = urlCache.get(api);
        if (url != null)
            return logConfigUrl(url);

        synchronized (logTag) {
            url = urlCache.get(api);
            if (url != null)
                return logConfigUrl(url);

            ApiRequest request = new ApiRequest();
            request.putParam("biztype", biztype);
            request.putParam("api", api);
            url = ApiCaller.call(request, ConfigUrlAdapter.class);
            urlCache.put(api, url);

            return logConfigUrl(url);
        }
    }

    private static String logConfigUrl(String url) {
        if (Logger.isEnabled())
            Logger.debug(logTag, "config url: " + url);
        return url;
    }
}
