/*
 * Resolves where cached H5 pages live under the deletable storage directory and checks whether a
 * page's index.html exists. It also switches an activity window between fullscreen and normal. The
 * root is the deletable directory with "h5" appended directly, with no separator added here, and
 * each UI path sits below that root.
 */
package unnamed;

import android.app.Activity;
import android.view.WindowManager;

import java.io.File;

public class H5ResourceCache {
    public static boolean hasIndexFile(String uiPath) {
        // Example: uiPath "panel" checks the root followed by "/panel/index.html" when
        // File.separator is "/".
        String filePath = h5Root() + File.separator + indexPathOf(uiPath);
        File file = new File(filePath);
        return file.exists();
    }

    public static String indexPathOf(String uiPath) {
        return uiPath + File.separator + "index.html";
    }

    public static String getUiPath(String uiPath){
        return getRootDirectory() +File.separator + uiPath;
    }

    public static String getRootDirectory(){
        return StorageUtils.getDeletableDirectory() +"h5";
    }

    public static String h5Root() {
        return StorageUtils.getDeletableDirectory() +"h5";
    }


    public static void setFullScreen(Activity activity, boolean isFulllScreen) {
        // The fullscreen attribute and FLAG_LAYOUT_NO_LIMITS are set together, and the else branch
        // clears the same two flags.
        if (isFulllScreen) {
            WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            activity.getWindow().setAttributes(attrs);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.getWindow().setAttributes(attrs);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }
}
