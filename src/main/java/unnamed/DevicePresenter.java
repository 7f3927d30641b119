/*
 * Connects a single device's React Native panel to the SDK device. At construction it reads the
 * virtual flag from the intent, picks a device handle (an operator-supplied one or a plain
 * TuyaDevice), registers as its listener unless virtual, and may start a DevicePanelHelper. Panel
 * commands such as DP queries, publishes and property reads go straight to that handle. Device
 * callbacks and bus events (scan, relink) are forwarded to the inherited eventManager, which emits
 * them to JavaScript. A relink event rebuilds the device handle in place, and onDestroy tears down
 * the handle and helper.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.TuyaSmartDevice;
import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.android.device.bean.GwWrapperBean;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.panel.alarm.activity.AlarmActivity;
import com.tuya.smart.panel.base.activity.PanelMoreActivity;
import com.tuya.smart.sdk.TuyaDevice;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.enums.TYDevicePublishModeEnum;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.R;
import com.syteno.stencil.app.StencilApp;
import com.syteno.stencil.event.DeviceRelinkEvent;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.event.ScanEvent;
import com.syteno.stencil.event.type.DevRelinkEventModel;
import com.syteno.stencil.event.type.ScanEventModel;

import java.util.Map;

public class DevicePresenter extends PanelPresenter implements IDevListener, DeviceRelinkEvent, ScanEvent {
    private final String devId;
    private ITuyaDevice device;
    private String uuid;
    private boolean isVirtual;
    private DevicePanelHelper helper;
    private boolean gwShared;

    public DevicePresenter(Activity activity, String devId, String uuid) {
        super(activity);
        this.devId = devId;
        this.uuid = uuid;
        // The order matters: initDevice reads isVirtual, and initHelper reads gwShared, which
        // initDevice sets.
        initVirtualFlag();
        initDevice();
        initHelper();
    }

    private void initDevice() {
        GwWrapperBean gwWrapperBean = TuyaSmartDevice.getInstance().getGw(devId);
        // A gateway reporting ability 5 gets its device from the app's device operator, keyed by
        // devId, that ability and uuid; every other case, including a missing gateway, builds a
        // TuyaDevice from devId.
        if (gwWrapperBean != null && gwWrapperBean.getGwBean().getAbility() == 5) {
            FirmwareUpgradeHelper deviceOperator = StencilApp.context.getDeviceOperator(devId, 5, uuid);
            device = deviceOperator.getDevice();
        } else {
            device = new TuyaDevice(devId);
        }
        // gwShared stays false when the gateway is not found, so the helper is started in that
        // case.
        if (gwWrapperBean != null) {
            gwShared = gwWrapperBean.getGwBean().getIsShare();
        }
        // Virtual devices receive no status callbacks because no listener is attached.
        if (!isVirtual) {
            registerDevListener();
        }
    }

    private void initHelper() {
        // A helper exists only when uuid is empty, and it is started only when the gateway is not
        // shared.
        if (TextUtils.isEmpty(uuid)) {
            helper = new DevicePanelHelper(activity, devId);
            if (!gwShared) {
                helper.start();
            }
        }
    }

    private void registerDevListener() {
        device.registerDevListener(this);
    }

    private void initVirtualFlag() {
        isVirtual = activity.getIntent().getBooleanExtra("isVDevice", false);
    }

    @Override
    public void queryDp(String dpId, IControlCallback callback) {
        device.getDp(dpId, callback);
    }

    @Override
    public void publishDps(String dps, IControlCallback callback) {
        device.publishDps(dps, callback);
    }

    @Override
    public void publishDpsLocal(String dps, IControlCallback callback) {
        // The local and internet variants pass an explicit publish mode; publishDps lets the SDK
        // choose.
        device.publishDps(dps, TYDevicePublishModeEnum.TYDevicePublishModeLocal, callback);
    }

    @Override
    public void publishDpsInternet(String dps, IControlCallback callback) {
        device.publishDps(dps, TYDevicePublishModeEnum.TYDevicePublishModeInternet, callback);
    }

    @Override
    public void openAlarmTask(String params, String taskName, int repeatMode, int backgroundColor) {
        Intent intent = new Intent(activity, AlarmActivity.class);
        intent.putExtra("extra_gwid", devId);
        intent.putExtra("extra_devid", devId);
        intent.putExtra("extra_dp", params);
        intent.putExtra("extra_task_name", taskName);
        intent.putExtra("extra_repeat_mode", repeatMode);
        intent.putExtra("extra_title_background_color", backgroundColor);
        ActivityNavigator.navigate(activity, intent, 0, false);
    }

    @Override
    public void openAlarmPage(String params) {
        Intent intent = new Intent(activity, AlarmActivity.class);
        intent.putExtra("extra_gwid", devId);
        intent.putExtra("extra_devid", devId);
        intent.putExtra("extra_dp", params);
        ActivityNavigator.navigate(activity, intent, 0, false);
    }

    @Override
    public void queryProperty(IPropertyCallback<Map> callback) {
        device.getDeviceProperty(callback);
    }

    @Override
    public void saveDeviceProperty(String code, String value, IControlCallback callback) {
        device.saveDeviceProperty(code, value, callback);
    }

    /**
     * Share type is chosen in priority order. A shared panel gives 4 even if the device supports
     * groups. An unshared device that supports groups gives 2. Anything else gives 1.
     */
    public int getShareType() {
        int shareType;
        if (isShare()) {
            shareType = 4;
        } else if (isSupportGroup()) {
            shareType = 2;
        } else {
            shareType = 1;
        }
        return shareType;
    }

    private boolean isSupportGroup() {
        DeviceBean deviceBean = TuyaUser.getDeviceInstance().getDev(devId);
        // A device missing from the SDK cache counts as not supporting groups.
        return !(deviceBean == null || !deviceBean.isSupportGroup());
    }

    private boolean checkVirtualDevice() {
        if (isVirtual) {
            // Message 1010 is handled in handleMessage, which shows the trial-device toast, so
            // callers only act on the returned flag.
            mHandler.sendEmptyMessage(1010);
        }
        return isVirtual;
    }

    private void closeActivity() {
        activity.finish();
    }

    @Override
    public void onDpUpdate(String devId, String dpStr) {
        eventManager.sendDpUpdate(dpStr);
    }

    @Override
    public void onRemoved(String devId) {
        L.d("panel", "onRemoved" + devId);
        // The dialog is skipped for a finishing activity; in that case no removed event is sent
        // and nothing else closes the screen.
        if (!activity.isFinishing()) {
            DialogUtil.showConfirmDialog(activity, R.string.device_has_unbinded, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The removed event is sent before the activity finishes, and devId fills both
                    // of its arguments.
                    EventSender.sendDeviceRemovedEvent(DevicePresenter.this.devId, DevicePresenter.this.devId);
                    closeActivity();
                }
            });
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1011:
                // For 1011 the toast text comes from msg.arg1. Every message then still reaches
                // the base handler.
                ToastUtil.showToast(activity, msg.arg1);
                break;
            case 1010:
                Toast.makeText(activity, R.string.taste_device_support, Toast.LENGTH_SHORT).show();
                break;
        }
        return super.handleMessage(msg);

    }

    @Override
    public void onEvent(ScanEventModel eventModel) {
        eventManager.sendScanResult(eventModel);
    }

    @Override
    public void onEvent(DevRelinkEventModel eventModel) {
        // Only a relink for this device matters. It reports the device online, destroys the old
        // handle and runs initDevice again, which builds a new handle and re-registers the
        // listener for non-virtual devices.
        if (eventModel.getId().equals(devId)) {
            eventManager.sendDeviceState(true);
            device.onDestroy();
            initDevice();
        }
    }

    @Override
    public void onStatusChanged(String devId, boolean onlineStatus) {
        eventManager.sendDeviceState(onlineStatus);
        // Online and network changes are both followed by a fresh local-online state read from the
        // SDK cache; a device missing from the cache sends nothing.
        refreshLocalOnline(devId);
    }

    private void refreshLocalOnline(String devId) {
        DeviceBean deviceBean = TuyaUser.getDeviceInstance().getDev(devId);
        if (deviceBean != null) {
            eventManager.sendLocalState(deviceBean.getIsLocalOnline());
        }
    }

    @Override
    public void onNetworkStatusChanged(String devId, boolean status) {
        eventManager.sendNetworkState(status);
        refreshLocalOnline(devId);
    }

    @Override
    public void onDevInfoUpdate(String devId) {
        eventManager.sendDeviceChanged();
    }

    @Override
    public void onDestroy() {
        // The base teardown runs first and unregisters the bus and event manager; then the device
        // handle and the helper (if one was created) are destroyed.
        super.onDestroy();
        device.onDestroy();
        if (null != helper) {
            helper.onDestroy();
        }
        ToastUtil.cancelToast();
    }

    @Override
    public String getDeviceName() {
        DeviceBean deviceBean = TuyaUser.getDeviceInstance().getDev(devId);
        // Returns an empty string when the device is not in the SDK cache.
        return deviceBean == null ? "" : deviceBean.getName();
    }

    @Override
    public void openMorePanel() {
        // Virtual devices get a toast instead of the more-settings screen.
        if (!checkVirtualDevice()) {
            PanelMoreActivity.gotPanelMoreActivity(activity, getShareType(), devId, getDeviceName(), uuid, -1L);
        }
    }
}
