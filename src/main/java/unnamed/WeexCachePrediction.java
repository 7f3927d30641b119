/*
 * Lets the network cache predict requests from weex pages.
 */
package unnamed;

import anetwork.channel.cache.CachePrediction;

import java.util.Map;

class WeexCachePrediction implements CachePrediction {

    final StartupRunnable startupRunnable;

    WeexCachePrediction(StartupRunnable startupRunnable) {
        this.startupRunnable = startupRunnable;
    }

    @Override
    public boolean a(String url, Map<String, String> map) {
        boolean predictionSuccess;
        // Matches only when the f-refer header is exactly "weex"; a missing key gives false.
        predictionSuccess = "weex".equals(map.get("f-refer"));
        return predictionSuccess;
    }
}
