package unnamed;

import android.content.Context;

import com.syteno.stencil.component.webview.config.EnvEnum;
import com.tuya.smart.android.common.utils.L;

/**
 * The app's statistics front: keeps the environment and the start settings it is given. No
 * statistics service is reached; records stay in this process.
 */
public class StatisticsAgent {
    private static final String TAG = "StatisticsAgent";

    private static EnvEnum env;
    private static Context context;
    private static String appName;
    private static int mode;
    private static StatisticsConfig config;

    public static void setEnv(EnvEnum envEnum) {
        env = envEnum;
    }

    /**
     * Starts statistics for the app under appName; mode is the report mode (0: default).
     */
    public static void init(Context appContext, String name, int reportMode, StatisticsConfig statisticsConfig) {
        context = appContext.getApplicationContext();
        appName = name;
        mode = reportMode;
        config = statisticsConfig;
        L.d(TAG, "init " + appName + " env " + env + " mode " + mode + " device " + config.deviceId
                + " user " + config.userId);
    }
}
