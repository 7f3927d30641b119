package unnamed;

import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * How the app reaches a device, for its panel.
 */
public class DeviceNetworkUtil {

    /**
     * "BLE" for a Bluetooth device (ability 5), "WIFI" for every other device, "NONE" for an
     * unknown one.
     */
    public static String getNetworkType(String devId) {
        DeviceBean deviceBean = TuyaUser.getDeviceInstance().getDev(devId);
        if (deviceBean == null) {
            return "NONE";
        }
        return deviceBean.getAbility() == 5 ? "BLE" : "WIFI";
    }
}
