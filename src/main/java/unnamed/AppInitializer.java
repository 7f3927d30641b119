/*
 * Stores app-wide configuration in static fields and starts the SDK once, at init. init must run
 * before getContext, getServerUrl or getEnvConfig, which read the application and config set
 * there. It picks the log switch from the environment, registers a session-expiry handler and
 * initializes the SDK with the same env config. Then, only in the process named after the package,
 * it posts a tagged task that sets up statistics.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

import com.tuya.smart.android.common.task.Coordinator;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.PhoneUtil;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.INeedLoginListener;
import com.syteno.stencil.app.StencilApp;
import com.syteno.stencil.component.webview.config.EnvEnum;

public class AppInitializer {

    public static Application application;
    public static boolean debugMode = false;
    public static String appId;
    public static String appKey;
    public static String channel;
    public static String ttid;
    private static EnvUrls config;

    public static void init(Application application, String appId, String appKey, String ttid, EnvUrls urls) {
        L.d("Devcloud","appId---"+appId);
        AppInitializer.application = application;

        channel = ChannelReader.read(application);
        AppInitializer.ttid = ttid;
        config = urls;
        AppInitializer.appId = appId;
        AppInitializer.appKey = appKey;
        debugMode = AppEnvironment.debug;

        StencilApp.EnvConfig envConfig = config.getEnvConfig();
        // ONLINE, PREVIEW and DAILY force logging and SDK debug mode on; any other config follows
        // AppEnvironment.debug. setLogEnabled also overwrites debugMode, so after the first branch
        // debugMode is true whatever AppEnvironment.debug held.
        if (envConfig.equals(StencilApp.EnvConfig.ONLINE) || envConfig.equals(StencilApp.EnvConfig.PREVIEW)
                || envConfig.equals(StencilApp.EnvConfig.DAILY)) {
            setLogEnabled(true);
            TuyaSdk.setDebugMode(true);
        } else {
            setLogEnabled(debugMode);
            TuyaSdk.setDebugMode(debugMode);
        }

        initSdk();


        // Only the process whose name equals the package name sets up statistics; any other
        // process of the app skips it.
        if (StencilApp.PACKAGE_NAME.equals(StencilApp.PROCESS_NAME)) {
            initGlobal();
        }

    }

    private static void initGlobal() {
        Coordinator.postTask(new Coordinator.TaggedRunnable("initGlobal") {
            @Override
            public void run() {
                AppInitializer.initStatistics();
            }
        });
    }



    private static void initSdk() {
        // When the SDK reports that a login is needed, LogoutHelper logs the user out with the
        // context the SDK passes in.
        TuyaSdk.setOnNeedLoginListener(new INeedLoginListener() {
            @Override
            public void onNeedLogin(Context context) {
                LogoutHelper.logoutOnSessionInvalid(context);
            }
        });
        TuyaSdk.init(application, appId, appKey, ttid, "2.9",new SdkEnvProvider(application, config.getEnvConfig()));
    }

    public static void initStatistics() {
        StatisticsAgent.setEnv(EnvEnum.ONLINE);
        StatisticsConfig init = new StatisticsConfig();
        init.imei = PhoneUtil.getImei(AppEnvironment.getContext());
        init.imsi = PhoneUtil.getImsi(AppEnvironment.getContext());
        init.deviceId = PhoneUtil.getDeviceID(StencilApp.context);
        init.appVersion = AppEnvironment.getVersionName();
        init.channel = AppEnvironment.channel;
        init.extra = "";
        init.userId = AppEnvironment.getUserId();
        StatisticsAgent.init(StencilApp.context, "tuya", 0, init);
    }




    public static Context getContext() {
        return application.getApplicationContext();
    }

    public static String getServerUrl() {
        return config.getServerUrl();
    }

    public static StencilApp.EnvConfig getEnvConfig() {
        return config.getEnvConfig();
    }

    public static void setLogEnabled(boolean enabled) {
        debugMode = enabled;
        L.setLogSwitcher(enabled);
    }

    public static void switchServer(String serverUrl){
        TuyaSmartNetWork.switchServer(serverUrl);
    }
}
