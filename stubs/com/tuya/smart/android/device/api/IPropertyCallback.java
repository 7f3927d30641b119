// Stand-in for the cloud SDK's device property callback (the real SDK is not served).
package com.tuya.smart.android.device.api;

public interface IPropertyCallback<T> {
    void onSuccess(T result);

    void onError(String code, String error);
}
