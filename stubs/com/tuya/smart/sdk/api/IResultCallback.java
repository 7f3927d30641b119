// Stand-in for the cloud SDK's result callback (the real SDK is not served).
package com.tuya.smart.sdk.api;

public interface IResultCallback {
    void onError(String code, String error);

    void onSuccess();
}
