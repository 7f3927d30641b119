/*
 * Reports one step of a panel UI download for a downloader bean. The status is fixed when the
 * model is built, and the error or progress field is set afterwards only for the status that uses
 * it.
 */
package com.syteno.stencil.event.type;

import unnamed.UiDownloadManager;

/**
 * Status of a panel UI download. Status 1: finished, 2: progress (percent), 3: failed (error).
 */
public class PanelDownloadEventModel {
    public static final int STATUS_SUCCESS = 1;
    public static final int STATUS_PROGRESS = 2;
    public static final int STATUS_FAILURE = 3;

    private final UiDownloadManager.UiDownloaderBean downloaderBean;
    private final int status;
    /**
     * Null unless setError is called, which EventSender does only for STATUS_FAILURE.
     */
    private String error;
    /**
     * Stays 0 unless setProgress is called, which EventSender does only for STATUS_PROGRESS.
     */
    private int progress;

    public PanelDownloadEventModel(UiDownloadManager.UiDownloaderBean downloaderBean, int status) {
        this.downloaderBean = downloaderBean;
        this.status = status;
    }

    public UiDownloadManager.UiDownloaderBean getDownloaderBean() {
        return downloaderBean;
    }

    public int getStatus() {
        return status;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
