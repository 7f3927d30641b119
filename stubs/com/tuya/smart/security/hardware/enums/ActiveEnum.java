// Stand-in for the cloud SDK's gateway activation states as a LAN broadcast reports them (the real SDK is not served).
package com.tuya.smart.security.hardware.enums;

public enum ActiveEnum {
    UNACTIVE(0), ACTIVED(2);

    private final int type;

    ActiveEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
