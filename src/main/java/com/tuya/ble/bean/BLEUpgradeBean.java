/*
 * A plain holder filled from the cloud answer; it has no logic, only getter and setter pairs. No
 * field is checked, so a caller must test upgradeStatus before relying on the image fields.
 */
package com.tuya.ble.bean;

/**
 * The cloud's firmware info of a BLE device: its current version and, when upgradeStatus is 1, the
 * newer image (version, description, download url, size and Base64 MD5).
 */
public class BLEUpgradeBean {
    private int upgradeStatus;
    /**
     * Kept apart from upgradeStatus and not interpreted in this class.
     */
    private int upgradeType;
    private String currentVersion;
    private String version;
    private String desc;
    private String url;
    /**
     * A long, so a size beyond the int range is kept exactly.
     */
    private long fileSize;
    /**
     * Compare it against the Base64 form of the downloaded file's digest, not a hex string.
     */
    private String md5;

    public int getUpgradeStatus() {
        return upgradeStatus;
    }

    public void setUpgradeStatus(int upgradeStatus) {
        this.upgradeStatus = upgradeStatus;
    }

    public int getUpgradeType() {
        return upgradeType;
    }

    public void setUpgradeType(int upgradeType) {
        this.upgradeType = upgradeType;
    }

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

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }
}
