/*
 * Fluent builder for LogUpload settings: file path, lines per chunk (default 1), Wi-Fi-only flag
 * (default true), attempts per chunk (default 3) and context. build hands the builder itself to
 * the LogUpload constructor, which copies each value. Later changes to the builder therefore do
 * not affect an uploader already built.
 */
package com.tuya.smart.android.common.log;

import android.content.Context;

public class LogUploadBuilder {
    /**
     * No default; it needs a value before build, because LogUpload later creates a File from it.
     */
    private String uploadFilePath;
    private int numLineUploadOnce = 1;
    private boolean onlyWifiUpload = true;
    private int tryTimeUpload = 3;
    private Context mContext;

    public int getNumLineUploadOnce() {
        return numLineUploadOnce;
    }

    public LogUploadBuilder setNumLineUploadOnce(int numLineUploadOnce) {
        this.numLineUploadOnce = numLineUploadOnce;
        return this;
    }

    public boolean getOnlyWifiUpload() {
        return onlyWifiUpload;
    }

    public LogUploadBuilder setOnlyWifiUpload(boolean onlyWifiUpload) {
        this.onlyWifiUpload = onlyWifiUpload;
        return this;
    }

    public String getUploadFilePath() {
        return uploadFilePath;
    }

    public LogUploadBuilder setUploadFilePath(String uploadFilePath) {
        this.uploadFilePath = uploadFilePath;
        return this;
    }

    public LogUpload build() {
        return new LogUpload(this);
    }

    public Context getContext() {
        return mContext;
    }

    public LogUploadBuilder setContext(Context context) {
        this.mContext = context;
        return this;
    }

    public int getTryTimeUpload() {
        return tryTimeUpload;
    }

    public LogUploadBuilder setTryTimeUpload(int tryTimeUpload) {
        this.tryTimeUpload = tryTimeUpload;
        return this;
    }
}
