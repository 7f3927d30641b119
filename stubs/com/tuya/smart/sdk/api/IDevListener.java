// Stand-in for the cloud SDK's device listener (the real SDK is not served).
package com.tuya.smart.sdk.api;

public interface IDevListener {
    /** dpStr is the JSON object of the data points that changed. */
    void onDpUpdate(String devId, String dpStr);

    void onRemoved(String devId);

    void onStatusChanged(String devId, boolean online);

    void onNetworkStatusChanged(String devId, boolean status);

    void onDevInfoUpdate(String devId);
}
