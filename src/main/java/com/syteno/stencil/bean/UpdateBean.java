/*
 * Carries an offered app update from the cloud answer to the download service. Parcelable lets it
 * travel in an intent: writeToParcel flattens the five fields, and CREATOR rebuilds them through
 * the Parcel constructor in the same order.
 */
package com.syteno.stencil.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A new app version offered by the cloud: its version, release notes, download url and upgrade
 * level (2: the update is forced), with the MD5 (Base64) of the package. It is handed to the download service in an intent.
 */
public class UpdateBean implements Parcelable {
    private String version;
    private String message;
    private String url;
    private String md5;
    private int upgradeLevel;

    public UpdateBean() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: version, message, url, md5, then
     * upgradeLevel. Changing one order without the other would put values into the wrong fields.
     */
    protected UpdateBean(Parcel in) {
        version = in.readString();
        message = in.readString();
        url = in.readString();
        md5 = in.readString();
        upgradeLevel = in.readInt();
    }

    /**
     * Android rebuilds the bean from a parcel through this public static field, which must be
     * named CREATOR.
     */
    public static final Creator<UpdateBean> CREATOR = new Creator<UpdateBean>() {
        @Override
        public UpdateBean createFromParcel(Parcel in) {
            return new UpdateBean(in);
        }

        @Override
        public UpdateBean[] newArray(int size) {
            return new UpdateBean[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(version);
        dest.writeString(message);
        dest.writeString(url);
        dest.writeString(md5);
        dest.writeInt(upgradeLevel);
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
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

    public int getUpgradeLevel() {
        return upgradeLevel;
    }

    public void setUpgradeLevel(int upgradeLevel) {
        this.upgradeLevel = upgradeLevel;
    }
}
