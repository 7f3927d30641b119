// Stand-in for the cloud SDK's LogEvent: subscriber of the live log lines on the SDK's event bus (the real SDK is not served).
package com.tuya.smart.android.base.event;

public interface LogEvent {
    void onEventMainThread(LogEventModel logEventModel);
}
