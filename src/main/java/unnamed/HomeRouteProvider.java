/*
 * Opens the home screen by sending a "gotoHomeActivity" action, with the caller's context, to the
 * provider named "HomeProvider".
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.router.ActionBusiness;

public class HomeRouteProvider extends ActionBusiness {
    private static String providerName = "HomeProvider";

    public void gotoHome(Context context) {
        ActionParams param = new ActionParams(providerName, "gotoHomeActivity");
        param.setContext(context);
        runAction(param);
    }
}
