/*
 * Pairs several devices at once over the Wi-Fi, built on the hooks of the base EC bind flow.
 * onPrepareConnect clears the bind model and the counter, then fetches a config token; on success
 * the model starts with the ssid, password and token. The model posts to mHandler, so new device
 * lists arrive in handleMessage, which records the count and refreshes the view. When the progress
 * ends, onConnectSuccess picks timeout or the success page by that count.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.device.bean.ActiveTokenBean;
import com.tuya.smart.android.device.business.GwBusiness;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.sdk.TuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.tuyaconfig.base.view.IMultiECBindView;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.R;
import com.syteno.stencil.global.model.ISuccessCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds every device in pairing mode that hears the Wi-Fi (EZ, several at once): it asks the cloud
 * for a pairing token, runs MultiEzBindModel and lists the devices as they join.
 */
public class MultiECBindPresenter extends ECBindPresenter {
    private final IMultiECBindView multiView;
    private final MultiEzBindModel bindModel;
    private final GwBusiness tokenBusiness = new GwBusiness();
    /**
     * Size of the last device list reported; zero means nothing has joined.
     */
    private int boundCount;

    public MultiECBindPresenter(Activity activity, IMultiECBindView view) {
        super(activity, view);
        multiView = view;
        bindModel = new MultiEzBindModel(activity, mHandler);
    }

    @Override
    protected void onStart() {
        // Only configMode 1 starts connecting here; other modes do not.
        if (configMode == 1) {
            startConnecting();
        }
    }

    @Override
    protected void onPrepareConnect() {
        bindModel.reset();
        boundCount = 0;
        // A token is fetched on each attempt; on failure the listener posts message 6 to the
        // handler.
        tokenBusiness.getGWConfigToken(new Business.ResultListener<ActiveTokenBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ActiveTokenBean bizResult, String apiName) {
                mHandler.sendEmptyMessage(6);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ActiveTokenBean bizResult, String apiName) {
                // The user may have stopped while the token request was out; in that case the
                // model is never started.
                if (!stopped) {
                    bindModel.startConfig(ssid, password, bizResult.getToken());
                    bindModel.start();
                }
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 9:
                // the first device is active: the page turns to success, later ones join the list
                mHandler.sendEmptyMessage(5);
                break;
            case 16:
                List<DeviceBean> devices = (List<DeviceBean>) ((Result) msg.obj).getObj();
                // The count is replaced by this list's size, not added to.
                boundCount = devices.size();
                multiView.updateDevList(SsidHelper.toDevConfigBeans(devices));
                break;
            default:
                break;
        }
        // Every message, these two included, still reaches the base presenter.
        return super.handleMessage(msg);
    }

    @Override
    protected void onStopConnect() {
        multiView.hideProgressBar();
    }

    @Override
    protected void onReleaseResources() {
        bindModel.onDestroy();
        tokenBusiness.onDestroy();
    }

    /** The progress ran out: with no device bound the pairing timed out. */
    @Override
    protected void onConnectSuccess() {
        if (boundCount == 0) {
            finishWithTimeout();
        } else {
            view.showSuccessPage(0);
        }
    }

    /**
     * Opens a text dialog prefilled with the current name, and a confirmed name is sent to the
     * device. Only on success does callback get the new text. Cancel does nothing, and an error
     * shows a toast with the failure text.
     */
    public void renameDevice(final String devId, String name, final ISuccessCallback callback) {
        DialogUtil.simpleInputDialog(activity, activity.getString(R.string.rename), name, false, new DialogUtil.SimpleInputDialogInterface() {
            @Override
            public void onPositive(DialogInterface dialog, final String inputText) {
                new TuyaDevice(devId).renameDevice(inputText, new IControlCallback() {
                    @Override
                    public void onError(String code, String error) {
                        ToastUtil.showToast(activity, activity.getString(R.string.fail) + " " + error);
                    }

                    @Override
                    public void onSuccess() {
                        callback.onSuccess(inputText);
                    }
                });
            }

            @Override
            public void onNegative(DialogInterface dialog) {
            }
        });
    }

    /**
     * Opens the screen registered as dev_shared_member_add, with the device ids under
     * intent_devids.
     */
    public void shareDevices(ArrayList<String> devIds) {
        Intent intent = new Intent(activity, RouteManager.getInstance().getActivityClass("dev_shared_member_add"));
        intent.putStringArrayListExtra("intent_devids", devIds);
        ActivityNavigator.navigate(activity, intent, 0, true);
    }
}
