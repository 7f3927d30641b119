package unnamed;

import android.content.Context;

import java.io.File;

public class CacheInitializer {

    /**
     * Points the web cache store at <root>/webcache<type>; a null root means the app's cache
     * directory.
     */
    public static void init(Context context, String cacheRootPath, int type) {
        File root = cacheRootPath == null ? context.getCacheDir() : new File(cacheRootPath);
        WebCacheStore.getInstance().setRoot(new File(root, "webcache" + type));
    }
}
