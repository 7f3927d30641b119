package unnamed;

import com.tuya.smart.panel.base.activity.TYRCTSmartPanelActivity;
import com.tuya.smart.panel.webview.activity.SmartDeviceActivity;

/**
 * Routes of the device panels a link opens: the native panel ("panel_rn") and the web panel ("panel_h5").
 */
public class LinkRouteProvider extends ActionProvider {
    @Override
    public String getName() {
        return "LinkRouteProvider";
    }

    @Override
    protected void registerRoutes() {
        addRoute("panel_rn", TYRCTSmartPanelActivity.class);
        addRoute("panel_h5", SmartDeviceActivity.class);
    }
}
