/*
 * Lists the devices of the experience center and opens the chosen one's control panel. The
 * constructor starts loading through DeviceListModel2. Its replies on mHandler either refresh the
 * list (222) or show an error (111), and both end the loading state. Selecting a device resolves
 * its gateway, picks one sub-device and saves both in selectedGw and selectedDev. openDevice then
 * checks the gateway versions and chooses an RN or H5 panel, first downloading a missing UI or
 * language package. The download callbacks reopen from those saved fields, so a newer selection
 * changes what a finishing download opens.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.android.device.TuyaSmartDevice;
import com.tuya.smart.android.device.bean.DevBean;
import com.tuya.smart.android.device.bean.GwBean;
import com.tuya.smart.android.device.bean.GwWrapperBean;
import com.tuya.smart.android.hardware.intranet.bean.HgwBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.personal.base.view.ITasteCenterView;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.R;
import com.syteno.stencil.global.model.I18nUpdateModel;
import com.syteno.stencil.global.model.TuyaUIDownloader;

import java.io.File;
import java.util.ArrayList;

import org.apache.commons.lang3.BooleanUtils;

/**
 *
 * 体验中心设备列表
 *
 */
public class TasteCenterPresenter extends BasePresenter {
    /**
     * The same Activity is also passed to the base presenter in the constructor.
     */
    protected Activity activity;
    private ITasteCenterView view;
    private DeviceListModel2 model;
    /**
     * Set by onDeviceSelected and read back by the download callbacks, which receive no device of
     * their own.
     */
    private DevBean selectedDev;
    private GwBean selectedGw;

    public TasteCenterPresenter(Activity context, ITasteCenterView view) {
        super(context);
        this.activity = context;
        this.view = view;
        model = new DeviceListModel2(context, mHandler);
        // Loading is requested before the view is told it started. Message 222 or 111 later calls
        // loadFinish.
        loadDevices();
        view.loadStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 222:
                view.updateDeviceList(model.getDevices());
                view.loadFinish();
                break;
            case 111:
                // The error text comes from the Result and is shown with the application context.
                Result result = (Result) msg.obj;
                UrlParserToast.showToast(activity.getApplicationContext(), result.getError());
                view.loadFinish();
                break;
        }

