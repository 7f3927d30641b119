/*
 * Gathers the helpers for the app update flow: building the installer intent, comparing dotted
 * version strings, checking a downloaded file by MD5, working out the update check status with
 * flags in GlobalPreferences, and showing the download and install dialogs. The download dialog
 * starts UpdateDownloadService through startDownloadService. The install dialog and
 * DownloadStatusService both mark the record INSTALLING before calling startInstall.
 */
package com.syteno.stencil.component.update;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.MD5Util;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.R;
import com.syteno.stencil.app.StencilApp;
import com.syteno.stencil.bean.UpdateBean;
import com.syteno.stencil.sqlite.model.UpdateDO;
import com.syteno.stencil.sqlite.model.UpdateDOWrapper;

import java.io.File;
import java.io.IOException;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

import unnamed.FileProviderUtil;
import unnamed.GlobalPreferences;
import unnamed.UpdateStatusManager;

public class UpdateUtil {

	public static void startInstall(Context context, String path) {
		context.startActivity(createInstallIntent(context, path));
	}

	public static Intent createInstallIntent(Context context, String path) {
		Intent intent = new Intent();
		// Without this flag, starting an activity from a non-activity context such as a service or
		// StencilApp.context fails.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//非常重要
		intent.setAction(Intent.ACTION_VIEW);
		// Lets the receiving installer read the URI built below.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.setDataAndType(FileProviderUtil.getUriForFile(context, new File(path)), "application/vnd.android.package-archive");
		return intent;
	}

	/**
	 * Returns -1, 0 or 1 by comparing numeric parts from left to right. For example, 1.10 against
	 * 1.9 compares 10 with 9 and returns 1. Null or empty input throws IllegalArgumentException.
	 */
	public static int compareVersion(String version1, String version2) {
		if (version1 == null || version1.length() == 0 ||
				version2 == null || version2.length() == 0) {
			throw new IllegalArgumentException("Invalid parameter!");
		}

		int index1 = 0;
		int index2 = 0;
		int[] version1Array = parseVersion(version1);
		int[] version2Array = parseVersion(version2);

		while (index1 < version1Array.length && index2 < version2Array.length) {
			int diff = version1Array[index1] - version2Array[index2];

			if (diff < 0) {// version1<version2
				return -1;
			} else if (diff > 0) {// version1>version2
				return 1;
			}

			index1++;
			index2++;
		}

		// The common leading parts are equal, so the longer version is the newer one
		if (version1Array.length == version2Array.length) {
			return 0;
		} else if (version1Array.length > version2Array.length) {// version1>version2
			return 1;
		} else {// version1<version2
			return -1;
		}
	}

	/**
	 * Splits on dots, and StringUtils.split drops empty pieces, so 1..2 gives [1,2]. A piece that
	 * isn't a number becomes 0, so 1.a gives [1,0].
	 */
	public static int[] parseVersion(String version) {
		String versionStr[] = StringUtils.split(version, ".");
		int[] versionArray = new int[versionStr.length];
		for(int i=0;i<versionStr.length;++i) {
			versionArray[i] = NumberUtils.toInt(versionStr[i], 0);
		}
		return versionArray;
	}

