package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import android.os.Environment;

import com.syteno.stencil.app.StencilApp;

import java.io.File;

public class PackageUtil {

    /**
     * False for a null name or a package the phone does not have.
     */
    public static boolean isInstalled(Context context, String packageName) {
        if (packageName == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Whether this app is built debuggable.
     */
    public static boolean isDebuggable() {
        return (StencilApp.context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * The root of the phone's shared storage (the SD card).
     */
    public static File getSdCardDir(Context context) {
        return Environment.getExternalStorageDirectory();
    }
}
