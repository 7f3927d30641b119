/*
 * Process-wide LRU cache of WrapFileInfo entries keyed by string and weighed in kilobytes. put
 * marks each entry's stream and get resets it, so every hit can be read again from the start. When
 * the LruCache was not created, every method does nothing and get returns null.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Build;
import android.util.LruCache;

import java.io.IOException;

public class MemoryCache {

	private static MemoryCache instance;
	private LruCache<String, WrapFileInfo> cache;

	public static synchronized MemoryCache getInstance() {
		if (instance == null) {
			instance = new MemoryCache();
		}
		return instance;
	}

	@SuppressLint("NewApi")
	public MemoryCache() {
		// 获取到可用的最大内存
		int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 10240);
		if (Build.VERSION.SDK_INT > 11) {
			// 缓存的大小取最大内存的10%
			cache = new LruCache<String, WrapFileInfo>(maxMemory) {
				@Override
				protected int sizeOf(String key, WrapFileInfo wrapFileInfo) {
					// Weighs each entry in KB to match maxSize: a 3000-byte entry counts 2, and
					// one under 1024 bytes counts 0.
					return (int) wrapFileInfo.size / 1024;
				}
			};
		}
	}

	public WrapFileInfo get(String key) {
		if (cache != null && key != null) {
			WrapFileInfo wrapInfo = cache.get(key);
			if (wrapInfo != null) {
				if (Logger.isEnabled())
					Logger.debug("MemoryCache", "get from cache, " + key + " size:" + wrapInfo.size + " total:" + cache.size());
				try {
					wrapInfo.stream.reset();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return wrapInfo;
		}
		return null;
	}

	public void put(String key, WrapFileInfo value) {
		if (cache != null && key != null && value != null) {
			// The mark read limit lets the reset in get rewind over the whole stream.
			value.stream.mark(Integer.MAX_VALUE);
			cache.put(key, value);

			if (Logger.isEnabled())
				Logger.debug("MemoryCache", "put cache, " + key + " size:" + value.size + " total:" + cache.size());
		}
	}

	public void remove(String key) {
		if (cache != null && key != null) {
			cache.remove(key);

			if (Logger.isEnabled())
				Logger.debug("MemoryCache", "remove cache, " + key);
		}
	}

	public void clear() {
		if (cache != null) {
			cache.evictAll();
		}
	}

	public boolean isAvailable() {
		return cache != null;
	}

}
