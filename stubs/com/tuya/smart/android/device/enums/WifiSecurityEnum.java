// Stand-in for the cloud SDK's Wi-Fi security kinds (the real SDK is not served); the code only
// stores the value, so no kind is named.
package com.tuya.smart.android.device.enums;

public enum WifiSecurityEnum {
}