	/**
	 * True only when the record names a file that exists and whose Base64 MD5 equals the stored
	 * md5; an empty path or a read error gives false.
	 */
	public static boolean isDownloadFileValid(UpdateDO updateDO){
		boolean valid = false;
		if(!TextUtils.isEmpty(updateDO.getDowloadFile())){
			File file = new File(updateDO.getDowloadFile());
			try {
				if(file.isFile() && file.exists()
						&& MD5Util.md5AsBase64(file).equals(updateDO.getMd5())){
					valid = true;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
		return valid;
	}

	/**
	 * Requires both a valid file and a status of DOWNLOADED or INSTALLING, so a record left
	 * INSTALLING still counts as ready to install.
	 */
	public static boolean isDownloaded(UpdateDO updateDO){
		return isDownloadFileValid(updateDO) && (updateDO.status == DownloadStatusEnum.DOWNLOADED.type ||
				updateDO.status == DownloadStatusEnum.INSTALLING.type);
	}

	/**
	 * Never returns null. A missing record gives ERROR. Otherwise the record is attached, and the
	 * status is DOWNLOADED, DOWNLOADING, NONEWVERSION or UNDOWNLOADING, checked in that order.
	 */
	public static UpdateDOWrapper checkUpdateStatus(){

		//重置状态
		GlobalPreferences.putBoolean("update_has_new_version",false);

		UpdateDOWrapper wrapper = new UpdateDOWrapper();

		UpdateDO updateDO = UpdateStatusManager.getInstance().getUpdateDO();

		if(updateDO == null) {
			wrapper.status = UpdateCheckStatusEnum.ERROR;
		}else {
			wrapper.updateDO = updateDO;
			if (UpdateUtil.isDownloaded(updateDO)) {
				wrapper.status = UpdateCheckStatusEnum.DOWNLOADED;
				GlobalPreferences.putBoolean("update_has_new_version", true);
			} else {
				if (updateDO.status == DownloadStatusEnum.DOWNLOADING.type) {
					wrapper.status = UpdateCheckStatusEnum.DOWNLOADING;
				} else {

					// The manager is asked for a newer package only when the record is neither
					// downloaded nor downloading; that package's version is saved under
					// update_version_id.
					wrapper.setUpdateBean(UpdateStatusManager.getInstance().getUpdateBean());

					if (wrapper.getUpdateBean() == null) {
						wrapper.status = UpdateCheckStatusEnum.NONEWVERSION;
					} else {
						GlobalPreferences.putString("update_version_id", wrapper.getUpdateBean().getVersion());
						GlobalPreferences.putBoolean("update_has_new_version", true);
						wrapper.status = UpdateCheckStatusEnum.UNDOWNLOADING;
					}
				}
			}
		}

		return wrapper;
	}

	/**
	 * Upgrade level 2 passes null in place of the later button text. Back and outside touches are
	 * disabled, so the dialog closes only through a button.
	 */
	public static void showInstallDialog(Context mContext,final UpdateDO updatePackage,final UpdateInstallDialogListener listener){
		AlertDialog alertDialog = DialogUtil.customDialog(mContext,
				mContext.getString(R.string.update_ready_install_title),
				updatePackage.message,
				mContext.getString(R.string.update_install_now_hint),
				updatePackage.upgradeLevel==2?null:mContext.getString(R.string.update_install_later_hint),
				null,
				new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// Any button other than positive counts as cancel.
					switch (which) {
						case DialogInterface.BUTTON_POSITIVE:
							//立即安装
							UpdateStatusManager.getInstance().updateStatus(updatePackage.getId(), DownloadStatusEnum.INSTALLING);
							UpdateUtil.startInstall(StencilApp.context, updatePackage.dowloadFile);
							if (listener != null) {
								listener.onInstall(updatePackage);
							}
							break;
						default:
							if (listener != null) {
								listener.onCancel();
							}
						break;
					}
				}
		});
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.setCancelable(false);
		alertDialog.show();
	}

	/**
	 * Works like showInstallDialog; the positive button starts a download in NOTIFY mode through
	 * startDownloadService before calling onDownload.
	 */
	public static void showDownloadDialog(Context mContext ,final UpdateBean updatePackge, final UpdateDownloadDialogListener listener){
		AlertDialog alertDialog = DialogUtil.customDialog(mContext,
				mContext.getString(R.string.update_ready_download_title),
				updatePackge.getMessage(),
				mContext.getString(R.string.update_download_now_hint),
				updatePackge.getUpgradeLevel() == 2 ? null : mContext.getString(R.string.update_download_later_hint),
				null,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						switch (which) {
							case DialogInterface.BUTTON_POSITIVE:
								UpdateUtil.startDownloadService(updatePackge, DownloadMode.NOTIFY);
								if (listener != null) {
									listener.onDownload(updatePackge);
								}
								break;
							default:
								if (listener != null) {
									listener.onCancel();
								}
								break;
						}
					}
				}
		);
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.setCancelable(false);
		alertDialog.show();
	}

	/**
	 * Stores the mode's int code under INTENT_SILENT and the package as a parcelable under
	 * INTENT_PACKAGE, the keys that UpdateDownloadService reads back.
	 */
	public static void startDownloadService(UpdateBean updatePackge, DownloadMode mode){
		Intent intent = new Intent(StencilApp.context, UpdateDownloadService.class);
		intent.putExtra("INTENT_SILENT", mode.type);
		intent.putExtra("INTENT_PACKAGE", updatePackge);
		StencilApp.context.startService(intent);
	}

	public interface UpdateDownloadDialogListener {
		void onCancel();
		void onDownload(UpdateBean updatePackge);
	}

	public interface UpdateInstallDialogListener {
		void onCancel();
		void onInstall(UpdateDO updatePackage);
	}

	public static boolean isWifi(){
		if(StringUtils.equals("wifi", NetworkUtil.getNetConnType(StencilApp.context))){
			return true;
		}
		return false;
	}
}
