/*
 * Runs after a download completes, on the IntentService worker thread, and decides whether the
 * finished file is the pending app update. It loads the update record for the current app version
 * and matches the record's stored id against the broadcast id. It then confirms success with the
 * download info provider and checks the file's MD5 before marking the record downloaded. Depending
 * on the record's silent flag, it either posts a notification that opens the installer or marks
 * the record installing and launches the installer at once.
 */
package com.syteno.stencil.component.update;

import android.app.DownloadManager;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.tuya.smart.android.common.utils.L;
import com.syteno.stencil.R;
import com.syteno.stencil.app.StencilApp;
import com.syteno.stencil.sqlite.model.UpdateDO;
import com.syteno.stencil.sqlite.service.UpdateService;

import org.apache.commons.lang3.math.NumberUtils;

import unnamed.BuildFlags;
import unnamed.DownloadInfo;
import unnamed.DownloadInfoProvider;
import unnamed.UpdateStatusManager;

public class DownloadStatusService extends IntentService{

	private static final String TAG = "DownloadStatusService";

	public DownloadStatusService() {
		super("DownloadStatusService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {

		long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);

		UpdateDO updatePackage = UpdateService.getInstance().getByVersion(BuildFlags.getAppVersion());

		// The stored id is a string. One that doesn't parse becomes 0, which the receiver never
		// forwards. A completion for any other download is ignored.
		if (updatePackage != null && updatePackage.downloadId != null && downloadId == NumberUtils.toLong(updatePackage.downloadId, 0)) {
			DownloadInfo downloadInfo = DownloadInfoProvider.getInstance().getDownloadInfo(Long.valueOf(downloadId));
			if(downloadInfo != null && downloadInfo.status == DownloadManager.STATUS_SUCCESSFUL) {
				// A mismatched file leaves the record's status unchanged and offers no install.
				if (!UpdateUtil.isDownloadFileValid(updatePackage)) {
					L.e(TAG, "download file md5 mismatch:" + updatePackage.dowloadFile);
					return;
				}
				updateDB(updatePackage);
				//弹出安装提示
				if (updatePackage.silent == 1) {
					sendNotify(updatePackage);
				} else {
					UpdateStatusManager.getInstance().updateStatus(updatePackage.getId(), DownloadStatusEnum.INSTALLING);
					UpdateUtil.startInstall(StencilApp.context, updatePackage.dowloadFile);
				}
			}else {
				L.e(TAG, "download error:" + (downloadInfo == null?"null":downloadInfo.reason));
			}
		}

	}

	private void updateDB(UpdateDO updatePackageModel) {
		UpdateStatusManager.getInstance().updateStatus(updatePackageModel.getId(), DownloadStatusEnum.DOWNLOADED);
	}

	private void sendNotify(UpdateDO updatePackageModel) {
		StencilApp app = (StencilApp) getApplication();
		NotificationCompat.Builder mBuilder =
				new NotificationCompat.Builder(this)
						.setSmallIcon(app.getPushIconResId())
						.setContentTitle(getString(R.string.update_notify_title))
						.setContentText(getString(R.string.update_notify_install_desc, updatePackageModel.version))
						.setAutoCancel(true);

		mBuilder.setPriority(Notification.PRIORITY_MAX);

		// The same number serves as request code and notification id. FLAG_UPDATE_CURRENT
		// refreshes the extras of a matching PendingIntent, and reusing the id replaces an earlier
		// update notification.
		PendingIntent contentIntent = PendingIntent.getActivity(StencilApp.context, 19990909, UpdateUtil.createInstallIntent(getApplication(), updatePackageModel.dowloadFile), PendingIntent.FLAG_UPDATE_CURRENT);
		mBuilder.setContentIntent(contentIntent);
		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification;
		notification = mBuilder.build();
		nm.notify(19990909, notification); //发送
	}
}
