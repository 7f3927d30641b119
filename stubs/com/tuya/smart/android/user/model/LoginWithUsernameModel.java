// Stand-in for the cloud SDK's password login by phone number or email (the real SDK is not served).
package com.tuya.smart.android.user.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;

public class LoginWithUsernameModel extends BaseModel {
    private final Business business = new Business();

    public LoginWithUsernameModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    public void loginWithPhone(String countryCode, String phone, String password, ILoginCallback callback) {
        ApiParams params = new ApiParams("tuya.m.user.mobile.password.login", "1.0");
        params.putPostData("countryCode", countryCode);
        params.putPostData("phone", phone);
        params.putPostData("password", password);
        business.asyncRequest(params, User.class, new LoginResultListener(callback));
    }

    public void loginWithEmail(String countryCode, String email, String password, ILoginCallback callback) {
        ApiParams params = new ApiParams("tuya.m.user.email.password.login", "1.0");
        params.putPostData("countryCode", countryCode);
        params.putPostData("email", email);
        params.putPostData("password", password);
        business.asyncRequest(params, User.class, new LoginResultListener(callback));
    }

    @Override
    public void onDestroy() {
        business.onDestroy();
    }
}
