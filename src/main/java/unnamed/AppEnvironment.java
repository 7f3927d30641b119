package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.syteno.stencil.app.StencilApp;
import com.tuya.smart.android.user.TuyaSmartUserManager;
import com.tuya.smart.android.user.bean.User;

/**
 * What the running app is: debug build or not, its channel, version and the signed-in user. The
 * fields are read from the application when the class is first used, which is after
 * StencilApp.onCreate has set StencilApp.context.
 */
public class AppEnvironment {

    public static boolean debug = getContext() != null
            && (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    public static String channel = getContext() != null ? ChannelReader.read(getContext()) : "";

    public static Context getContext() {
        return StencilApp.context;
    }

    public static String getVersionName() {
        return StencilApp.appVersion;
    }

    /**
     * The uid of the signed-in user, or "" when nobody is signed in.
     */
    public static String getUserId() {
        User user = TuyaSmartUserManager.getInstance().getUser();
        return user != null && user.getUid() != null ? user.getUid() : "";
    }
}
