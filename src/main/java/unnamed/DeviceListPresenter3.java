/*
 * Device list presenter for Bluetooth devices. It swaps in BleDeviceListPresenter as the list
 * source and reports at each resumeCheck whether Bluetooth is on. It handles link events by
 * refreshing a device's online state and checking its versions against a stored record. Devices of
 * ability 5 open their panel only over a paired link, get an offline dialog otherwise, and are
 * removed through BleTuyaDevice; other devices follow the parent's paths. A BusinessRequestHelper
 * is created on the first version request and released in onDestroy.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.tuya.ble.BLELinkPresenter;
import com.tuya.ble.BLEPresenter;
import com.tuya.ble.bean.BLEDevInfoBean;
import com.tuya.ble.event.BLELinkEvent;
import com.tuya.blelib.R;
import com.tuya.smart.android.device.bean.DevBean;
import com.tuya.smart.android.device.bean.GwBean;
import com.tuya.smart.android.device.bean.GwWrapperBean;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.base.view.IBaseDeviceListFragmentView;
import com.tuya.smart.home.white.view.IWhiteDeviceListFragmentView;
import com.tuya.smart.panel.base.activity.TYRCTSmartPanelActivity;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.app.StencilApp;
import com.syteno.stencil.base.fragment.BaseFragment;

public class DeviceListPresenter3 extends BaseDeviceListPresenter implements BLELinkEvent {
    /**
     * Null until the first version request, so onDestroy releases it only if it was created.
     */
    private BusinessRequestHelper versionChecker;

    public DeviceListPresenter3(BaseFragment fragment, IBaseDeviceListFragmentView view) {
        super(fragment, view);
    }

    @Override
    protected DeviceListModel createAdapter() {
        // resumeCheck casts dataSource to BleDeviceListPresenter, which throws ClassCastException
        // if dataSource holds any other type.
        return new BleDeviceListPresenter(activity, mHandler);
    }

    @Override
    public void resumeCheck() {
        super.resumeCheck();
        // The result, not just the request, gates scanning: when Bluetooth is off, the list source
        // skips the BLE scan.
        boolean isOpenBle = BLEPresenter.enableBluetooth(activity, 1010, false);
        ((BleDeviceListPresenter) dataSource).setBleOpen(isOpenBle);
    }

    @Override
    protected void onSceneAction() {
    }

    @Override
    public void onEvent(BleLinkEventModel bleLinkEventModel) {
        // The version check runs before the view update; the cast requires the view given to the
        // constructor to be an IWhiteDeviceListFragmentView.
        checkBleVersion(bleLinkEventModel.getDevId());
        ((IWhiteDeviceListFragmentView) view).updateDeviceState(bleLinkEventModel.getDevId(), bleLinkEventModel.isOnline());
    }

    /**
     * Compares the device's reported versions with the record stored under "ble_v" + devId and
     * asks again when there is no record, when the record does not split into exactly two parts,
     * or when either part differs. Example: a stored "1.2|2.0" with reported 1.3 and 2.0 triggers
     * a request; a stored "1.2|" splits into one part, so it triggers one too. Nothing happens
     * when the link manager has no device info.
     */
    private void checkBleVersion(String devId) {
        BLEDevInfoBean devInfoBean = BleLinkManager.getInstance(StencilApp.context).getDevInfo(devId);
        if (devInfoBean != null) {
            String curSoftVersion = devInfoBean.getDeviceVersionString();
            String curPvVersion = devInfoBean.getProtocalVersionString();
            String versionConfig = GlobalPreferences.getString("ble_v" + devId);
            if (TextUtils.isEmpty(versionConfig)) {
                requestBleVersion(devId, curSoftVersion, curPvVersion);
            } else {
                // stored as "softVersion|protocolVersion"
                String[] versions = versionConfig.split("\\|");
                if (versions.length == 2) {
                    if (!versions[0].equals(curSoftVersion) || !versions[1].equals(curPvVersion)) {
                        requestBleVersion(devId, curSoftVersion, curPvVersion);
                    }
                } else {
                    requestBleVersion(devId, curSoftVersion, curPvVersion);
                }
            }
        }
    }

    private void requestBleVersion(final String devId, final String softVer, final String pvVer) {
        if (versionChecker == null)
            versionChecker = new BusinessRequestHelper();
        versionChecker.requestVersion(devId, softVer, pvVer, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean jsonObject, String message) {
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean jsonObject, String message) {
                // The record is written only on success, so a failed request is retried at the
                // next link event for that device.
                GlobalPreferences.putString("ble_v" + devId, softVer + "|" + pvVer);
            }
        });
    }

    protected void openPanel(GwBean gwBean, DevBean devBean, String uuid) {
        Intent intent = new Intent(activity, TYRCTSmartPanelActivity.class);
        // The MAC from the link is passed under "ble_address".
        intent.putExtra("ble_address", uuid);
        intent.putExtra("gwId", gwBean.getGwId());
        intent.putExtra("devId", devBean.getDevId());
        intent.putExtra("uiPath", devBean.getUi());
        intent.putExtra("share", gwBean.getIsShare());
        ActivityNavigator.navigate(activity, intent, 0, false);
    }

    /**
     * The panel a language package download opens (loadI18nAndOpen) is a BLE device's too: it
     * gets the address of the device's link.
     */
    @Override
    protected void openPanelActivity(GwBean gwBean, DevBean devBean, long extraGroupId) {
        BLELinkPresenter presenter = BLEPresenter.getInstance(context).getLinkPresenter(devBean.getDevId());
        // Only ungrouped devices (-1) with a live link get the BLE panel; grouped devices or ones
        // without a link use the parent's panel.
        if (presenter != null && extraGroupId == -1) {
            openPanel(gwBean, devBean, presenter.getMac());
        } else {
            super.openPanelActivity(gwBean, devBean, extraGroupId);
        }
    }

    protected void openRnPanel(GwBean gwBean, DevBean devBean, String uuid, boolean panelDownload) {
        String ui = devBean.getUi();
        // Devices whose UI type is not RN are ignored here, and nothing opens.
        if (TextUtils.equals("RN", devBean.getUiType())) {
            // Without getRnFind, the update check runs and no panel opens on this call.
            if (!devBean.getRnFind()) {
                DeviceUpgradeHelper.getInstance(activity).checkUpdate();
            } else {
                CachePaths.clearTmpFiles(ui, true);
                // Order matters: missing UI files go first to openDeviceWithGroup with no group.
                // Next, a missing language cache for a positive i18nTime goes to loadI18nAndOpen
                // with group -1, which reaches the BLE branch of openPanelActivity. Only when both
                // exist is the panel opened directly.
                if (!CachePaths.isUiFileExists(ui)) {
                    openDeviceWithGroup(devBean, null, panelDownload);
                } else if (devBean.getI18nTime() > 0 && !CachePaths.isCacheFileExists(devBean.getProductId(), devBean.getI18nTime())) {
                    loadI18nAndOpen(devBean.getProductId(), devBean.getI18nTime(), -1L);
                    return;
                } else {
                    openPanel(gwBean, devBean, uuid);
                    EventTracker.trackEvent(activity, "home_goto_rn");
                }
            }
        }
    }

    @Override
    public void openAddDevice(boolean canAddHubDevice) {
        // canAddHubDevice is ignored, and context must be an Activity for the cast to succeed.
        new ProviderActionBusiness().addDevice((Activity) context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (versionChecker != null) {
            versionChecker.onDestroy();
        }
    }

    @Override
    protected void onGwDeviceReady(DeviceBean deviceBean, GroupBean groupBean, GwWrapperBean gwWrapperBean, boolean panelDownloaded) {
        // Uses currentGw and currentDev for the panel, not the deviceBean and gwWrapperBean
        // arguments; a missing or unpaired link shows the offline dialog instead.
        if (deviceBean.getAbility() == 5) {
            BLELinkPresenter presenter = BLEPresenter.getInstance((Context) activity).getLinkPresenter(deviceBean.getDevId());
            if (presenter == null || !presenter.isPaired())
                showOfflineDialog(deviceBean);
            else
                openRnPanel(currentGw, currentDev, presenter.getMac(), panelDownloaded);
        } else
            super.onGwDeviceReady(deviceBean, groupBean, gwWrapperBean, panelDownloaded);
    }

    @Override
    protected void onDeviceReady(DeviceBean deviceBean) {
        if (deviceBean.getAbility() == 5) {
            ProgressDialogHelper.showDialogByResId(activity, R.string.loading);
            BLELinkPresenter linkManager = BLEPresenter.getInstance(StencilApp.context).getLinkPresenter(deviceBean.getDevId());
            // uuid stays null when there is no link, and the removal is still attempted with it.
            String uuid = null;
            if (linkManager != null)
                uuid = linkManager.getMac();
            BleTuyaDevice tuyaBLEDevice = new BleTuyaDevice(StencilApp.context, deviceBean.getDevId(), uuid);
            // Shares removeCallback with the parent, which dismisses the loading dialog shown
            // above.
            tuyaBLEDevice.removeDevice(removeCallback);
        } else {
            super.onDeviceReady(deviceBean);
        }
    }

    private void showOfflineDialog(final DeviceBean deviceBean) {
        // isShared picks both the label of the positive button and what that button does.
        final boolean isShared = deviceBean.isShare;
        DialogUtil.customDialog(activity, activity.getString(R.string.title_device_offline),
                activity.getString(R.string.content_device_offline),
                activity.getString(isShared ? R.string.ty_offline_delete_share : R.string.cancel_connect),
                activity.getString(R.string.right_button_device_offline),
                activity.getString(R.string.left_button_device_offline),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            // The neutral button opens the browser; any button without a case here
                            // does nothing in this listener.
                            case DialogInterface.BUTTON_NEUTRAL:
                                ActivityNavigator.openBrowser(activity, activity.getString(R.string.left_button_device_offline), "");
                                break;
                            case DialogInterface.BUTTON_POSITIVE:
                                // A shared device opens the friend screen at tab 1; an owned
                                // device asks for confirmation and, on the positive answer, is
                                // removed through onDeviceReady.
                                if (isShared) {
                                    Intent intent = new Intent(activity, RouteManager.getInstance().getActivityClass("friend"));
                                    intent.putExtra("current_tab", 1);
                                    activity.startActivity(intent);
                                } else
                                    DialogUtil.showConfirmDialog(activity, activity.getString(R.string.device_confirm_remove), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (which == DialogInterface.BUTTON_POSITIVE)
                                                onDeviceReady(deviceBean);
                                        }
                                    });
                                break;
                        }
                    }
                }).show();
    }

}
