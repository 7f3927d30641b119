package unnamed;

/**
 * The app's identity towards the web config server, which is on this machine: at the host[:port]
 * of the system property "sdk.web.host", else at the host of "sdk.server.host".
 */
public class AppConfig {
    public static final int TYPE_DEFAULT = 0;

    private static final AppConfig instance = new AppConfig();

    public static AppConfig getInstance() {
        return instance;
    }

    public static String getBaseUrl() {
        return "http://" + System.getProperty("sdk.web.host", System.getProperty(SdkEnvProvider.HOST_PROPERTY, "localhost")) + "/";
    }

    public String getAppKey() {
        return AppInitializer.appKey;
    }

    public String getChannel() {
        return AppInitializer.channel;
    }
}
