/*
 * Holds one app update record as it is stored, with no logic of its own: every field is read and
 * written through its own getter and setter. The all-arguments constructor copies each parameter
 * into the field of the same name. The no-argument constructor leaves the references null and the
 * ints at 0, so a record can be built empty and filled field by field. Neither path checks or
 * converts any value.
 */
package com.syteno.stencil.sqlite.update;

import java.util.Date;

/**
 * Entity of the table "UPDATE_INFO" (see UpdateInfoDao): one app update record.
 */
public class UpdateInfo {
    /**
     * A boxed Long, so a record can exist with no id; the no-argument constructor leaves it null.
     */
    private Long id;
    private String downloadId;
    private String version;
    private String currentVersion;
    private String url;
    private String md5;
    private String message;
    /**
     * Stays 0 until set; the values it takes are not interpreted anywhere in this class.
     */
    private int status;
    private String dowloadFile;
    private int upgradeLevel;
    private int silent;
    /**
     * The getter returns this same Date object and the setter stores the caller's object, so
     * changing either Date afterwards changes the record too.
     */
    private Date gmtCreate;

    public UpdateInfo() {
    }

    /**
     * Most parameters are Strings in a fixed order, so swapping two of them, for example version
     * and currentVersion, still compiles and silently fills the wrong fields.
     */
    public UpdateInfo(Long id, String downloadId, String version, String currentVersion, String url, String md5,
                      String message, int status, String dowloadFile, int upgradeLevel, int silent, Date gmtCreate) {
        this.id = id;
        this.downloadId = downloadId;
        this.version = version;
        this.currentVersion = currentVersion;
        this.url = url;
        this.md5 = md5;
        this.message = message;
        this.status = status;
        this.dowloadFile = dowloadFile;
        this.upgradeLevel = upgradeLevel;
        this.silent = silent;
        this.gmtCreate = gmtCreate;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(String downloadId) {
        this.downloadId = downloadId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDowloadFile() {
        return dowloadFile;
    }

    public void setDowloadFile(String dowloadFile) {
        this.dowloadFile = dowloadFile;
    }

    public int getUpgradeLevel() {
        return upgradeLevel;
    }

    public void setUpgradeLevel(int upgradeLevel) {
        this.upgradeLevel = upgradeLevel;
    }

    public int getSilent() {
        return silent;
    }

    public void setSilent(int silent) {
        this.silent = silent;
    }

    public Date getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(Date gmtCreate) {
        this.gmtCreate = gmtCreate;
    }
}
