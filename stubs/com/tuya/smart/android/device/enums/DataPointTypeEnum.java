// Stand-in for the cloud SDK's data-point statistic kinds (the real SDK is not served); the code
// only hands the value on, so no kind is named.
package com.tuya.smart.android.device.enums;

public enum DataPointTypeEnum {
}
