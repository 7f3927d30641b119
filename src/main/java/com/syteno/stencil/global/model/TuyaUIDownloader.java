/*
 * start() asks UiUpgradeBusiness for the package URL, and the success callback hands that URL to a
 * new thread running download(). That thread streams the zip into tmp, unpacks it next to the zip,
 * moves the unpacked tree into place and deletes tmp. Every listener callback goes through post(),
 * which runs it on the main looper and drops it once cancel() has set the volatile flag shared by
 * both threads, or while no listener is set. setListener must therefore come before start(), or
 * the early callbacks are lost.
 */
package com.syteno.stencil.global.model;

import android.os.Handler;
import android.os.Looper;

import com.syteno.stencil.bean.UiBean;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import unnamed.FileUtil;
import unnamed.UiUpgradeBusiness;

/**
 * Downloads one panel UI package: asks the cloud where the package of the builder's ui lies, loads it
 * into the tmp directory (tmp/uiId/) and unpacks it to rootDirectory/ui, reporting progress, success
 * or failure to its listener on the main thread.
 */
public class TuyaUIDownloader {

    /**
     * Each method runs on the main thread. process is a percent from 0 to 100, and it only arrives
     * when the server reports a content length.
     */
    public interface IUIDownloaderListener {
        void onFailure(Builder builder, String code, String msg);

        void onSuccess(Builder builder);

        void onProgress(Builder builder, int process);
    }

    /** The builder: tag, ui ("uiId_version"), ui type and phase, tmp and root directories. */
    public static class Builder {
        private Object tag;
        private String ui;
        private String uiType;
        private String uiPhase;
        private String tmpDirectory;
        private String rootDirectory;

        public Builder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public Builder setUi(String ui) {
            this.ui = ui;
            return this;
        }

        public Builder setUiPhase(String uiPhase) {
            this.uiPhase = uiPhase;
            return this;
        }

        public Builder setUiType(String uiType) {
            this.uiType = uiType;
            return this;
        }

        public Builder setTmpDirectory(String tmpDirectory) {
            this.tmpDirectory = tmpDirectory;
            return this;
        }

        public Builder setRootDirectory(String rootDirectory) {
            this.rootDirectory = rootDirectory;
            return this;
        }

        /** The download's key: one download per ui. */
        public String getUi() {
            return ui;
        }

        public Object getTag() {
            return tag;
        }

        public TuyaUIDownloader build() {
            return new TuyaUIDownloader(this);
        }
    }

    private final Builder builder;
    /**
     * Bound to the main looper, so posted callbacks run on the UI thread whichever thread posts
     * them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiUpgradeBusiness business = new UiUpgradeBusiness();
    private IUIDownloaderListener listener;
    /**
     * Volatile because cancel() writes it from the caller's thread while the download thread and
     * the handler read it.
     */
    private volatile boolean cancelled;

    private TuyaUIDownloader(Builder builder) {
        this.builder = builder;
    }

    public void setListener(IUIDownloaderListener listener) {
        this.listener = listener;
    }

    /** Starts the download. */
    public void start() {
        business.upgradeUi(builder.ui, builder.uiType, builder.uiPhase, new Business.ResultListener<UiBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, UiBean bizResult, String apiName) {
                fail(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, final UiBean bizResult, String apiName) {
                // Network and file work run on this separate thread, so the callback's thread is
                // never held up by the transfer or the unzip.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        download(bizResult.getUrl());
                    }
                }).start();
            }
        });
    }

    /** Stops the download; no more callbacks reach the listener. */
    public void cancel() {
        // Setting the flag first makes the read loop stop after its current buffer and makes
        // post() drop callbacks, including ones already queued.
        cancelled = true;
        business.cancelAll();
    }

    private void download(String url) {
        // For ui "abc_12" the temporary folder is tmpDirectory/abc; the version part after the
        // first underscore is dropped here.
        File tmp = new File(builder.tmpDirectory, builder.ui.split("_")[0]);
        File zip = new File(tmp, "ui.zip");
        try {
            tmp.mkdirs();
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Any other status is thrown as an IOException, which ends up in the catch below: tmp
            // is deleted and DOWNLOAD_FAILED is reported.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            // -1 when the server sends no length; progress is then skipped, not divided by it.
            long length = connection.getContentLength();
            long done = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(zip)) {
                for (int n; (n = in.read(buffer)) > 0 && !cancelled; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (length > 0) {
                        // The arithmetic is done in long: 4096 bytes of 16384 gives 4096 * 100 /
                        // 16384 = 25.
                        progress((int) (done * 100 / length));
                    }
                }
            }
            // A cancelled download leaves no partial files and reports nothing.
            if (cancelled) {
                FileUtil.deleteFile(tmp);
                return;
            }
            File target = new File(builder.rootDirectory, builder.ui);
            File unpacked = new File(tmp, "ui");
            unzip(zip, unpacked);
            // The previous install at rootDirectory/ui is removed first, so the rename can move
            // the new tree into its place.
            FileUtil.deleteFile(target);
            // rootDirectory may not exist yet on a first install.
            target.getParentFile().mkdirs();
            if (!unpacked.renameTo(target)) {
                throw new IOException("Cannot install " + target);
            }
            FileUtil.deleteFile(tmp);
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onSuccess(builder);
                }
            });
        } catch (IOException e) {
            // Every I/O error, including an HTTP error, a failed unzip or a failed rename, removes
            // tmp before reporting, so a retry starts from scratch.
            FileUtil.deleteFile(tmp);
            fail("DOWNLOAD_FAILED", e.getMessage());
        }
    }

    private static void unzip(File zip, File target) throws IOException {
        byte[] buffer = new byte[8192];
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                File file = new File(target, entry.getName());
                // An entry whose name resolves outside the unpack folder, for example through
                // "../", stops the whole unzip with an exception.
                if (!file.getCanonicalPath().startsWith(target.getCanonicalPath() + File.separator)) {
                    throw new IOException("Bad zip entry: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Zips may list a file without a directory entry for its parent, so the parent is
                // created on demand.
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        }
    }

    private void progress(final int process) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onProgress(builder, process);
            }
        });
    }

    private void fail(final String code, final String msg) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onFailure(builder, code, msg);
            }
        });
    }

    private void post(final Runnable callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Checked when the callback runs rather than when it is posted, so a cancel
                // between the two still suppresses it.
                if (!cancelled && listener != null) {
                    callback.run();
                }
            }
        });
    }
}
