/*
 * Lazily created singleton holding the optional network proxy; callers such as ResourceDownloader
 * and WrapFileInfo check it for null before each proxy call.
 */
package unnamed;

import com.syteno.stencil.component.webview.connect.NetWorkProxyInterface;

public class NetworkProxyManager {
    private static NetworkProxyManager instance = null;
    private NetWorkProxyInterface proxy = null;

    public NetWorkProxyInterface getProxy() {
        return proxy;
    }

    /**
     * 获取NetworkProxyManager 单例
     *
     * @return NetworkProxyManager
     */
    public static synchronized NetworkProxyManager getInstance() {
        if (null == instance) {
            instance = new NetworkProxyManager();
        }
        return instance;
    }
}
