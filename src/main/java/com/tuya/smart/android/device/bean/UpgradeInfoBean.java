package com.tuya.smart.android.device.bean;

/**
 * Firmware upgrade information of one device: the version it runs, the one the cloud offers and
 * whether that one is newer (upgradeStatus 1).
 */
public class UpgradeInfoBean {
    private String currentVersion;
    private String version;
    private int upgradeStatus;

    public String getCurrentVersion() {
        return currentVersion;
    }

    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getUpgradeStatus() {
        return upgradeStatus;
    }

    public void setUpgradeStatus(int upgradeStatus) {
        this.upgradeStatus = upgradeStatus;
    }
}
