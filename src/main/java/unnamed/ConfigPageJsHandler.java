/*
 * Web plugin that lets a page inside TuyaWebView switch the pairing mode. dispatch maps three
 * action names to AP, EZ or BLE. Each launcher first closes the current screen with onBackPressed
 * and then sends the chosen type through ConfigTypeEventSender.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.tuya.smart.tuyaconfig.base.constant.TuyaConfigTypeEnum;
import com.syteno.stencil.component.webview.webview.TuyaWebView;

public class ConfigPageJsHandler extends BaseWebPlugin {

    private Activity activity;

    @Override
    public void init(Context context, TuyaWebView webView, Object[] obj) {
        this.context = context;
        // Expects the activity at index 1 of obj. A shorter array or a different type there
        // throws.
        activity = (Activity) obj[1];
    }

    @Override
    public boolean dispatch(String action, String content, JsCallback jsCallback) {
        // Action names that match none of the three branches do nothing and return false.
        if ("pushActivatorAPModeView".equals(action)) {
            launchApConfig();
            return true;
        } else if ("pushActivatorEZModeView".equals(action)) {
            launchEzConfig();
        } else if ("pushBLEActivatorView".equals(action)) {
            launchBleConfig();
        }
        return false;
    }

    private void launchBleConfig() {
        // Closes the web screen first, then announces the BLE type to listeners.
        activity.onBackPressed();
        ConfigTypeEventSender.sendConfigEvent(TuyaConfigTypeEnum.BLE);
    }

    private void launchApConfig() {
        activity.onBackPressed();
        ConfigTypeEventSender.sendConfigEvent(TuyaConfigTypeEnum.AP);
    }

    private void launchEzConfig() {
        activity.onBackPressed();
        ConfigTypeEventSender.sendConfigEvent(TuyaConfigTypeEnum.EZ);
    }

}
