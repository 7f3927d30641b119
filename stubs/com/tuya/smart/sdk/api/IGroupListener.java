// Stand-in for the cloud SDK's group listener (the real SDK is not served).
package com.tuya.smart.sdk.api;

public interface IGroupListener {
    /** dpStr is the JSON object of the data points that changed on a device of the group. */
    void onDpUpdate(String dpStr);

    void onStatusChanged(boolean status);

    void onNetworkStatusChanged(boolean status);
}
