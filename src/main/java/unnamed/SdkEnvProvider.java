package unnamed;

import android.content.Context;

import com.syteno.stencil.app.StencilApp;
import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.android.device.config.MqttConfig;
import com.tuya.smart.android.network.IApiUrlProvider;
import com.tuya.smart.android.network.TuyaSmartNetWork;

import java.util.Locale;

/**
 * Tells the SDK where the servers of an environment are and which region they serve. The servers
 * are on this machine unless the system property "sdk.server.host" names another host; each
 * environment has its own path, and MQTT the port "sdk.mqtt.port" (default MqttConfig.port). The
 * region follows the phone's country: China is AY, the rest AZ.
 */
public class SdkEnvProvider implements IApiUrlProvider {
    public static final String HOST_PROPERTY = "sdk.server.host";
    public static final String MQTT_PORT_PROPERTY = "sdk.mqtt.port";

    private final Context context;
    private final StencilApp.EnvConfig envConfig;

    public SdkEnvProvider(Context context, StencilApp.EnvConfig envConfig) {
        this.context = context;
        this.envConfig = envConfig;
    }

    private static String host() {
        return System.getProperty(HOST_PROPERTY, "localhost");
    }

    @Override
    public String getApiUrl() {
        return "http://" + host() + "/" + envConfig.name().toLowerCase(Locale.US) + "/api.json";
    }

    @Override
    public String getMqttUrl() {
        return "tcp://" + host() + ":" + System.getProperty(MQTT_PORT_PROPERTY, String.valueOf(MqttConfig.port));
    }

    @Override
    public TuyaSmartNetWork.RegionConfig getRegion() {
        String country = TyCommonUtil.getCountryCode(context, Locale.getDefault().getCountry());
        return "CN".equals(country) ? TuyaSmartNetWork.RegionConfig.AY : TuyaSmartNetWork.RegionConfig.AZ;
    }
}
