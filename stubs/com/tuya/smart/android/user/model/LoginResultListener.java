// Stand-in for the cloud SDK's login answer handling: a signed-in user is kept by TuyaSmartUserManager before the
// caller hears of it (the real SDK is not served).
package com.tuya.smart.android.user.model;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.user.TuyaSmartUserManager;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;

class LoginResultListener implements Business.ResultListener<User> {
    private final ILoginCallback callback;

    LoginResultListener(ILoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(BusinessResponse bizResponse, User bizResult, String apiName) {
        callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
    }

    @Override
    public void onSuccess(BusinessResponse bizResponse, User user, String apiName) {
        TuyaSmartUserManager.getInstance().saveUser(user);
        callback.onSuccess(user);
    }
}
