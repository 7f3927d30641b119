package unnamed;

import android.text.TextUtils;

import java.io.File;

/**
 * Clears the user's deletable cache (downloaded panels, product caches, fonts, avatar images) on logout.
 */
public class DataCleaner {
    public static void clearCache() {
        String directory = StorageUtils.getDeletableDirectory();
        if (!TextUtils.isEmpty(directory)) {
            FileUtil.deleteFile(new File(directory));
        }
    }
}
