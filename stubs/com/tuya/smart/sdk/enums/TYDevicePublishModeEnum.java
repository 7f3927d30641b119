// Stand-in for the cloud SDK's publish routes (the real SDK is not served): over the LAN or over the internet.
package com.tuya.smart.sdk.enums;

public enum TYDevicePublishModeEnum {
    TYDevicePublishModeLocal,
    TYDevicePublishModeInternet
}
