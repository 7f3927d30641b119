/*
 * Drives AP-mode device configuration on top of the shared bind presenter. startConfig runs the
 * base setup, then asks the DeviceConfigManager singleton to start an AP bind task with the ssid,
 * password and token that the base class loaded from the fragment arguments. Status events arrive
 * at the base class dispatcher, which calls the hooks here. The success, failure and stop hooks
 * turn each outcome into a page-switch event through EventSender.
 */
package unnamed;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.tuyaconfig.base.constant.TuyaConfigTypeEnum;
import com.tuya.smart.tuyaconfig.base.view.IBindDeviceView;
import com.syteno.stencil.event.DeviceConfigStatusEvent;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.event.type.DevConfigSwitchFragmentEventModel;

public class ApBindDevicePresenter extends BindDevicePresenter implements DeviceConfigStatusEvent {

    public ApBindDevicePresenter(Activity activity, Fragment fragment, IBindDeviceView deviceView) {
        super(activity, fragment, deviceView);
    }

    @Override
    public void startConfig() {
        super.startConfig();
        // Order matters here. The base startConfig clears the stopped flag and shows progress
        // before the task begins, and startApConfig stops any task that is already running.
        DeviceConfigManager.getInstance().startApConfig(activity, ssid, password, token);
    }

    @Override
    protected void onDeviceFound(String gwId) {
        super.onDeviceFound(gwId);
    }

    @Override
    protected void onBindSuccess(String gwId) {
        super.onBindSuccess(gwId);

    }

    @Override
    protected void onConfigSuccess(String gwId) {
        super.onConfigSuccess(gwId);
        // The 2500 ms delay keeps the success view, shown by the base hook, on screen before the
        // page-switch event goes out.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                EventSender.sendDevConfigChangePage(DevConfigSwitchFragmentEventModel.SWITCH_TO_AP_DEV_ADD_SUCCESS);
            }
        }, 2500);

    }

    @Override
    protected void onConfigFailure(String errorCode, String errorInfo) {
        L.d("BindDevicePresenter ggg", "onConfigFailure: " + errorInfo);
        // Error code 1007 switches to the EZ add-success page after the same 2500 ms delay. Any
        // other code switches to the AP failure page at once.
        if ("1007".equals(errorCode)) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventSender.sendDevConfigChangePage(DevConfigSwitchFragmentEventModel.SWITCH_TO_EZ_DEV_ADD_SUCCESS);
                }
            }, 2500);

        } else {
            EventSender.sendDevConfigChangePage(DevConfigSwitchFragmentEventModel.SWITCH_TO_AP_DEV_FAILURE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public int getConfigType() {
        // This value is passed into the stop-confirmation request that the base class builds in
        // requestStopConfig.
        return TuyaConfigTypeEnum.AP.getType();
    }

    @Override
    protected void onConfigStopped() {
        // Runs only after the user confirms a stop in the base class, and returns the flow to the
        // AP config page.
        EventSender.sendDevConfigChangePage(DevConfigSwitchFragmentEventModel.SWITCH_TO_AP_CONFIG_PAGE);
    }
}
