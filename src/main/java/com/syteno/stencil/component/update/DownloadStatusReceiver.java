/*
 * Reacts to two system broadcasts. A package-replaced broadcast is only logged. A
 * download-complete broadcast has its download id read and forwarded to DownloadStatusService
 * under the same extra key, so the service does the matching and checking instead of the receiver.
 */
package com.syteno.stencil.component.update;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tuya.smart.android.common.utils.L;

import org.apache.commons.lang3.StringUtils;

/**
 * Handles download complete broadcasts, logs them and hands the download id on to {@link DownloadStatusService}.
 */
public class DownloadStatusReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        if (StringUtils.equals(action, Intent.ACTION_PACKAGE_REPLACED)) {
            L.d("DownloadStatusReceiver", intent.getDataString());
        } else if (StringUtils.equals(action, DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            L.d("DownloadStatusReceiver", "ACTION_DOWNLOAD_COMPLETE, id=" + downloadId);
            // The extra defaults to -1 when absent, so only positive ids start the service.
            if (downloadId > 0) {
                Intent reportRichMediaIntent = new Intent(context, DownloadStatusService.class);
                reportRichMediaIntent.putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, downloadId);
                context.startService(reportRichMediaIntent);
            }
        }
    }
}
