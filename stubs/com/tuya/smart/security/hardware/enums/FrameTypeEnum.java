// Stand-in for the cloud SDK's LAN frame types: the command word of a gateway frame (the real SDK is not served).
package com.tuya.smart.security.hardware.enums;

public enum FrameTypeEnum {
    ACTIVE(1), AP_CONFIG(2), CONTROL(7), STATUS(8), DP_QUERY(10);

    private final int type;

    FrameTypeEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /** The frame type with that command word, or null for one the app does not handle. */
    public static FrameTypeEnum to(int type) {
        for (FrameTypeEnum value : values()) {
            if (value.type == type) {
                return value;
            }
        }
        return null;
    }
}
