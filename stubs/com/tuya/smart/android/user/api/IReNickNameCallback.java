// Stand-in for the cloud SDK's IReNickNameCallback: the nickname changed, or the cloud's error (the real SDK is not served).
package com.tuya.smart.android.user.api;

public interface IReNickNameCallback {
    void onSuccess();

    void onError(String errorCode, String error);
}
