// Stand-in for the cloud SDK's firmware upgrade listener (the real SDK is not served); the code
// only hands it on, so it declares nothing.
package com.tuya.smart.sdk.api;

public interface IFirmwareUpgradeListener {
}
