/*
 * Receives the package and mode that startDownloadService put in the intent and hands them to
 * UpdateStatusManager on a worker thread.
 */
package com.syteno.stencil.component.update;

import android.app.IntentService;
import android.content.Intent;

import com.syteno.stencil.bean.UpdateBean;

import unnamed.UpdateStatusManager;

public class UpdateDownloadService extends IntentService {

    private static final String TAG = "UpdateDownloadService";

    public UpdateDownloadService() {
        super("UpdateDownloadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A missing mode extra falls back to silent; a code that DownloadMode.to doesn't know is
        // passed on as null.
        int silent = intent.getExtras().getInt("INTENT_SILENT", DownloadMode.SILENT.type);
        UpdateBean updatePackge = intent.getExtras().getParcelable("INTENT_PACKAGE");

        UpdateStatusManager.getInstance().download(updatePackge, DownloadMode.to(silent));
    }
}
