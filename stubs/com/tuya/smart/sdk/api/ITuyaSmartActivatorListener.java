// Stand-in for the cloud SDK's pairing listener (the real SDK is not served): steps "device_find"
// (data: the device id) and "device_bind_success" (data: the GwDevResp), then one onActiveSuccess per device.
package com.tuya.smart.sdk.api;

import com.tuya.smart.android.device.api.response.GwDevResp;

public interface ITuyaSmartActivatorListener {
    void onError(String errorCode, String errorMsg);

    void onActiveSuccess(GwDevResp devResp);

    void onStep(String step, Object data);
}
