// Stand-in for the cloud SDK's LogEventModel: one live log line (the real SDK is not served).
package com.tuya.smart.android.base.event;

public class LogEventModel {
    private final String log;

    public LogEventModel(String log) {
        this.log = log;
    }

    public String getLog() {
        return log;
    }
}
