package unnamed;

import android.content.Context;

import com.syteno.stencil.component.webview.webview.TuyaWebView;

/**
 * Puts a plugin on a web view under the name its page calls. params[0] is the web view; the plugin's
 * init gets all params.
 */
public class JsBridgeRegistry {

    public static void register(String name, Class<? extends BaseWebPlugin> pluginClass, Object... params) {
        TuyaWebView webView = (TuyaWebView) params[0];
        Context context = webView.getContext();
        try {
            BaseWebPlugin plugin = pluginClass.newInstance();
            plugin.init(context, webView, params);
            webView.addPlugin(name, plugin);
        } catch (InstantiationException | IllegalAccessException e) {
            Logger.error("JsBridgeRegistry", "cannot create plugin " + pluginClass.getName());
        }
    }
}
