// Stand-in for the cloud SDK's IValidateCallback: a verification code was sent, or the cloud's error (the real SDK is not served).
package com.tuya.smart.android.user.api;

public interface IValidateCallback {
    void onSuccess();

    void onError(String errorCode, String error);
}
