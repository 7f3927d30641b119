// Stand-in for the cloud SDK's device handle (the real SDK is not served).
package com.tuya.smart.sdk.api;

import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.sdk.enums.TYDevicePublishModeEnum;

import java.util.Map;

public interface ITuyaDevice {
    void registerDevListener(IDevListener listener);

    /** Sends dps (a JSON object such as {"1":true}); the device answers with a dp update. */
    void publishDps(String dps, IControlCallback callback);

    void publishDps(String dps, TYDevicePublishModeEnum mode, IControlCallback callback);

    /** Asks the device to report the current value of one data point. */
    void getDp(String dpId, IControlCallback callback);

    void getDeviceProperty(IPropertyCallback<Map> callback);

    void saveDeviceProperty(String code, String value, IControlCallback callback);

    void renameDevice(String name, IControlCallback callback);

    void removeDevice(IControlCallback callback);

    void resetFactory(IControlCallback callback);

    void onDestroy();
}
