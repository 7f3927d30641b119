// Stand-in for the cloud SDK's device list change subscriber (the real SDK is not served).
package com.tuya.smart.android.device.event;

public interface DeviceListChangeEvent {
    void onEventMainThread(DeviceListChangeEventModel deviceListChangeEventModel);
}
