// Stand-in for the cloud SDK's pairing handle (the real SDK is not served).
package com.tuya.smart.sdk.api;

public interface ITuyaActivator {
    void start();

    void onDestroy();
}
