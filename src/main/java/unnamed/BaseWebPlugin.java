package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.syteno.stencil.component.webview.webview.TuyaWebView;

/**
 * A native plugin that a page calls by name (see JsBridgeRegistry). init gets the registration's
 * params, the web view first.
 */
public abstract class BaseWebPlugin {
    protected Context context;

    public void init(Context context, TuyaWebView webView, Object[] params) {
        this.context = context;
    }

    /**
     * Handles one call of the page; false when the action is not this plugin's. A plugin without
     * actions of its own answers every call in handleRequest.
     */
    public boolean dispatch(String action, String params, JsCallback callback) {
        handleRequest(params, callback);
        return true;
    }

    /**
     * The default answer is an empty success.
     */
    public void handleRequest(String params, JsCallback callback) {
        callback.resolve();
    }

    protected boolean isValidPageType(String pageType) {
        return !TextUtils.isEmpty(pageType);
    }
}
