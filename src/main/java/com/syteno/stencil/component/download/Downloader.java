/*
 * Downloads a URL into a directory on a new thread and reports back through a listener on the main
 * thread. download streams the body in 8 KB chunks, and post wraps each report in a runnable for
 * the main looper. A volatile cancelled flag, shared by both threads, stops the copy loop and
 * silences reports still queued; each download call clears it.
 */
package com.syteno.stencil.component.download;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one file into a directory (named as the URL's last path segment) on a background thread,
 * reporting progress (percent of the expected size), the saved path or the error on the main thread.
 */
public class Downloader {

    public interface OnDownloaderListener {
        void onSuccess(String filePath);

        void onProgress(int process);

        void onFailure(int errorCode, String desc);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnDownloaderListener listener;
    private volatile boolean cancelled;

    public void setOnDownloaderListener(OnDownloaderListener listener) {
        this.listener = listener;
    }

    public void download(final String url, final String directory, final long fileSize) {
        // Clears an earlier cancel so this download's reports get through; the flag belongs to the
        // instance, not to one call.
        cancelled = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    final int code = connection.getResponseCode();
                    if (code != HttpURLConnection.HTTP_OK) {
                        post(code, "HTTP " + code, null, -1);
                        return;
                    }
                    // The file name is everything after the URL's last slash, query string
                    // included.
                    File file = new File(directory, url.substring(url.lastIndexOf('/') + 1));
                    file.getParentFile().mkdirs();
                    long done = 0;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        // Stops at end of stream or on cancel. A cancelled copy leaves a partial
                        // file and still reaches the success report below, which post then drops.
                        for (int n; (n = in.read(buffer)) > 0 && !cancelled; ) {
                            out.write(buffer, 0, n);
                            done += n;
                            if (fileSize > 0) {
                                // Percent of the expected size: 4096 of 8192 bytes gives 50. With
                                // fileSize 0 or less no progress is sent, and a body larger than
                                // fileSize reports more than 100.
                                post(0, null, null, (int) (done * 100 / fileSize));
                            }
                        }
                    }
                    post(0, null, file.getAbsolutePath(), -1);
                } catch (IOException e) {
                    // Failures to connect, read or write land here with code -1, whereas a status
                    // other than 200 was already reported with that status as its code.
                    post(-1, e.getMessage() != null ? e.getMessage() : e.toString(), null, -1);
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }

    public void cancel() {
        cancelled = true;
    }

    private void post(final int errorCode, final String desc, final String filePath, final int process) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Checked when the runnable runs, not when it is posted, so a cancel also drops
                // reports already in the queue.
                if (cancelled || listener == null) {
                    return;
                }
                // A non-null path means success, otherwise a non-null desc means failure, and a
                // report with neither is progress.
                if (filePath != null) {
                    listener.onSuccess(filePath);
                } else if (desc != null) {
                    listener.onFailure(errorCode, desc);
                } else {
                    listener.onProgress(process);
                }
            }
        });
    }
}
