/*
 * Decides whether stored data is stale from the timestamp saved under key2 + "wv-time" in the
 * SPNAME preferences store.
 */
package unnamed;

public class CacheExpiryChecker {

	protected static final String className = CacheExpiryChecker.class.getSimpleName();
    public static final String logTag = className;

    public static boolean isExpired(boolean isBootLaunch, String SPNAME, String key2) {
		long cacheTime = PrefsUtil.getLong(SPNAME, key2 + "wv-time");
		long diff = System.currentTimeMillis() - cacheTime;
		// 1800000 ms is 30 minutes and 21600000 ms is 6 hours, so a timestamp 2 hours old is
		// expired only at boot launch; a future timestamp (negative diff) counts as expired too.
		long expireTime = isBootLaunch ? 1800000L : 21600000L;
		return diff > expireTime || diff < 0;
	}
}
