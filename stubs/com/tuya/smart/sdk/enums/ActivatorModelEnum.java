// Stand-in for the cloud SDK's pairing modes (the real SDK is not served): EZ (broadcast) and AP (device hotspot).
package com.tuya.smart.sdk.enums;

public enum ActivatorModelEnum {
    TY_EZ,
    TY_AP
}
