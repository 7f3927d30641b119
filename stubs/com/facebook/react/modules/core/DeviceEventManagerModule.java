// Stand-in for React Native's DeviceEventManagerModule (React Native can't run here): the JS event emitter type.
package com.facebook.react.modules.core;

public class DeviceEventManagerModule {
    public interface RCTDeviceEventEmitter {
        void emit(String eventName, Object data);
    }
}
