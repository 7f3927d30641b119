/*
 * Builds directory path strings for cached files, either on external storage or under the app's
 * cache or files directory. appName is added as a level only when it is non-empty. Nothing here
 * creates the directories.
 */
package unnamed;

import android.app.Application;
import android.text.TextUtils;

import java.io.File;

public class FileManager {

	public static String getBaseDir(Application context, String appName, String rootName, boolean useSDCard) {

		String baseDirPath;
		// With appName "app" and rootName "wv" the SD branch gives <sdcard>/app/wv; with an empty
		// appName it gives <sdcard>/wv.
		if (useSDCard) {
			StringBuilder sdCardPath = new StringBuilder();
			sdCardPath.append(PackageUtil.getSdCardDir(context).getAbsolutePath()).append(File.separator);
			if (!TextUtils.isEmpty(appName)) {
				sdCardPath.append(appName).append(File.separator);
			}

			sdCardPath.append(rootName);

			baseDirPath = sdCardPath.toString();

		} else {
			baseDirPath = getCacheBaseDir(context, appName, rootName);
		}

		Logger.debug("FileManager", "base path:" + baseDirPath);
		return baseDirPath;

	}

	public static String getCacheBaseDir(Application context, String appName, String rootName) {

		String baseDirPath = "";
		// Returns "" when getFilesDir() is null; otherwise the result is, for example,
		// <cacheDir>/app/wv with no trailing separator.
		if (context.getFilesDir() != null) {
			StringBuilder innerPath = new StringBuilder();
			innerPath.append(context.getCacheDir().getAbsolutePath());

			if (!TextUtils.isEmpty(appName)) {
				innerPath.append(File.separator).append(appName);
			}

			innerPath.append(File.separator).append(rootName);

			baseDirPath = innerPath.toString();
			Logger.debug("FileManager", "base path:" + baseDirPath);
		}
		return baseDirPath;

	}

	public static String getFilesBaseDir(Application context, String appName, String rootName) {

		String baseDirPath = "";
		// Same layout as getCacheBaseDir but rooted at getFilesDir(), which Android does not clear
		// to reclaim space the way it may clear the cache directory.
		if (context.getFilesDir() != null) {
			StringBuilder innerPath = new StringBuilder();
			innerPath.append(context.getFilesDir().getAbsolutePath());

			if (!TextUtils.isEmpty(appName)) {
				innerPath.append(File.separator).append(appName);
			}

			innerPath.append(File.separator).append(rootName);

			baseDirPath = innerPath.toString();
			Logger.debug("FileManager", "base path:" + baseDirPath);
		}

		return baseDirPath;

	}

}
