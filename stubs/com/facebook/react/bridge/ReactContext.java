// Stand-in for React Native's ReactContext (React Native can't run here): the JS side is a list of the
// events the native code emits to it, live from its creation.
package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;

import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.ArrayList;
import java.util.List;

public class ReactContext extends ContextWrapper {
    private final List<Object[]> emittedEvents = new ArrayList<>();

    private final DeviceEventManagerModule.RCTDeviceEventEmitter emitter =
            new DeviceEventManagerModule.RCTDeviceEventEmitter() {
                @Override
                public void emit(String eventName, Object data) {
                    emittedEvents.add(new Object[]{eventName, data});
                }
            };

    public ReactContext(Context base) {
        super(base);
    }

    public boolean hasActiveCatalystInstance() {
        return true;
    }

    public <T> T getJSModule(Class<T> jsInterface) {
        if (jsInterface != DeviceEventManagerModule.RCTDeviceEventEmitter.class) {
            throw new IllegalStateException("no JS module " + jsInterface.getName());
        }
        return jsInterface.cast(emitter);
    }

    /** What the JS side has received: {eventName, data} pairs in order. */
    public List<Object[]> getEmittedEvents() {
        return emittedEvents;
    }
}
