/*
 * One row of app update data, kept as a bean with public fields and plain accessors. The setters
 * only assign values, with no checks or conversion, and because the fields are public, code may
 * also read or write them directly. Fields that are never set keep Java's defaults: 0 for numbers
 * and null for strings and the date.
 */
package com.syteno.stencil.sqlite.model;

import java.util.Date;

/**
 * The app update record as the update code uses it: the package of a newer version (version, url, md5,
 * message, upgrade level), its download (DownloadManager id, file, status, silent mode) and the app
 * version it was made for (currentVersion).
 */
public class UpdateDO {
    public long id;
    /**
     * A String, although it holds the download's id.
     */
    public String downloadId;
    /**
     * The new package's version and the app version it was made for are both kept as strings;
     * nothing here compares them.
     */
    public String version;
    public String currentVersion;
    public String url;
    public String md5;
    public String message;
    /**
     * A plain int; no status values are defined in this class.
     */
    public int status;
    /**
     * The spelling is used as written by the getter and setter, so renaming the field means
     * renaming them too.
     */
    public String dowloadFile;
    public int upgradeLevel;
    /**
     * An int rather than a boolean, and this class gives no meaning to any value.
     */
    public int silent;
    /**
     * A mutable Date; the getter hands out the stored object itself.
     */
    public Date gmtCreate;

    public long getId() {
        return id;
    }

    public void setId(long id) {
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
