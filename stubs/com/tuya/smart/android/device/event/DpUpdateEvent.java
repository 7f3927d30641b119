// Stand-in for the cloud SDK's data-point report subscriber (the real SDK is not served).
package com.tuya.smart.android.device.event;

public interface DpUpdateEvent {
    void onEventMainThread(DpUpdateEventModel dpUpdateEventModel);
}
