package unnamed;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.syteno.stencil.app.StencilApp;
import com.syteno.stencil.bean.UpdateBean;
import com.syteno.stencil.component.update.DownloadMode;
import com.syteno.stencil.component.update.DownloadStatusEnum;
import com.syteno.stencil.component.update.UpdateUtil;
import com.syteno.stencil.sqlite.model.UpdateDO;
import com.syteno.stencil.sqlite.service.UpdateService;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;

import java.io.File;
import java.util.Date;

/**
 * The app update state: the update record of the running app version (UpdateService), the newer version
 * the cloud offers, and its download through the system DownloadManager (DownloadStatusService takes
 * over when the download completes).
 */
public class UpdateStatusManager {
    private static final String TAG = "UpdateStatusManager";
    private static UpdateStatusManager instance;

    public static synchronized UpdateStatusManager getInstance() {
        if (instance == null) {
            instance = new UpdateStatusManager();
        }
        return instance;
    }

    /** The record of the running app version, made on first use; null when the database can't be read. */
    public synchronized UpdateDO getUpdateDO() {
        try {
            String appVersion = BuildFlags.getAppVersion();
            UpdateDO updateDO = UpdateService.getInstance().getByVersion(appVersion);
            if (updateDO == null) {
                updateDO = new UpdateDO();
                updateDO.currentVersion = appVersion;
                updateDO.version = appVersion;
                updateDO.downloadId = "0";
                updateDO.url = "";
                updateDO.md5 = "";
                updateDO.message = "";
                updateDO.dowloadFile = "";
                updateDO.status = DownloadStatusEnum.INIT.type;
                updateDO.gmtCreate = new Date();
                updateDO.id = UpdateService.getInstance().create(updateDO);
            }
            return updateDO;
        } catch (RuntimeException e) {
            L.e(TAG, "update record unreadable: " + e.getMessage());
            return null;
        }
    }

    /** The newest app version the cloud offers, when it is newer than the running one; else null. */
    public UpdateBean getUpdateBean() {
        UpdateBean updateBean = new Business().syncRequest(new ApiParams("tuya.m.app.version.get", "1.0"), UpdateBean.class);
        if (updateBean == null || TextUtils.isEmpty(updateBean.getVersion())
                || UpdateUtil.compareVersion(updateBean.getVersion(), BuildFlags.getAppVersion()) <= 0) {
            return null;
        }
        return updateBean;
    }

    public void updateStatus(long id, DownloadStatusEnum status) {
        UpdateService.getInstance().updateStatusById(id, status);
    }

    /** Hands the package's url to the DownloadManager and records the download in the update record. */
    public synchronized void download(UpdateBean updateBean, DownloadMode mode) {
        UpdateDO updateDO = getUpdateDO();
        if (updateDO == null) {
            return;
        }
        Context context = StencilApp.context;
        String fileName = "update_" + updateBean.getVersion() + ".apk";
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName);
        file.delete();
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(updateBean.getUrl()));
        request.setTitle(StencilApp.appName);
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, fileName);
        long downloadId = ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);

        updateDO.downloadId = String.valueOf(downloadId);
        updateDO.dowloadFile = file.getPath();
        updateDO.version = updateBean.getVersion();
        updateDO.url = updateBean.getUrl();
        updateDO.md5 = updateBean.getMd5();
        updateDO.message = updateBean.getMessage();
        updateDO.upgradeLevel = updateBean.getUpgradeLevel();
        updateDO.silent = mode.type;
        updateDO.status = DownloadStatusEnum.DOWNLOADING.type;
        UpdateService.getInstance().update(updateDO);
    }
}
