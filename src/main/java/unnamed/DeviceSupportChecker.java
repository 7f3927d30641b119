package unnamed;

import android.content.Context;

import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * Which voice assistants can drive a device: the app must offer the assistant and the device's
 * attribute bits must name it (bit 0 Echo, bit 1 Google Home). No device (a group's menu from the
 * home list names none) has none.
 */
public class DeviceSupportChecker {
    private static final int ATTRIBUTE_ECHO = 1;
    private static final int ATTRIBUTE_GOOGLE_HOME = 1 << 1;

    public static boolean isEchoSupported(Context context, DeviceBean device) {
        return AppConfigFactory.getAppConfig(context).isSupportEcho() && device != null && (device.getAttribute() & ATTRIBUTE_ECHO) != 0;
    }

    public static boolean isGoogleHomeSupported(Context context, DeviceBean device) {
        return AppConfigFactory.getAppConfig(context).isSupportGoogleHome() && device != null && (device.getAttribute() & ATTRIBUTE_GOOGLE_HOME) != 0;
    }
}
