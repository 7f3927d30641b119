// Stand-in for the cloud SDK's TuyaUser: the user manager and the device manager of the signed-in user (the real SDK is not served).
package com.tuya.smart.sdk;

import com.tuya.smart.android.device.TuyaSmartDevice;
import com.tuya.smart.android.user.TuyaSmartUserManager;

public class TuyaUser {

    public static TuyaSmartUserManager getUserInstance() {
        return TuyaSmartUserManager.getInstance();
    }

    public static TuyaSmartDevice getDeviceInstance() {
        return TuyaSmartDevice.getInstance();
    }
}
