/*
 * Builds the on-disk locations of RN bundles, H5 temp folders, per-product cache files and the
 * icon font, all under StorageUtils.getDeletableDirectory(). It also offers existence checks and
 * deletes over those locations. When that directory resolves to "", every path built here becomes
 * relative, such as "rn/abc".
 */
package unnamed;

import com.syteno.stencil.provider.TuyaGWDetailContentProvider;

import java.io.File;

public class CachePaths {
    public static boolean isUiFileExists(String uiPath) {
        String filePath = getRnUiPath(uiPath);
        File file = new File(filePath);
        return file.exists();
    }

    public static String getRnDirectory() {
        // getDeletableDirectory() already ends with a separator, so "rn" is appended without one.
        return StorageUtils.getDeletableDirectory() + "rn";
    }

    public static String getRnUiPath(String uiPath) {
        return getRnDirectory() + File.separator + uiPath;
    }

    /**
     * 返回所有RN Bundle所在的根目录
     */
    public static String getRnRootDirectory() {
        return getRnDirectory();
    }

    public static String getUiDirectory(String uiPath) {
        // Combines with getUiBundlePath, so uiPath "abc" gives the deletable directory plus
        // "rn/abc/main.jsbundle".
        return getRnDirectory() + File.separator + getUiBundlePath(uiPath);
    }

    public static void clearTmpFiles(final String ui, boolean isRN) {
        // Only the text before the first underscore names the temp folder, so "123_2" and "123_5"
        // both map to "tmp/123", and "123" with no underscore does too.
        String uiId = ui.split("_")[0];
        String s;
        if (isRN) {
            s = getRnUiPath("tmp/" + uiId);
        } else {
            s = H5ResourceCache.getUiPath("tmp/" + uiId);

        }
        File file = new File(s);
        File[] files = file.listFiles();
        // listFiles is null for a missing path or a plain file, so the delete only runs on a
        // folder with at least one entry, and it is handed the folder itself.
        if (files != null && files.length > 0) {
            FileUtil.deleteFile(new File(s));
        }
    }

    public static String getUiBundlePath(String uiPath) {
        return uiPath + File.separator + "main.jsbundle";
    }

    public static boolean isCacheFileExists(String productId, long time) {
        String filePath = getCacheFilePath(productId, time);
        File file = new File(filePath);
        return file.exists();
    }

    public static String getCacheFilePath(String productId, long time) {
        // The product directory ends with a separator, so product "p1" and time 42 give
        // ".../p1/42.txt" under PRODUCT_CACHE_DIR.
        return getProductCacheDirectory(productId) + time + ".txt";
    }

    public static String getProductCacheDirectory(String productId) {
        return StorageUtils.getDeletableDirectory() + TuyaGWDetailContentProvider.PRODUCT_CACHE_DIR + File.separator + productId + File.separator;
    }

    public static String getFontDirectory() {
        return StorageUtils.getDeletableDirectory() + TuyaGWDetailContentProvider.FONT_DIR + File.separator;
    }

    public static String getIconFontPath() {
        return getFontDirectory() + "iconfont.ttf";
    }

    public static void clearIconFont() {
        // Removing the file alone makes IconFontUtils.isIconFontInstalled report false, because it
        // also checks that the file exists; the stored name map is blanked as well.
        FileUtil.deleteFile(new File(getIconFontPath()));
        GlobalPreferences.putString("fonts_icon_name", "");
    }
}
