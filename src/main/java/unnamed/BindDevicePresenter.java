/*
 * Shared presenter for device pairing screens. It reads the network name, password and token from
 * the fragment arguments, registers on the SDK event bus, and turns DeviceConfigStatusEventModel
 * statuses into hook calls that subclasses extend. The boundDevIds list lets the find, bind and
 * success tips show only before the first configured device; later devices are just added to the
 * list. Stopping takes two steps: requestStopConfig posts a confirmation tip, and only a confirmed
 * reply with the matching id stops the manager's task, calls onConfigStopped and sets stopped.
 * onDestroy must run to unregister from the bus.
 */
package unnamed;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.tuya.smart.android.base.database.StorageHelper;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.tuyaconfig.base.view.IBindDeviceView;
import com.syteno.stencil.R;
import com.syteno.stencil.event.DeviceConfigStatusEvent;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.event.MessageTipResponseEvent;
import com.syteno.stencil.event.type.DeviceConfigStatusEventModel;
import com.syteno.stencil.event.type.MessageTipRequestEventModel;
import com.syteno.stencil.event.type.MessageTipResponseEventModel;

import java.util.ArrayList;
import java.util.List;

public abstract class BindDevicePresenter extends BasePresenter implements DeviceConfigStatusEvent, MessageTipResponseEvent {

    protected final IBindDeviceView deviceView;
    /**
     * Ids of devices that reached config success. The list stays empty until the first one
     * arrives, which is what gates the one-time tips.
     */
    protected List<String> boundDevIds;
    protected String ssid;
    protected String password;
    protected final Activity activity;
    /**
     * Cleared by startConfig and set only after a confirmed stop. While it is true, no further
     * stop prompts are sent.
     */
    private boolean stopped;
    protected String token;

    public BindDevicePresenter(Activity activity, Fragment fragment, IBindDeviceView deviceView) {
        this.deviceView = deviceView;
        this.activity = activity;
        // Paired with the unregister call in onDestroy. Without that call, the presenter stays
        // subscribed after its screen is gone.
        TuyaSdk.getEventBus().register(this);
        boundDevIds = new ArrayList<>();
        loadArguments(fragment);
    }

    private void loadArguments(Fragment fragment) {
        // getArguments() is used without a null check, so the fragment must already carry an
        // arguments bundle.
        ssid = fragment.getArguments().getString("INTENT_CONFIG_DEV_SSID");
        password = fragment.getArguments().getString("INTENT_CONFIG_DEV_PASSWORD");
        token = fragment.getArguments().getString("INTENT_CONFIG_DEV_TOKEN");
        L.d("BindDevicePresenter ggg","ssid: " + ssid + "token: " + token);
    }

    public void startConfig() {
        stopped = false;
        deviceView.showProgressAnimation();
    }

    @Override
    public void onEventMainThread(DeviceConfigStatusEventModel eventModel) {
        // Status 1 means config success, 2 failure, 3 bind success and 4 device found. Any other
        // value is ignored.
        switch (eventModel.getStatus()) {
            case 1:
                onConfigSuccess(eventModel.getDevId());
                break;
            case 2:
                onConfigFailure(eventModel.getErrorCode(), eventModel.getError());
                break;
            case 3:
                onBindSuccess(eventModel.getDevId());
                break;
            case 4:
                onDeviceFound(eventModel.getDevId());
                break;
        }
    }

    protected abstract void onConfigFailure(String errorCode, String errorInfo);

    protected void onDeviceFound(String id) {
        if (boundDevIds.isEmpty()) {
            deviceView.showDeviceFindTip(id);
        }
    }

    protected void onBindSuccess(String id) {
        // Stores the password, encrypted with CipherUtil, under a storage key made of a fixed
        // prefix plus the ssid, so each network keeps its own entry.
        StorageHelper.setStringValue("TY_WIFI_PASSWD" + ssid, CipherUtil.encrypt(password, "PLACEHOLDER_KEY_"));
        if (boundDevIds.isEmpty()) deviceView.showBindDeviceSuccessTip();
    }


    protected void onConfigSuccess(String id) {

        // Looks up the configured device in the SDK device list. When the device is known, its UI
        // resources are requested from UiDownloadManager.
        DeviceBean deviceBean = TuyaUser.getDeviceInstance().getDev(id);
        if (deviceBean != null) {
            UiDownloadManager.getInstance().downloadUi(deviceBean.getUi(), deviceBean.getUiType(),
                    deviceBean.getUiPhase(), deviceBean.getDevId(), -1L, 3);
        }
        // The check runs before the add, so the success view shows only for the first device. For
        // example, two successes in a row give one showSuccessView call and a list of two ids.
        if (boundDevIds.isEmpty()) {
            deviceView.showSuccessView();
        }
        boundDevIds.add(id);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
    }

    public void requestStopConfig() {

        // No new prompt is sent while stopped is true. Only startConfig resets it.
        if (!stopped) {
            MessageTipRequestEventModel eventModel = new MessageTipRequestEventModel(getConfigType());
            eventModel.setId("request_stop_config");
            eventModel.setTip(activity.getString(R.string.ty_add_stop));
            eventModel.setCancelBtTxt(activity.getString(R.string.cancel));
            eventModel.setConfirmBtTxt(activity.getString(R.string.ty_confirm));
            EventSender.sendMessageTipRequest(eventModel);
        }

    }

    public abstract int getConfigType();

    @Override
    public void onEventMainThread(MessageTipResponseEventModel eventModel) {
        // The id check ignores replies to other tips on the same bus. A reply that is not
        // confirmed leaves the config running.
        if (eventModel.getId().equals("request_stop_config")) {
            if (eventModel.isResConfirmed()) {
                L.logInLocal("BindDevicePresenter ggg", "onEventMainThread stopConfig");
                // The manager's task is stopped before the subclass hook runs. After that,
                // DeviceBindTask drops any further SDK callbacks.
                DeviceConfigManager.getInstance().stopCurrent();
                onConfigStopped();
                stopped = true;
            }
        }
    }

    protected abstract void onConfigStopped();

    public boolean isStopped() {
        return stopped;
    }
}
