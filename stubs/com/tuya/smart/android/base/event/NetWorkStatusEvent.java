// Stand-in for the cloud SDK's NetWorkStatusEvent: subscriber of the network state on the SDK's event bus (the real SDK is not served).
package com.tuya.smart.android.base.event;

public interface NetWorkStatusEvent {
    void onEvent(NetWorkStatusEventModel eventModel);
}
