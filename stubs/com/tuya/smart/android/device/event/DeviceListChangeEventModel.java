// Stand-in for the cloud SDK's device list change event (the real SDK is not served): the cached devices or groups changed.
package com.tuya.smart.android.device.event;

public class DeviceListChangeEventModel {
}
