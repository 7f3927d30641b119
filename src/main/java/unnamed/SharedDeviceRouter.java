/*
 * Builds an addShare action for ShareProvider with the activity as context and the bean under
 * "shareddevicemodel", then runs it through runAction.
 */
package unnamed;

import android.app.Activity;

import com.tuya.smart.personal.base.bean.SharedDeviceStatusBean;
import com.tuya.smart.router.ActionBusiness;

public class SharedDeviceRouter extends ActionBusiness {

    public void addShareDevice(Activity activity, SharedDeviceStatusBean model) {
        ActionParams actionParams = new ActionParams("ShareProvider", "addShare");
        actionParams.setContext(activity);
        actionParams.putExtra("shareddevicemodel", model);
        runAction(actionParams);
    }
}
