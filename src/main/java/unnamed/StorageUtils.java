/*
 * Resolves storage locations and sizes: public media folders, an external cache folder, and the
 * app's base data folder. The base folder's path is stored in UserPreferences on first use and
 * reused after that, with "deletable/" beneath it as the root that CachePaths builds on. The class
 * also sums folder sizes recursively and formats the byte total as KB or M text.
 */
package unnamed;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

public class StorageUtils {
    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static String getDcimDirectory() {
        File dcimFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        return dcimFile.getAbsolutePath();
    }

    public static String getMoviesDirectory() {
        File dcimFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        return dcimFile.getAbsolutePath();
    }

    /**
     * 获取外置存储的缓存目录
     */
    public static String getExternalCacheDirectory() {
        boolean externalMemoryAvailable = isExternalStorageMounted();
        String s;
        // An unmounted card gives "" rather than a path, and callers must check for it.
        if (!externalMemoryAvailable) {
            s = "";
        } else {
            File externalCacheDir = AppInitializer.getContext().getExternalCacheDir();
            if (externalCacheDir == null) {
                // getExternalCacheDir can return null even when storage is mounted, so a second
                // directory source is tried.
                externalCacheDir = FileDirectories.getCacheDir(AppInitializer.getContext());
            }
            s = externalCacheDir.getAbsolutePath();
        }

        return s;
    }

    public static String getTuyaCacheDirectory() {
        // The stored path sits in the per-user preferences file, so each user, and the no-user
        // state, keep their own copy, computed once per file.
        String tuyaCacheDirectory = UserPreferences.getString("tuya_cache_directory");
        if (TextUtils.isEmpty(tuyaCacheDirectory)) {
            File file = AppInitializer.getContext().getExternalFilesDir(null);
            // getExternalFilesDir(null) returns null when shared storage is unavailable, so the
            // internal files folder is used instead.
            if (file == null) {
                file = AppInitializer.getContext().getFilesDir();
            }
            String externalCacheDirectory = file.getAbsolutePath();
            if (!TextUtils.isEmpty(externalCacheDirectory)) {
                UserPreferences.putString("tuya_cache_directory", externalCacheDirectory);
                tuyaCacheDirectory = externalCacheDirectory;
            } else {
                tuyaCacheDirectory = "";
            }
        }
        return tuyaCacheDirectory;
    }

    public static String getDeletableDirectory() {
        String directory = StorageUtils.getTuyaCacheDirectory();
        // For base "/b" the result is "/b/deletable/", whose trailing separator CachePaths relies
        // on when appending names.
        return TextUtils.isEmpty(directory) ? "" : directory + File.separator + "deletable" + File.separator;
    }

    /**
     * 递归计算文件夹的大小
     */
    public static long calculateFileSize(File file) throws Exception {
        long size = 0;
        // listFiles returns null for a non-directory or an unreadable path; a regular file then
        // counts as its own length and an unreadable folder as zero.
        File[] fileList = file.listFiles();
        if (fileList == null) {
            return file.isFile() ? file.length() : 0;
        }
        for (File child : fileList) {
            if (child.isDirectory()) {
                // Each subfolder adds its own recursive total, one call per level of nesting.
                size += calculateFileSize(child);
            } else {
                size += child.length();
            }
        }
        return size;
    }

    /**
     * 小于1M时以KB表示，否则以M表示
     */
    public static String formatSize(long size) {
        // The pattern "###.##" keeps at most two decimals and drops trailing zeros, so 1536 bytes
        // gives "1.5KB".
        DecimalFormat df = new DecimalFormat("###.##");
        // 512000 bytes is about 0.49 M, so it is shown as "500KB"; 1572864 bytes gives "1.5M"; 1
        // GB shows as "1024M", since there is no larger unit.
        float f = ((float) size / (float) (1024 * 1024));
        String s;
        if (f < 1f) {
            float f2 = (float) size / (float) (1024);
            s = df.format(new Float(f2).doubleValue()) + "KB";
        } else {
            s = df.format(new Float(f).doubleValue()) + "M";
        }
        return s;
    }

    /**
     * 根据路径计算总的大小
     */
    public static String calculateTotalSize(List<String> pathList) {
        long size = 0L;
        for (String path : pathList) {
            try {
                // A failure on one path only drops that path's size, and a missing path adds 0
                // through calculateFileSize.
                size += StorageUtils.calculateFileSize(new File(path));
            } catch (Exception ignored) {
            }
        }
        return StorageUtils.formatSize(size);
    }
}
