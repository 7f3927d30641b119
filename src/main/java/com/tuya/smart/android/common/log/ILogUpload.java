package com.tuya.smart.android.common.log;

/**
 * Sends a log file to the cloud.
 */
public interface ILogUpload {

    void startUpload();

    void cancelUpload();
}
