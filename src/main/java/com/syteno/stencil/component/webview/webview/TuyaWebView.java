package com.syteno.stencil.component.webview.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import unnamed.BaseWebPlugin;
import unnamed.JsCallback;

/**
 * A web view whose page calls native plugins: the page calls
 * window.TuyaNative.call(plugin, action, params, callbackId), the named plugin handles the action on
 * the main thread, and the answer comes back through JsCallback. Native events reach the page as
 * window.TuyaJSBridge.onEvent(name, data).
 */
public class TuyaWebView extends WebView {
    private final Map<String, BaseWebPlugin> plugins = new HashMap<>();

    public TuyaWebView(Context context) {
        super(context);
        init();
    }

    public TuyaWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new NativeBridge(), "TuyaNative");
    }

    public void addPlugin(String name, BaseWebPlugin plugin) {
        plugins.put(name, plugin);
    }

    /** Tells the page of a native event; data is a JSON value. Called on the main thread. */
    public void fireEvent(String name, String data) {
        evaluateJavascript("window.TuyaJSBridge && window.TuyaJSBridge.onEvent(" + JSONObject.quote(name) + "," + data + ")", null);
    }

    /**
     * Hands a page's call to the named plugin; an unknown plugin or an action it does not handle is
     * rejected with HY_NO_HANDLER.
     */
    void callPlugin(String name, String action, String params, String callbackId) {
        JsCallback callback = new JsCallback(this, callbackId);
        BaseWebPlugin plugin = plugins.get(name);
        if (plugin == null || !plugin.dispatch(action, params, callback)) {
            callback.reject("HY_NO_HANDLER");
        }
    }

    public class NativeBridge {
        @JavascriptInterface
        public void call(final String plugin, final String action, final String params, final String callbackId) {
            // Script calls arrive on a binder thread; plugins run on the main thread.
            post(new Runnable() {
                @Override
                public void run() {
                    callPlugin(plugin, action, params, callbackId);
                }
            });
        }
    }
}
