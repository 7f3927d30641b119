/*
 * Facade that turns calls from the app into router ActionParams, each addressed by a provider name
 * and an action name, for personal, scene and device-configuration features. Methods that return
 * nothing use runAction. Factory methods use runActionForResult and cast the returned object, so a
 * provider that returns any other type causes a ClassCastException. Contexts and extras travel
 * inside the params. Each action string must match, character for character, what the target
 * provider dispatches on.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.tuya.smart.router.ActionBusiness;
import com.tuya.smart.router.TuyaProxy;
import com.syteno.stencil.base.fragment.BaseFragment;
import com.syteno.stencil.bean.DeviceTypeBeanWrapper;

public class ProviderActionBusiness extends ActionBusiness {
    public void checkGesturePassword(Context context, int requestCode) {
        ActionParams actionParams = new ActionParams("PersonalProvider", "checkGesturePasssword");
        // The caller's request code is carried under the extra key requestId.
        actionParams.putExtra("requestId", requestCode);
        actionParams.setContext(context);
        runAction(actionParams);
    }
    public BaseFragment createPersonalFragment() {
        ActionParams actionParams = new ActionParams("PersonalProvider", "newPersonalFragmentIntance");
        // No context is attached to this request.
        return (BaseFragment) runActionForResult(actionParams);
    }
    public void getMenuList() {
        ActionParams actionParams = new ActionParams("PersonalProvider", "getMenuList");
        runAction(actionParams);
    }

    public BaseFragment createSceneFragment() {
        ActionParams actionParams = new ActionParams("SceneProvider", "newSceneFragmentIntance");
        return (BaseFragment) runActionForResult(actionParams);
    }

    public TuyaProxy createSceneViewManager(Activity activity) {
        ActionParams actionParams = new ActionParams("SceneProvider", "newHomeSceneViewManager");
        actionParams.setContext(activity);
        return  (TuyaProxy) runActionForResult(actionParams);
    }
    public void afterCategorySelect(Activity mActivity, DeviceTypeBeanWrapper deviceTypeBeanWrapper) {
        ActionParams actionParams = new ActionParams("TuyaConfigProvider", "afterToCategory");
        actionParams.setContext(mActivity);
        // The wrapper is passed under the key DeviceTypeBeanWrapper.
        actionParams.putExtra("DeviceTypeBeanWrapper", deviceTypeBeanWrapper);
        runAction(actionParams);
    }
    public void addDevice(Activity mActivity) {
        ActionParams actionParams = new ActionParams("TuyaConfigProvider", "addDevice");
        actionParams.setContext(mActivity);
        runAction(actionParams);
    }
    public void afterAddDevice(Activity mActivity, String devId) {
        ActionParams actionParams = new ActionParams("TuyaConfigProvider", "afterAddDev");
        // The new device's id is passed under the key devId.
        actionParams.putExtra("devId", devId);
        actionParams.setContext(mActivity);
        runAction(actionParams);
    }
}
