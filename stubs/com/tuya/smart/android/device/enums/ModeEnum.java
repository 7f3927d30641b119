// Stand-in for the cloud SDK's data-point access modes (the real SDK is not served).
package com.tuya.smart.android.device.enums;

public enum ModeEnum {
    RO("ro");

    private final String type;

    ModeEnum(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
