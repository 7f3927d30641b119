package unnamed;

/**
 * What the statistics service is told about this phone, app and user at start.
 */
public class StatisticsConfig {
    public String imei;
    public String imsi;
    public String deviceId;
    public String appVersion;
    public String channel;
    public String extra;
    public String userId;
}
