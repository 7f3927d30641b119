/*
 * Router provider named HomeProvider that maps route names to activities and handles a few named
 * actions by starting the home activity.
 */
package unnamed;

import android.app.Activity;

import com.tuya.smart.push.activity.MatchActivity;
import com.tuya.smart.home.white.activity.WhiteHomeActivity;

public class HomeProvider extends ActionProvider {
    @Override
    protected void registerRoutes() {
        // Four route names all open WhiteHomeActivity; only "match" opens MatchActivity.
        addRoute("devList", WhiteHomeActivity.class);
        addRoute("profiles", WhiteHomeActivity.class);
        addRoute("panel", WhiteHomeActivity.class);
        addRoute("home", WhiteHomeActivity.class);
        addRoute("match", MatchActivity.class);
    }

    @Override
    public String getName() {
        return "HomeProvider";
    }

    @Override
    public void dispatchAction(ActionParams actionParams) {
        // The context is cast to Activity, so these actions need an Activity context. A null
        // action name makes the switch throw.
        String action = actionParams.getActionName();
        switch (action) {
            case "loginSuccess":
                ActivityNavigator.startActivityByClass((Activity) actionParams.getContext(), WhiteHomeActivity.class, 0, true);
                break;
            case "gotoHomeActivity":
                ActivityNavigator.startActivityByClass((Activity) actionParams.getContext(), WhiteHomeActivity.class, 0, true);
                break;
            // Does nothing here, like any unlisted action; every action still goes on to super.
            case "gotoDeviceStatusActivity":
                break;
        }
        super.dispatchAction(actionParams);
    }
}
