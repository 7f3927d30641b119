// Stand-in for the cloud SDK's gateway pairing modes (the real SDK is not served).
package com.tuya.smart.security.hardware.enums;

public enum GwModeEnum {
    EZ(0), AP(1);

    private final int type;

    GwModeEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
