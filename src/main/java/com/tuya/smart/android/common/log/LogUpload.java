/*
 * Uploads a log file to the server in chunks, resuming from an offset kept in preferences.
 * startUpload checks the file and network conditions, then walks the file on the caller's thread.
 * Each chunk goes through CommonBusiness while the thread blocks on a one-shot latch that the
 * callbacks release, with up to mTryTime attempts per chunk. After each successful chunk the
 * offset advances and is saved. When the whole file is sent, the file is deleted and the offset
 * reset. cancelUpload clears mStart and releases any waiting latch so the loop exits early.
 */
package com.tuya.smart.android.common.log;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.business.CommonBusiness;
import com.tuya.smart.android.common.utils.FileUtil;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.android.device.utils.PreferencesUtil;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class LogUpload implements ILogUpload {
    private static final String TAG = "LogUpload ggg";
    // Preference key holding the offset of the next unsent part of the log file
    private static final String LOG_INDEX = "LOG_INDEX";

    private final String mPath;
    /**
     * Lines read per chunk, passed to FileUtil.readFileByLine.
     */
    private final int READ_LINE_ONCE;
    private Context mContext;
    private final boolean mOnlyWifiUpload;
    private LogCountDownLatch mCountLatch;
    private CommonBusiness mCommonBusiness;
    private int mTryTime;
    /**
     * Blocks a second run while one is active and lets cancelUpload stop the loop from another
     * thread; volatile so the uploading thread sees the change.
     */
    private volatile boolean mStart;

    public LogUpload(LogUploadBuilder logUploadBuilder) {
        this.mPath = logUploadBuilder.getUploadFilePath();
        this.READ_LINE_ONCE = logUploadBuilder.getNumLineUploadOnce();
        this.mContext = logUploadBuilder.getContext();
        this.mOnlyWifiUpload = logUploadBuilder.getOnlyWifiUpload();
        this.mTryTime = logUploadBuilder.getTryTimeUpload();
    }

    private void uploadLog(File file) {
        // The offset lives under a fixed preference key, so it is shared by every LogUpload
        // instance whatever its path.
        int start = PreferencesUtil.getInt(LOG_INDEX);
        long length = file.length();
        // File length is sampled once before the loop, so data appended during the run is not read
        // in this run.
        while (start < length) {
            String data = FileUtil.readFileByLine(file, start, READ_LINE_ONCE);
            // An empty read ends the loop and still falls through to uploadFinish, which deletes
            // the file.
            if (TextUtils.isEmpty(data)) break;
            // Retries the same chunk until an attempt reports success, mTryTime attempts are used
            // up, or the upload is cancelled.
            for (int i = 0; i < mTryTime && mStart; i++) {
                tryUploadLog(data);
                if (mCountLatch.isSuccess()) {
                    break;
                }
            }
            // Cancelled mid-chunk: return without advancing the offset, so the same chunk is sent
            // again next time.
            if (!mStart) return;
            // Every attempt failed: stop but keep the offset and the file for a later startUpload.
            if (!mCountLatch.isSuccess()) {
                mStart = false;
                return;
            }

            L.d(TAG, data);

            // Advances by the chunk's character count; for example, offset 0 plus a 120-character
            // chunk saves 120.
            start = start + data.length();
            PreferencesUtil.set(LOG_INDEX, start);
            // Re-checks file and Wi-Fi conditions between chunks; losing Wi-Fi stops the run with
            // progress kept.
            if (!canUpload()) {
                mStart = false;
                return;
            }
        }
        uploadFinish(file);
    }

    private void uploadFinish(File file) {
        // Deleting the file and resetting the offset together keeps the saved offset from pointing
        // into a file that no longer exists.
        FileUtil.deleteFileSafely(file);
        PreferencesUtil.set(LOG_INDEX, 0);
        mStart = false;
    }

    private void tryUploadLog(String data) {
        // Fresh single-count latch per attempt; the callbacks set its success flag and count it
        // down through this field.
        mCountLatch = new LogCountDownLatch(1);
        try {
            // Ping and download-time records go through a separate API
            if (data.contains("net_socket_ping") || data.contains("ui_download_time")) {
                uploadLog1(data);
            } else {
                uploadLog(data);
            }
            // Waits at most 100 seconds; on timeout the new latch's success flag is still false,
            // so the attempt counts as failed.
            mCountLatch.await(100L, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private void uploadLog(String data) {
        L.d(TAG, "uploadLog");
        mCommonBusiness.updateLog(data, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                // Only error code 103 counts as a failed attempt. Any other failure is reported as
                // success, so the chunk is skipped rather than retried.
                if (TextUtils.equals(bizResponse.getErrorCode(), "103")) {
                    mCountLatch.setSuccess(false);
                    mCountLatch.countDown();
                } else {
                    onSuccess(bizResponse, bizResult, apiName);
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                mCountLatch.setSuccess(true);
                mCountLatch.countDown();
            }
        });
    }

    private void uploadLog1(String data) {
        L.d(TAG, "uploadLog");
        // Unlike uploadLog, any failure here counts as a failed attempt and leads to a retry.
        mCommonBusiness.updateLog1(data, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                mCountLatch.setSuccess(false);
                mCountLatch.countDown();
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                mCountLatch.setSuccess(true);
                mCountLatch.countDown();
            }
        });
    }

    @Override
    public void startUpload() {
        // Ignored while a run is active, when the file is missing, or when Wi-Fi is required but
        // not connected.
        if (mStart || !canUpload()) return;
        mStart = true;
        mCommonBusiness = new CommonBusiness();
        File file = new File(mPath);
        // Runs synchronously, so the caller's thread is blocked for the whole upload.
        uploadLog(file);
    }

    private boolean canUpload() {
        // True when the file exists and, if Wi-Fi-only upload is set, Wi-Fi is connected.
        return FileUtil.isExists(mPath) && (!mOnlyWifiUpload || NetworkUtil.isWifiConnected(mContext));
    }

    @Override
    public void cancelUpload() {
        // Clearing the flag first makes the loop return after the released await instead of
        // retrying.
        mStart = false;
        if (mCommonBusiness != null) {
            mCommonBusiness.onDestroy();
        }
        if (mCountLatch != null) {
            // Releases a thread waiting in tryUploadLog without setting success; the loop then
            // sees the cleared flag and returns.
            mCountLatch.countDown();
        }
    }

    /**
     * CountDownLatch that also carries whether one upload attempt succeeded.
     */
    public static class LogCountDownLatch extends CountDownLatch {

        /**
         * Set by a network callback before countDown, then read by the waiting thread after await
         * returns.
         */
        private boolean mSuccess;

        public LogCountDownLatch(int count) {
            super(count);
        }

        public void onDestroy() {
            int i = 0;
            while (i < getCount()) {
                countDown();
            }
        }

        public boolean isSuccess() {
            return mSuccess;
        }

        public void setSuccess(boolean success) {
            this.mSuccess = success;
        }
    }
}
