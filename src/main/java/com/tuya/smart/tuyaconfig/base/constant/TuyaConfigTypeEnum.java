package com.tuya.smart.tuyaconfig.base.constant;

/**
 * The pairing ways; the type is the "config_mode" the Wi-Fi pairing pages pass on (1 EZ, 0 AP).
 */
public enum TuyaConfigTypeEnum {
    AP(0),
    EZ(1),
    BLE(2);

    private final int type;

    TuyaConfigTypeEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
