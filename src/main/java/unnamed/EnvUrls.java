/*
 * Maps an environment config to a pair of h5.json URLs fixed at construction, then picks one of
 * them on each getServerUrl call according to the network region. DAILY and PREVIEW have their own
 * pairs; any other config gets the default pair.
 */
package unnamed;

import android.support.v4.util.Pair;

import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.syteno.stencil.app.StencilApp;

public class EnvUrls {
    private Pair<String, String> urls;
    private StencilApp.EnvConfig envConfig;

    public EnvUrls(StencilApp.EnvConfig config) {
        envConfig = config;
        initUrls();
    }

    private void initUrls() {
        switch (envConfig) {
            case DAILY:
                setUrls("http://a.daily.devcloud.example/h5.json", "http://a.us.devcloud.example/h5.json");
                break;
            case PREVIEW:
                setUrls("http://a.cn.devcloud.example/h5.json", "http://a.us.devcloud.example/h5.json");
                break;
            default:
                setUrls("http://a.smarthub-cn.example/h5.json", "http://a.smarthub-us.example/h5.json");
                break;
        }
    }

    public StencilApp.EnvConfig getEnvConfig() {
        return envConfig;
    }

    private void setUrls(String url1, String url2) {
        urls = new Pair<>(url1, url2);

    }

    public String getServerUrl() {
        // The first URL serves region AY and the second serves any other region, so the result
        // follows region changes made after construction.
        return TuyaSmartNetWork.getRegion() == TuyaSmartNetWork.RegionConfig.AY ? urls.first : urls.second;
    }

}
