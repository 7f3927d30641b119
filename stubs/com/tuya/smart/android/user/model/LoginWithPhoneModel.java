// Stand-in for the cloud SDK's SMS login: asks the cloud to send a verification code to a phone and signs in with
// that code (the real SDK is not served).
package com.tuya.smart.android.user.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.api.IValidateCallback;
import com.tuya.smart.android.user.bean.User;

public class LoginWithPhoneModel extends BaseModel {
    private final Business business = new Business();

    public LoginWithPhoneModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    public void getValidateCode(String countryCode, String phone, final IValidateCallback callback) {
        ApiParams params = new ApiParams("tuya.m.user.mobile.code.send", "1.0");
        params.putPostData("countryCode", countryCode);
        params.putPostData("phone", phone);
        business.asyncRequest(params, Boolean.class, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                callback.onSuccess();
            }
        });
    }

    public void login(String countryCode, String phone, String code, ILoginCallback callback) {
        ApiParams params = new ApiParams("tuya.m.user.mobile.code.login", "1.0");
        params.putPostData("countryCode", countryCode);
        params.putPostData("phone", phone);
        params.putPostData("code", code);
        business.asyncRequest(params, User.class, new LoginResultListener(callback));
    }

    @Override
    public void onDestroy() {
        business.onDestroy();
    }
}
