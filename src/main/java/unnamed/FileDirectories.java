package unnamed;

import android.content.Context;

import java.io.File;

/**
 * The app's own directories.
 */
public class FileDirectories {
    /**
     * The internal cache directory, used where no external one is available.
     */
    public static File getCacheDir(Context context) {
        return context.getCacheDir();
    }
}