        return super.handleMessage(msg);
    }


    public void loadDevices() {
        model.loadDevices();
    }


    public void onItemSelected(Object o) {
        // Objects other than DeviceBean, null included, are ignored.
        if (o instanceof DeviceBean) {
            onDeviceSelected((DeviceBean) o);
        }
    }

    public void onDeviceSelected(DeviceBean deviceBean) {
        GwWrapperBean gwWrapperBean = model.getGatewayOf(deviceBean);
        if (gwWrapperBean.getDevMap().size() > 0) {
            // Takes whichever sub-device the map's values yield first, so with several sub-devices
            // the choice follows the map's iteration order.
            selectedDev = new ArrayList<>(gwWrapperBean.getDevMap().values()).get(0).getDevBean();
            // The chosen DevBean's name is overwritten with the gateway's name, and openH5Activity
            // later uses it as the panel title.
            selectedDev.setName(gwWrapperBean.getGwBean().getName());
            selectedGw = gwWrapperBean.getGwBean();

            openDevice(selectedGw, selectedDev);

        } else {
            UrlParserToast.showToast(activity, R.string.no_device_in_this_gw);
        }
    }

    /**
     * 检查升级，检查ui是否存在，
     * 根据ui类型决定开启哪个ui,h5,ui还是rn的ui
     */
    protected void openDevice(GwBean gwBean, DevBean devBean) {
        if (devBean == null) {

            Log.d("huohuo","taste onItemClick toaste no_device_found...");
            UrlParserToast.showToast(activity, R.string.no_device_found);

        } else {

            // gateway newer than the app knows: the app upgrade instead of the panel
            GwWrapperBean gwWrapperBean = TuyaSmartDevice.getInstance().getGw(gwBean.getGwId());
            // A gateway missing from the device cache skips the version check and goes straight to
            // choosing the UI.
            if (gwWrapperBean != null) {
                String hgwVer = null;
                HgwBean hgwBean = gwWrapperBean.getHgwBean();
                if (hgwBean != null) {
                    hgwVer = hgwBean.version;
                }
                // Gateways past hub version 3.2 or protocol version 2.2 ask for an app upgrade
                // instead of opening; a null hub version is passed as is.
                if (TuyaUtil.checkHgwLastVersion(hgwVer, 3.2f) ||
                        TuyaUtil.checkPvLastVersion(gwWrapperBean.getGwBean().getPv(), 2.2f)) {
                    DeviceUpgradeHelper.getInstance(activity).checkUpdate();
                    return;
                }
            }

            String ui = devBean.getUi();
            // The UI type is compared case-sensitively with "RN"; any other value, null included,
            // takes the H5 path.
            if (TextUtils.equals("RN", devBean.getUiType())) {
                // When the RN flag is false, the app update check runs and no panel opens.
                if (!devBean.getRnFind()) {
                    DeviceUpgradeHelper.getInstance(activity).checkUpdate();
                } else {
                    // The second argument is true on the RN path and false on the H5 path,
                    // matching the storage each path uses.
                    CachePaths.clearTmpFiles(ui, true);
                    if (CachePaths.isUiFileExists(ui)) {
                        openRnPanel(gwBean, devBean);
                    } else {
                        // After a successful download, the listener calls openRnPanel with the
                        // saved selection.
                        downloadUi(devBean, true);
                    }
                }
            } else {
                CachePaths.clearTmpFiles(ui, false);
                openByUiType(ui, gwBean, devBean);
            }
        }
    }


    private void openRnPanel(GwBean gwBean, DevBean devBean) {
        // An i18nTime of zero or less skips the language check. Otherwise the cached package for
        // that product and time must exist. For example, a time of 0 opens at once, while a
        // positive time with no cache file downloads first.
        if (devBean.getI18nTime() <= 0L || CachePaths.isCacheFileExists(devBean.getProductId(), devBean.getI18nTime())) {
            EventTracker.trackEvent(activity, "home_goto_rn");
            openRnActivity(gwBean, devBean);
        } else {
            updateI18nPackage(devBean.getProductId(), devBean.getI18nTime());
        }
    }


    protected void updateI18nPackage(String productId, long i18nTime) {
        ProgressDialogHelper.showDialogByResId(activity, R.string.ty_get_language_package);
        I18nUpdateModel i18nUpdateModel = new I18nUpdateModel();
        i18nUpdateModel.setPackage(productId, i18nTime);
        i18nUpdateModel.download(new I18nUpdateModel.I18nUpdateListener() {
            @Override
            public void onSuccess() {
                ProgressDialogHelper.dismissDialog();
                // Success restarts from openDevice, so the version and UI checks run again before
                // any panel opens.
                openDevice(selectedGw, selectedDev);
            }

            @Override
            public void onFailure(String code, String error) {
                ProgressDialogHelper.dismissDialog();
                // On failure only the error is shown, and no panel opens.
                UrlParserToast.showToast(activity, error);
            }
        });
    }

    protected void downloadUi(DevBean devBean, final Boolean isRN) {
        ProgressDialogHelper.showDialogByResId(activity, R.string.get_the_latest_ui_version);

        // isRN selects both the temporary and root directories from CachePaths for RN, or from
        // H5ResourceCache otherwise.
        TuyaUIDownloader downloader = new TuyaUIDownloader.Builder()
                .setUi(devBean.getUi())
                .setTmpDirectory(isRN ? CachePaths.getRnUiPath("tmp/") : H5ResourceCache.getUiPath("tmp/"))
                .setRootDirectory(isRN ? CachePaths.getRnRootDirectory() : H5ResourceCache.getRootDirectory())
                .setUiPhase(devBean.getUiPhase())
                .setUiType(devBean.getUiType())
                .build();
        downloader.setListener(new TuyaUIDownloader.IUIDownloaderListener() {

            @Override
            public void onProgress(TuyaUIDownloader.Builder builder, int progress) {
            }

            @Override
            public void onSuccess(TuyaUIDownloader.Builder builder) {
                ProgressDialogHelper.dismissDialog();
                // isRN is unboxed here. The H5 branch opens directly, while the RN branch goes
                // back through openRnPanel so its language check still runs.
                if (!isRN) {
                    openH5Activity(selectedGw, selectedDev);
                } else {
                    openRnPanel(selectedGw, selectedDev);
                }
            }

            @Override
            public void onFailure(TuyaUIDownloader.Builder builder, String code, String errorMsg) {
                ProgressDialogHelper.dismissDialog();
                // The toast shows the download error message.
                UrlParserToast.showToast(activity, errorMsg);
            }
        });
        downloader.start();
    }


    protected void openByUiType(String ui, GwBean gwBean, DevBean devBean) {
        // An existing index file for this UI counts as the H5 bundle being present, and the event
        // is tracked after navigation.
        if (H5ResourceCache.hasIndexFile(ui)) {
            openH5Activity(gwBean, devBean);
            EventTracker.trackEvent(activity, "home_goto_others");
        } else {
            downloadUi(devBean, false);
        }
    }

    protected void openRnActivity(GwBean gwBean, DevBean devBean) {

        // The RN panel activity class is looked up through Router by the key "panel_rn".
        Intent intent = new Intent(activity, Router.getInstance().getActivity("panel_rn"));
        intent.putExtra("gwId", gwBean.getGwId());
        intent.putExtra("devId", devBean.getDevId());
        intent.putExtra("uiPath", devBean.getUi());
        // isVDevice is set to true on both kinds of panel intent opened from this list.
        intent.putExtra("isVDevice", true);
        ActivityNavigator.navigate(activity, intent, 0, false);
    }

    protected void openH5Activity(GwBean gwBean, DevBean devBean) {

        String gwId = gwBean.getGwId();
        String devId = devBean.getDevId();
        Intent intent = new Intent(activity, Router.getInstance().getActivity("panel_h5"));
        intent.putExtra("Title", devBean.getName());
        intent.putExtra("Refresh", false);
        intent.putExtra("Toolbar", false);
        intent.putExtra("from_pannel", true);
        intent.putExtra("gwId", gwId);
        intent.putExtra("devId", devId);
        intent.putExtra("version", devBean.getVerSw());
        intent.putExtra("supportGroup", devBean.isSupportGroup());
        intent.putExtra("productId", devBean.getProductId());
        // BooleanUtils.isTrue turns a null share flag into false.
        intent.putExtra("share", BooleanUtils.isTrue(gwBean.getIsShare()));
        String url = "file://" + StorageUtils.getDeletableDirectory() + "/h5/" + devBean.getUi() + File.separator + "index.html";
        intent.putExtra("Uri", url);
        intent.putExtra("isVDevice", true);
        ActivityNavigator.navigate(activity, intent, 0, false);
    }
}
