// Stand-in for the cloud SDK's gateway update subscriber (the real SDK is not served).
package com.tuya.smart.android.device.event;

public interface GwUpdateEvent {
    void onEventMainThread(GwUpdateEventModel event);
}
