// Stand-in for the cloud SDK's gateway relation subscriber (the real SDK is not served).
package com.tuya.smart.android.device.event;

public interface GwRelationEvent {
    void onEventMainThread(GwRelationUpdateEventModel event);
}
