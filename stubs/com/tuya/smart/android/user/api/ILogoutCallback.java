// Stand-in for the cloud SDK's ILogoutCallback: the session ended, or the cloud's error (the real SDK is not served).
package com.tuya.smart.android.user.api;

public interface ILogoutCallback {
    void onSuccess();

    void onError(String errorCode, String errorMsg);
}
