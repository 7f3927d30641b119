// Stand-in for the cloud SDK's ILoginCallback: the signed-in user, or the cloud's error code and message (the real SDK is not served).
package com.tuya.smart.android.user.api;

import com.tuya.smart.android.user.bean.User;

public interface ILoginCallback {
    void onSuccess(User user);

    void onError(String errorCode, String error);
}
