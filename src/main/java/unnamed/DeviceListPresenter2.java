/*
 * Presents the home device list: it fills the view from a list data source and reacts to event-bus
 * notifications (network and MQTT state, gateway and list changes, panel downloads, group jumps)
 * by reloading the list or opening a device. A selected device or group enters through
 * handleObject. A group is resolved to one member device. openGwDevice then stores currentDev and
 * currentGw from the gateway wrapper and passes control to the subclass through onGwDeviceReady.
 * onDeviceClick chooses between an app upgrade prompt, an H5 panel, an RN panel or a panel
 * download. A finished download returns through the PanelDownloadEventModel handler, which
 * re-enters handleObject with panelDownloaded set to true so that a second download is not
 * started.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.base.event.MqttStatusEvent;
import com.tuya.smart.android.base.event.MqttStatusEventModel;
import com.tuya.smart.android.base.event.NetWorkStatusEvent;
import com.tuya.smart.android.base.event.NetWorkStatusEventModel;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.android.device.TuyaSmartDevice;
import com.tuya.smart.android.device.bean.DevBean;
import com.tuya.smart.android.device.bean.DevWrapperBean;
import com.tuya.smart.android.device.bean.GwBean;
import com.tuya.smart.android.device.bean.GwWrapperBean;
import com.tuya.smart.android.device.event.DeviceListChangeEvent;
import com.tuya.smart.android.device.event.DeviceListChangeEventModel;
import com.tuya.smart.android.device.event.GwRelationEvent;
import com.tuya.smart.android.device.event.GwRelationUpdateEventModel;
import com.tuya.smart.android.device.event.GwUpdateEvent;
import com.tuya.smart.android.device.event.GwUpdateEventModel;
import com.tuya.smart.android.device.model.MqttManager;
import com.tuya.smart.android.hardware.intranet.bean.HgwBean;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.home.base.view.IBaseDeviceListFragmentView;
import com.tuya.smart.home.white.view.IWhiteDeviceListFragmentView;
import com.tuya.smart.panel.base.activity.PanelMoreActivity;
import com.tuya.smart.panel.base.activity.TYRCTSmartPanelActivity;
import com.tuya.smart.panel.group.activity.GroupDeviceListActivity;
import com.tuya.smart.panel.webview.activity.SmartDeviceActivity;
import com.tuya.smart.sdk.TuyaGroup;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.R;
import com.syteno.stencil.app.StencilApp;
import com.syteno.stencil.base.fragment.BaseFragment;
import com.syteno.stencil.event.GroupDeviceJumpEvent;
import com.syteno.stencil.event.MyDeviceUpdateEvent;
import com.syteno.stencil.event.OpenDevControlPanelEvent;
import com.syteno.stencil.event.PanelDownloadEvent;
import com.syteno.stencil.event.UIUpdateEvent;
import com.syteno.stencil.event.type.DevControlPanelEventModel;
import com.syteno.stencil.event.type.GroupDeviceJumpEventModel;
import com.syteno.stencil.event.type.MyDeviceListUpdateModel;
import com.syteno.stencil.event.type.PanelDownloadEventModel;
import com.syteno.stencil.event.type.UIUpdateEventModel;
import com.syteno.stencil.global.model.I18nUpdateModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import org.apache.commons.lang3.BooleanUtils;

public abstract class DeviceListPresenter2 extends DeviceListPresenter implements MqttStatusEvent, NetWorkStatusEvent,
        DeviceListChangeEvent, GwRelationEvent, GwUpdateEvent, GroupDeviceJumpEvent, MyDeviceUpdateEvent, OpenDevControlPanelEvent,
        PanelDownloadEvent, UIUpdateEvent {
    /**
     * First device of the gateway last opened through openGwDevice, renamed to the gateway's name;
     * the i18n download callback in loadI18nAndOpen reopens this device, and onDestroy clears it.
     */
    protected DevBean currentDev;
    /**
     * Gateway bean paired with currentDev, set together with it in openGwDevice and read by the
     * i18n download callback.
     */
    protected GwBean currentGw;

    /**
     * Order matters: dataSource must be assigned before refreshList, because updateList reads it,
     * and loadStart shows the loading state that updateList ends with loadFinish.
     */
    public DeviceListPresenter2(BaseFragment fragment, IBaseDeviceListFragmentView view) {
        super(fragment, view);
        initEventBus();
        dataSource = createAdapter();
        this.view.loadStart();
        refreshList(true);
    }

    /**
     * Overridable factory for the list data source; the default binds it to the host activity and
     * this presenter's handler.
     */
    protected DeviceListModel createAdapter() {
        return new ShowMoreDevicePresenter(activity, mHandler);
    }


    /**
     * Shows the loading state and asks the SDK to query gateways; unlike refreshList, it does not
     * read dataSource itself.
     */
    public void refresh() {
        view.loadStart();
        queryGwList2();
    }

    protected abstract void onDeviceReady(DeviceBean currentDev);

    /**
     * Called by openGwDevice only after currentDev and currentGw are set; groupBean is null when a
     * single device was chosen, and panelDownloaded is true when the call follows a finished panel
     * download.
     */
    protected abstract void onGwDeviceReady(DeviceBean deviceBean, GroupBean groupBean, GwWrapperBean gwWrapperBean, boolean panelDownloaded);

    /**
     * Launches the RN panel screen; an extraGroupId of -1 means "no group", so the extra_group_id
     * extra is omitted.
     */
    protected void openPanelActivity(GwBean gwBean, DevBean devBean, long extraGroupId) {
        Intent intent = new Intent(activity, TYRCTSmartPanelActivity.class);
        intent.putExtra("gwId", gwBean.getGwId());
        intent.putExtra("devId", devBean.getDevId());
        intent.putExtra("uiPath", devBean.getUi());
        intent.putExtra("share", gwBean.getIsShare());
        if (-1 != extraGroupId) {
            intent.putExtra("extra_group_id", extraGroupId);
        }
        ActivityNavigator.navigate(activity, intent, 0, false);
    }

    /**
     * Turns a nullable group into the -1 "no group" id expected by openDevicePanel.
     */
    protected void openDeviceWithGroup(DevBean devBean, GroupBean groupBean, boolean panelDownloaded) {
        long groupId = -1;
        if (groupBean != null) {
            groupId = groupBean.getId();
        }
        openDevicePanel(devBean, groupId, panelDownloaded);
    }

    /**
     * When panelDownloaded is true a download already finished but the panel still could not be
     * opened, so an unzip error is shown instead of downloading again; otherwise the progress
     * dialog shown here is dismissed by the PanelDownloadEventModel handler on status 1 or 3.
     */
    protected void openDevicePanel(DevBean devBean, long groupId, boolean panelDownloaded) {
        if (panelDownloaded) {
            ToastUtil.showToast(activity, R.string.download_unzip_error);
        } else {
            ProgressDialogHelper.showDialogByResId(activity, R.string.get_the_latest_ui_version);
            UiDownloadManager.getInstance().downloadForDevice(devBean, groupId, 1);
        }
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Opens the control panel for one device. Checks run in this order: missing device,
     * environment mismatch, hub or protocol version newer than the app knows (app upgrade
     * prompt), then the panel type.
     * H5 panels open when cached. RN panels open when the UI file exists. Otherwise the panel is
     * downloaded.
     */
    protected void onDeviceClick(GwBean gw, DevBean currentDev, long extraGroupId, boolean panelDownloaded) {
        if (currentDev == null) {
            ToastUtil.showToast(activity, R.string.no_device_found);
        } else {
            L.d("DeviceListFragmentPresenter", "onItemClick: " + gw.getGwId());
            StencilApp.EnvConfig envConfig = AppInitializer.getEnvConfig();
            // Example: a gateway of type "w" with runtime env "prod" is rejected when the app is
            // not in the ONLINE config, while a gateway of type "v" always passes this check.
            if (!TextUtils.equals("v", gw.getGwType()) && !StencilApp.EnvConfig.ONLINE.equals(envConfig)
                    && "prod".equals(gw.getRuntimeEnv())) {
                ToastUtil.showToast(activity, R.string.env_wrong_tip);
            } else {
                // A null wrapper skips the version checks entirely and goes straight to the panel
                // choice.
                GwWrapperBean wrapperBean = TuyaSmartDevice.getInstance().getGw(gw.getGwId());
                if (wrapperBean != null) {
                    // Stays null when the wrapper has no hub bean, and is passed to
                    // checkHgwLastVersion as null.
                    String hgwversion = null;
                    HgwBean hgwBean = wrapperBean.getHgwBean();
                    if (hgwBean != null) {
                        hgwversion = hgwBean.version;
                    }
                    // A hub or protocol version newer than this app knows (past 3.2 or 2.2)
                    // forces the app upgrade prompt, and the panel is not opened.
                    if (TuyaUtil.checkHgwLastVersion(hgwversion, 3.2f) || TuyaUtil.checkPvLastVersion(wrapperBean.getGwBean().getPv(), 2.2f)) {
                        DeviceUpgradeHelper.getInstance(activity).checkUpdate();
                        return;
                    }
                }
                String devUi = currentDev.getUi();
                // Any UI type other than "RN", including null, takes the H5 path; TextUtils.equals
                // tolerates null.
                if (!TextUtils.equals("RN", currentDev.getUiType())) {
                    CachePaths.clearTmpFiles(devUi, false);
                    if (H5ResourceCache.hasIndexFile(devUi)) {
                        openH5Panel(gw, currentDev, extraGroupId);
                    } else {
                        openDevicePanel(currentDev, extraGroupId, panelDownloaded);
                    }
                } else if (!currentDev.getRnFind()) {
                    DeviceUpgradeHelper.getInstance(activity).checkUpdate();
                } else {
                    // The flag passed to clearTmpFiles is true on the RN path and false on the H5
                    // path.
                    CachePaths.clearTmpFiles(devUi, true);
                    if (CachePaths.isUiFileExists(devUi)) {
                        openRnPanel(gw, currentDev, extraGroupId);
                    } else {
                        openDevicePanel(currentDev, extraGroupId, panelDownloaded);
                    }
                }
            }
        }
    }

    /**
     * Tags 2 and 4 must carry a DeviceBean and tags 5 and 3 a GroupBean, otherwise the cast throws
     * ClassCastException. The device page is given group id -1, the group page a null device id,
     * and any other tag does nothing.
     */
    @Override
    protected void openDetailPage(int tag, Object object) {
        if (tag == 2 || tag == 4) {
            DeviceBean deviceBean = (DeviceBean) object;
            PanelMoreActivity.gotPanelMoreActivity(activity, tag, deviceBean.getDevId(), deviceBean.getName(), null, -1);
        }
        if (tag == 5 || tag == 3) {
            GroupBean groupBean = (GroupBean) object;
            PanelMoreActivity.gotPanelMoreActivity(activity, tag, null, groupBean.getName(), null, groupBean.getId());
        }
    }

    private void openH5Panel(GwBean gw, DevBean device, long groupId) {
        openH5Activity(gw, device, groupId);
        EventTracker.trackEvent(activity, "home_goto_h5");
    }

    /**
     * A panel with an i18n timestamp above 0 and no cached language file for that product and
     * timestamp downloads the language package first; an i18n time of 0 opens directly.
     */
    private void openRnPanel(GwBean gw, DevBean currentDev, long extraGroupId) {
        if ((currentDev.getI18nTime() > 0) && (!CachePaths.isCacheFileExists(currentDev.getProductId(), currentDev.getI18nTime()))) {
            loadI18nAndOpen(currentDev.getProductId(), currentDev.getI18nTime(), extraGroupId);
        } else {
            openPanelActivity(gw, currentDev, extraGroupId);
            EventTracker.trackEvent(activity, "home_goto_rn");
        }
    }

    private void openH5Activity(GwBean gw, DevBean dev, long groupId) {
        String gwId = gw.getGwId();
        String devId = dev.getDevId();
        Intent intent = new Intent(activity, SmartDeviceActivity.class);
        intent.putExtra("Title", dev.getName());
        intent.putExtra("Refresh", false);
        intent.putExtra("Toolbar", true);
        intent.putExtra("from_pannel", true);
        intent.putExtra("gwId", gwId);
        intent.putExtra("devId", devId);
        intent.putExtra("version", dev.getVerSw());
        intent.putExtra("supportGroup", dev.isSupportGroup());
        intent.putExtra("productId", dev.getProductId());
        intent.putExtra("share", BooleanUtils.isTrue(gw.getIsShare()));
        String uri = "file://" + StorageUtils.getDeletableDirectory() + "/h5/" +
                dev.getUi() + File.separator + "index.html";
        intent.putExtra("Uri", uri);
        if (-1 != groupId) {
            intent.putExtra("extra_group_id", groupId);
        }
        ActivityNavigator.navigate(activity, intent, 0, false);
    }

    /**
     * Only fires the SDK gateway query; nothing is returned to the caller.
     */
    public void queryGwList2() {
        TuyaSmartDevice.getInstance().queryGwList();
    }

    /**
     * Dropping pending 10212 messages keeps a delayed group jump from opening a group after the
     * screen is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        currentDev = null;
        currentGw = null;
        mHandler.removeMessages(10212);
        ResourceBundle.clearCache();
        dataSource.onDestroy();
    }

    /**
     * Only downloads whose origin is 1 are handled. Status 1 re-fetches the bean from the SDK by
     * id and reopens it with panelDownloaded true (type 1 is a device, type 2 a group, other types
     * only dismiss the dialog). Status 3 shows the error, and other statuses leave the dialog up.
     */
    @Override
    public void onEventMainThread(PanelDownloadEventModel bean) {
        UiDownloadManager.UiDownloaderBean downloaderBean = bean.getDownloaderBean();
        if (1 != downloaderBean.getFrom()) {
            return;
        }
        switch (bean.getStatus()) {
            case 1:
                ProgressDialogHelper.dismissDialog();
                int type = downloaderBean.getType();
                if (type == 1) {
                    handleObject(TuyaUser.getDeviceInstance().getDev(downloaderBean.getDevId()), true);
                } else if (type == 2) {
                    // longValue unboxes the group id, so a null id here throws
                    // NullPointerException.
                    handleObject(TuyaUser.getDeviceInstance().getGroupBean(downloaderBean.getGroupId().longValue()), true);
                }
                break;
            case 3:
                ProgressDialogHelper.dismissDialog();
                ToastUtil.showToast(activity, bean.getError());
                break;
            default:
        }
    }

    /**
     * The event's gateway id is looked up as a device id; because that device may not be in the
     * SDK cache yet, a background task polls for it while a loading dialog is shown.
     */
    @Override
    public void onEventMainThread(DevControlPanelEventModel event) {
        L.d("DeviceListFragmentPresenter", "onEventMainThread: " + event.getGwId());

        ProgressDialogHelper.showDialogByResId(activity, R.string.loading);
        new AsyncTask() {
            // Counts sleeps across the polling loop; it is shared by the whole task, not reset per
            // lookup.
            int count = 0;

            @Override
            protected Object doInBackground(Object[] objects) {
                return queryDevice((Void[]) objects);
            }

            @Override
            protected void onPostExecute(Object o) {
                // Runs on the main thread, so opening the device and dismissing the dialog happen
                // there.
                onDeviceLoaded((DeviceBean) o);
            }

            // polls every 100 ms, at most 500 times, until the device is known
            protected DeviceBean queryDevice(Void... params) {
                DeviceBean deviceBean;

                // The longest wait is about 500 × 100 ms = 50 seconds, after which null is
                // returned. An interrupted sleep is swallowed, but count was already incremented,
                // so it still moves the loop toward its limit.
                do {
                    deviceBean = TuyaUser.getDeviceInstance().getDev(event.getGwId());
                    if (deviceBean != null) {
                        return deviceBean;
                    }
                    try {
                        count++;
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                    }
                } while (count < 500);
                return deviceBean;
            }

            // On timeout nothing opens and the dialog is simply dismissed.
            protected void onDeviceLoaded(DeviceBean result) {
                if (result != null) {
                    handleSelected(result);
                }
                ProgressDialogHelper.dismissDialog();
            }
        }.execute(new Void[0]);
    }

    public void openAddDevice(boolean closeAutoScan) {
        new ProviderActionBusiness().addDevice(activity);
    }

    @Override
    public void onEventMainThread(GwRelationUpdateEventModel event) {
        L.d("DeviceListFragmentPresenter", "GwRelationUpdateEventModel");
        reloadDevices();
    }

    @Override
    public void onEventMainThread(GwUpdateEventModel event) {
        L.d("DeviceListFragmentPresenter", "GwUpdateEventModel");
        reloadDevices();
    }

    /**
     * The device id is used as the gateway id for the lookup. The first entry in the device map's
     * iteration order becomes currentDev, and its name is overwritten with the gateway's name. A
     * missing wrapper does nothing at all, while an empty map shows a toast.
     */
    private void openGwDevice(DeviceBean deviceBeans, GroupBean groupBeans, boolean panelDownloaded) {
        GwWrapperBean wrapperBean = TuyaSmartDevice.getInstance().getGw(deviceBeans.getDevId());
        if (wrapperBean != null) {
            if (wrapperBean.getDevMap().size() > 0) {
                currentDev = new ArrayList<DevWrapperBean>(wrapperBean.getDevMap().values()).get(0).getDevBean();
                currentDev.setName(wrapperBean.getGwBean().getName());
                currentGw = wrapperBean.getGwBean();
                onGwDeviceReady(deviceBeans, groupBeans, wrapperBean, panelDownloaded);
            } else {
                ToastUtil.showToast(activity, R.string.no_device_in_this_gw);
            }
        }
    }

    /**
     * Entry point for a user selection, which has never been preceded by a panel download.
     */
    public void handleSelected(Object object) {
        handleObject(object, false);
    }

    /**
     * Null shows a "removed" toast, a GroupBean goes through openGroup, a DeviceBean through
     * openGwDevice, and any other type is ignored.
     */
    public void handleObject(Object object, boolean panelDownloaded) {
        if (object == null) {
            ToastUtil.showToast(activity, R.string.ty_share_add_remove);
        } else {
            if (object instanceof GroupBean) {
                GroupBean groupBean = (GroupBean) object;
                openGroup(groupBean, panelDownloaded);
            } else {
                if (object instanceof DeviceBean) {
                    openGwDevice((DeviceBean) object, null, panelDownloaded);
                }
            }
        }
    }

    /**
     * Combines the new network state with the SDK's current MQTT state.
     */
    @Override
    public void onEvent(NetWorkStatusEventModel eventModel) {
        isConnectionReady(eventModel.isAvailable(), TuyaSmartDevice.getInstance().isMqttConnect());
    }

    /**
     * 网络可用 且 长链接通道可用
     */
    private boolean isConnectionReady(boolean isNetworkAvailable, boolean mqttIsOk) {
        // Only a network loss shows the tip. With the network up and MQTT down, the method returns
        // false and leaves the tip as it was. Example: (true, true) hides the tip, (true, false)
        // changes nothing, and (false, any) shows ty_no_net_info. Callers here ignore the result.
        if (isNetworkAvailable) {
            if (mqttIsOk) {
                updateNetworkTip(true, -1);
                return true;
            }
        } else {
            updateNetworkTip(false, R.string.ty_no_net_info);
        }
        return false;
    }

    /**
     * Combines the new MQTT state with the current network availability.
     */
    @Override
    public void onEvent(MqttStatusEventModel mqttStatusEventModel) {
        isConnectionReady(NetworkUtil.isNetworkAvailable(activity), mqttStatusEventModel.isAvailable());
    }

    @Override
    public void onEventMainThread(UIUpdateEventModel bean) {
        // Type 909 shows the empty view, which requires the view to be an
        // IWhiteDeviceListFragmentView; any other view type would throw ClassCastException.
        if (bean.getTpye() == 909) {
            ((IWhiteDeviceListFragmentView) view).setEmptyViewVisible(true);
        }
    }

    /**
     * On success it reruns onDeviceClick with the stored currentGw and currentDev rather than with
     * its arguments, so those fields must still hold the clicked device. Because panelDownloaded
     * is passed as true, a still-missing panel then shows the unzip error instead of starting a
     * download.
     */
    protected void loadI18nAndOpen(final String productId, final long version, final long extraGroupId) {
        ProgressDialogHelper.showDialogByResId(activity, R.string.ty_get_language_package);
        I18nUpdateModel i18nUpdateModel = new I18nUpdateModel();
        i18nUpdateModel.setPackage(productId, version);
        i18nUpdateModel.download(new I18nUpdateModel.I18nUpdateListener() {
            @Override
            public void onSuccess() {
                ProgressDialogHelper.dismissDialog();
                onDeviceClick(currentGw, currentDev, extraGroupId, true);
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                ProgressDialogHelper.dismissDialog();
                ToastUtil.showToast(activity, errorMsg);
            }
        });
    }

    /**
     * 9120 pushes the data source's current items without reloading them; 10000 shows the error
     * carried by a Result; 10212 is the delayed group jump posted by
     * onEvent(GroupDeviceJumpEventModel), with a boxed Long as its payload; 911123 ends the
     * loading state. Unknown codes are ignored, and every path returns false.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 9120:
                view.updateDeviceData(dataSource.getItems());
                break;

            case 10000:
                ProgressDialogHelper.dismissDialog();
                ToastUtil.showToast(activity, ((Result) msg.obj).getError());
                break;
            case 10212:
                long groupId = (Long) msg.obj;
                openGroupById(groupId);
                break;
            case 911123:
                view.loadFinish();
                break;
        }
        return false;
    }

    //更新网络连接失败提示
    private void updateNetworkTip(boolean networkOk, int failureResId) {
        // failureResId is read only when networkOk is false; callers pass -1 otherwise.
        if (networkOk) {
            view.hideNetWorkTipView();
        } else {
            view.showNetWorkTipView(failureResId);
        }
    }

    /**
     * The passed group only supplies its id; the group is re-read from dataSource, and an id it
     * does not know is ignored. A group with no device ids, or whose ids all fail to resolve,
     * shows the dialog instead of opening.
     */
    private void openGroup(GroupBean temp, boolean panelDownloaded) {
        GroupBean groupBean = dataSource.getGroupBean(temp.getId());
        if (groupBean != null) {
            List<String> devs = groupBean.getDevIds();
            if (devs == null || devs.size() < 1) {
                showGroupDialog(groupBean, activity.getString(R.string.group_no_device));
            } else {
                EventTracker.trackEvent(activity, "home_goto_group");
                DeviceBean onClickDev = findOnlineDevice(devs);
                if (onClickDev != null) {
                    openGwDevice(onClickDev, groupBean, panelDownloaded);
                } else {
                    showGroupDialog(groupBean, activity.getString(R.string.group_no_device));
                }
            }
        }
    }

    /**
     * Returns the first online device; failing that, the last device that resolved; failing that,
     * null. Example: [a offline, b unknown, c offline] gives c, and [a offline, b online, c
     * online] gives b.
     */
    private static DeviceBean findOnlineDevice(List<String> devs) {
        DeviceBean onClickDev = null;
        for (String devId : devs) {
            DeviceBean deviceBean = TuyaUser.getDeviceInstance().getDev(devId);
            if (deviceBean == null) {
                continue;
            }
            onClickDev = deviceBean;
            if (deviceBean.getIsOnline()) {
                // 优先选择在线设备打开
                break;
            }
        }
        return onClickDev;
    }

    /**
     * Only the positive button dismisses the group; a successful dismissal reloads the list, and a
     * failure shows the server message.
     */
    private void dismissGroup2(final long id) {
        DialogUtil.showConfirmDialog(activity, activity.getString(R.string.group_dismiss_dialog_title), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        TuyaGroup.newGroupInstance(id).dismissGroup(new IControlCallback() {
                            @Override
                            public void onSuccess() {
                                ToastUtil.showToast(activity, activity.getString(R.string.group_dismiss_success));
                                reloadDevices();
                            }

                            @Override
                            public void onError(String errorCode, String errorMsg) {
                                ToastUtil.showToast(activity, errorMsg);
                            }
                        });
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o);
    }

    /**
     * Stops at the first device that resolves and is online; an empty list gives false.
     */
    public static boolean hasOnlineDevice(List<String> devIds) {
        for (String devId : devIds) {
            DeviceBean deviceBean = TuyaUser.getDeviceInstance().getDev(devId);
            if (deviceBean != null && deviceBean.getIsOnline()) {
                return true;
            }
        }
        return false;
    }

    private void editGroup(long id) {
        GroupDeviceListActivity.startEdit(activity, id);
    }

    /**
     * A null group shows nothing. A shared group only gets an informational tip. An owned group
     * offers two actions: the positive button asks to dismiss the group, and any other button
     * opens the group editor.
     */
    private void showGroupDialog(final GroupBean bean, String content) {
        if (bean == null) {
            return;
        }
        //分享的分组不能被踢出
        if (bean.isShare()) {
            DialogUtil.showTipDialog(activity, content, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        } else {
            DialogUtil.customDialog(activity, null, content, activity.getString(R.string.group_no_device_dismiss), activity.getString(R.string.group_no_device_manage)
                    , null, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    dismissGroup2(bean.getId());
                                    break;
                                default:
                                    editGroup(bean.getId());
                                    break;
                            }
                        }
                    }).show();
        }
    }

    /**
     * The first load hides the background tip when items exist but never shows it when the list is
     * empty; later loads toggle it both ways. loadFinish is always called at the end.
     */
    private void updateList(boolean isFirst) {
        List<HomeItemUIBean> list = dataSource.loadItems();
        view.updateDeviceData(list);
        if (isFirst) {
            if (list.size() > 0) {
                view.hideBackGroundTip();
            }
        } else {
            if (list.size() > 0) {
                view.hideBackGroundTip();
            } else {
                view.showBackGroundTip();
            }
        }
        view.loadFinish();
    }

    /**
     * Defers the jump by 1000 ms through the handler; handleMessage reads the boxed group id back
     * as a Long.
     */
    @Override
    public void onEvent(GroupDeviceJumpEventModel eventModel) {
        final Message message = Message.obtain();
        message.obj = (eventModel.getGroupId());
        message.what = 10212;
        mHandler.sendMessageDelayed(message, 1000);
    }

    /**
     * An unknown group id is ignored silently, whereas handleSelected(null) would show a toast.
     */
    private void openGroupById(long groupId) {
        GroupBean groupBean = TuyaUser.getDeviceInstance().getGroupBean(groupId);
        if (groupBean != null) {
            handleSelected(groupBean);
        }
    }

    @Override
    public void onEventMainThread(DeviceListChangeEventModel deviceListChangeEventModel) {
        reloadDevices();
    }

    /**
     * Non-first refresh, so an empty list shows the background tip.
     */
    private void reloadDevices() {
        refreshList(false);
    }

    private void refreshList(boolean isFirst) {
        updateList(isFirst);
    }

    /**
     * Reloads through the SDK gateway query rather than reading the data source directly.
     */
    @Override
    public void onEventMainThread(MyDeviceListUpdateModel event) {
        refresh();
    }

    @Override
    protected void openExtendPage(Object object) {
        handleSelected(object);
    }

    /**
     * A result of -2 means an environment mismatch; every other result is ignored.
     */
    @Override
    protected void publishDevDps(String devIds, String dps) {
        int ret = dataSource.publishDevDps(devIds, dps);
        if (-2 == ret) {
            ToastUtil.showToast(activity, R.string.env_wrong_tip);
        }
    }

    /**
     * -2 means the group has no devices and -3 means none of them is online; both show the group
     * dialog for the group as known to the data source.
     */
    @Override
    protected void publishGroupDps(long groupId, String dps) {
        int ret = dataSource.publishGroupDps(groupId, dps);
        switch (ret) {
            case -2: {
                GroupBean desGroup = dataSource.getGroupBean(groupId);
                showGroupDialog(desGroup, activity.getString(R.string.group_no_device));
            }
            break;
            case -3: {
                GroupBean desGroup = dataSource.getGroupBean(groupId);
                showGroupDialog(desGroup, activity.getString(R.string.group_no_online_device));
            }
            default:
                break;
        }
    }

    /**
     * Refreshes the network tip and reconnects MQTT. If the launching intent carries a device or
     * group, the list is reloaded first, so that openGroup's lookup in dataSource can find the
     * group.
     */
    public void resumeCheck() {
        // 重新获取网络状态
        isConnectionReady(NetworkUtil.isNetworkAvailable(activity), TuyaSmartDevice.getInstance().isMqttConnect());
        // 长链接重连
        MqttManager.reConnectMqtt();

        Intent intent = activity.getIntent();
        if (intent != null) {
            if (intent.hasExtra("devId") || intent.hasExtra("groupId")) {
                reloadDevices();
                handleIntentExtras();
            }
        }
    }

    /**
     * devId takes precedence over groupId. Each extra is removed once handled, so a later resume
     * does not reopen it. groupId is read as a string and parsed with Long.valueOf, so a
     * non-numeric value throws NumberFormatException.
     */
    private void handleIntentExtras() {
        Intent intent = activity.getIntent();
        if (intent != null) {
            if (intent.hasExtra("devId")) {
                handleSelected(TuyaUser.getDeviceInstance().getDev(intent.getStringExtra("devId")));
                intent.removeExtra("devId");
            } else if (intent.hasExtra("groupId")) {
                handleSelected(TuyaUser.getDeviceInstance().getGroupBean(Long.valueOf(intent.getStringExtra("groupId"))));
                intent.removeExtra("groupId");
            }
        }
    }
}
