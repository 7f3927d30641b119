/*
 * Sends a plugin's answer back to the page as a script call. resolve wraps the result with
 * HY_SUCCESS as the default return code and reject with HY_FAILED. send builds the script and runs
 * it on the main thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.syteno.stencil.component.webview.webview.TuyaWebView;

import org.json.JSONObject;

/**
 * Answers one call of the page: runs window.TuyaJSBridge.onResult(callbackId, ok, result) in the
 * page. A callback made without a call id answers with a null id.
 */
public class JsCallback {
    private final TuyaWebView webView;
    private final String callbackId;

    public JsCallback(TuyaWebView webView) {
        this(webView, null);
    }

    public JsCallback(TuyaWebView webView, String callbackId) {
        this.webView = webView;
        this.callbackId = callbackId;
    }

    public void resolve() {
        resolve(new JsResult());
    }

    public void resolve(JsResult result) {
        send(true, result.toJson("HY_SUCCESS"));
    }

    public void reject() {
        reject(new JsResult());
    }

    public void reject(String message) {
        reject(new JsResult(message));
    }

    public void reject(JsResult result) {
        send(false, result.toJson("HY_FAILED"));
    }

    private void send(boolean ok, String json) {
        if (webView == null) {
            return;
        }
        // quote turns the id into an escaped JavaScript string; the window.TuyaJSBridge guard
        // makes the call do nothing on a page without the bridge.
        final String script = "window.TuyaJSBridge && window.TuyaJSBridge.onResult("
                + (callbackId == null ? "null" : JSONObject.quote(callbackId)) + "," + ok + "," + json + ")";
        // Posted to the main looper so the script runs there, whichever thread answered.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(script, null);
            }
        });
    }
}
