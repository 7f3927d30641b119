// Stand-in for the cloud SDK's server settings handed to TuyaSdk.init: where the servers are and which region they serve (the real SDK is not served).
package com.tuya.smart.android.network;

public interface IApiUrlProvider {
    /** The HTTP API address, which gateways are also told to use. */
    String getApiUrl();

    /** The MQTT broker address, which gateways are also told to use. */
    String getMqttUrl();

    TuyaSmartNetWork.RegionConfig getRegion();
}
