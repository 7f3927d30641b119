// Stand-in for the cloud SDK's schema data types (the real SDK is not served).
package com.tuya.smart.android.device.enums;

public enum DataTypeEnum {
    OBJ("obj"),
    RAW("raw");

    private final String type;

    DataTypeEnum(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
