// Stand-in for the cloud SDK's NetWorkStatusEventModel: whether a network is connected, posted when connectivity changes (the real SDK is not served).
package com.tuya.smart.android.base.event;

public class NetWorkStatusEventModel {
    private final boolean available;

    public NetWorkStatusEventModel(boolean available) {
        this.available = available;
    }

    public boolean isAvailable() {
        return available;
    }
}
