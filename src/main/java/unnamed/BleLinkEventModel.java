package unnamed;

/**
 * A BLE device's link came up (online) or went down.
 */
public class BleLinkEventModel {
    private final String devId;
    private final boolean online;

    public BleLinkEventModel(String devId, boolean online) {
        this.devId = devId;
        this.online = online;
    }

    public String getDevId() {
        return devId;
    }

    public boolean isOnline() {
        return online;
    }
}
