/*
 * Sets up a config web page. It builds a ConfigWebViewModel on the presenter's handler and
 * registers ConfigPageJsHandler under the "TYSmartConfig" bridge name on the view's web view.
 * onDestroy then releases the model.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.tuyaconfig.base.view.IConfigDeviceWebViewView;

public class ConfigDeviceWebViewPresenter extends BasePresenter {
    private final IConfigDeviceWebViewView view;
    private Context context;
    private final ConfigWebViewModel webViewHelper;

    public ConfigDeviceWebViewPresenter(Context context, IConfigDeviceWebViewView view) {
        this.context = context;
        this.view = view;
        webViewHelper = new ConfigWebViewModel(context, mHandler);
        // The view must already return its WebView at construction time, since the bridge is
        // registered here.
        registerJsBridge();
    }

    private void registerJsBridge(){
        JsBridgeRegistry.register("TYSmartConfig", ConfigPageJsHandler.class, view.getWebView(), context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        webViewHelper.onDestroy();
    }
}
