/*
 * Checks whether a newer app build is available and, once the user agrees, installs a finished
 * download, starts a download, or reports the current state. checkUpdate runs the lookup in a
 * CheckVersionTask from a worker thread and waits up to five seconds for its result. It then
 * switches to the UI thread to show a dialog that cannot be cancelled. Only that dialog's positive
 * button reaches handleUpdateStatus, which switches on the wrapper's status. The helper holds only
 * the activity it was built with, and getInstance returns a new helper on each call.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.R;
import com.syteno.stencil.app.StencilApp;
import com.syteno.stencil.component.update.DownloadMode;
import com.syteno.stencil.component.update.DownloadStatusEnum;
import com.syteno.stencil.component.update.UpdateUtil;
import com.syteno.stencil.sqlite.model.UpdateDOWrapper;

import java.util.concurrent.TimeUnit;

public class DeviceUpgradeHelper {
    private Activity activity;

    public static DeviceUpgradeHelper getInstance(Activity activity) {
        return new DeviceUpgradeHelper(activity);
    }

    public DeviceUpgradeHelper(Activity mActivity) {
        activity = mActivity;
    }

    public void checkUpdate() {
        // With no network, the lookup is skipped and only the network-error toast is shown.
        if (NetworkUtil.isNetworkAvailable(activity)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // execute() runs the lookup on AsyncTask's background executor, and get()
                        // blocks this worker thread, not the UI thread, for at most five seconds.
                        // A timeout, an interruption or a failure inside the task throws into the
                        // catch below, which only logs it.
                        final UpdateDOWrapper updateDOWrapper = new CheckVersionTask().execute().get(5, TimeUnit.SECONDS);
                        // A finishing activity and a null result both end in the generic error
                        // toast instead of a dialog.
                        if (activity.isFinishing() || null == updateDOWrapper) {
                            ToastUtil.showToast(activity, R.string.system_error);
                        } else {
                            // The dialog is built on the UI thread, so the call is posted there
                            // from the worker thread.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showUpgradeDialog(updateDOWrapper);
                                }
                            });

                        }
                    } catch (Exception e) {
                        L.e("TYRCTUpdateUtil", "CheckVersionTask error:" + e.getMessage());
                    }
                }
            }).start();
        } else {
            ToastUtil.showToast(activity, R.string.ty_network_error);
        }
    }

    private void showUpgradeDialog(final UpdateDOWrapper updateDOWrapper) {
        AlertDialog dialog = DialogUtil.customDialog(activity,
                null,
                activity.getString(R.string.ty_app_upgrade_tips),
                activity.getString(R.string.update_download_now_hint),
                activity.getString(R.string.update_download_later_hint),
                null,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is dismissed before any install or download begins; the
                        // negative and neutral buttons do nothing more.
                        dialog.dismiss();
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                handleUpdateStatus(updateDOWrapper);
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                            case DialogInterface.BUTTON_NEUTRAL:
                                break;
                        }
                    }
                });
        // Neither a touch outside the dialog nor the back key closes it, so it ends only through
        // one of its buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }


    private void handleUpdateStatus(UpdateDOWrapper updateDOWrapper) {
        // Example: a DOWNLOADED wrapper has its stored record marked INSTALLING by id, and the
        // installer is launched on the downloaded file. UNDOWNLOADING starts the download service
        // in NOTIFY mode. Any status not listed falls through to the no-new-version toast.
        switch (updateDOWrapper.status) {
            case DOWNLOADED:
                UpdateStatusManager.getInstance().updateStatus(updateDOWrapper.getUpdateDO().getId(), DownloadStatusEnum.INSTALLING);
                UpdateUtil.startInstall(StencilApp.context, updateDOWrapper.getUpdateDO().dowloadFile);
                break;
            case DOWNLOADING:
                ToastUtil.showToast(activity, R.string.update_downloading);
                break;
            case UNDOWNLOADING:
                UpdateUtil.startDownloadService(updateDOWrapper.getUpdateBean(), DownloadMode.NOTIFY);
                break;
            default:
                ToastUtil.showToast(activity, R.string.update_no_new_version);
                break;
        }
    }

    /**
     * Runs the blocking update lookup off the calling thread. Its result is read through get() in
     * checkUpdate, not through onPostExecute.
     */
    class CheckVersionTask extends AsyncTask<Void, Void, UpdateDOWrapper> {

        private CheckVersionTask() {
        }

        @Override
        protected UpdateDOWrapper doInBackground(Void... params) {
            return fetchUpdate(params);
        }

        protected UpdateDOWrapper fetchUpdate(Void... params) {
            UpdateDOWrapper updateDOWrapper = UpdateUtil.checkUpdateStatus();
            return updateDOWrapper;
        }
    }
}
