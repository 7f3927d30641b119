// Stand-in for the cloud SDK's device-found subscriber (the real SDK is not served).
package com.tuya.smart.android.device.event;

public interface DeviceFindEvent {
    void onEventMainThread(DeviceFindEventModel deviceFindEventModel);
}
