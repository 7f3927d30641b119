/*
 * Makes the account cloud calls: sendCode asks for a verification code, then register or
 * resetPassword sends that code with the new password. Each call builds version 1.0 ApiParams and
 * hands the caller's listener to one shared Business. That listener receives the reply parsed as
 * User or Boolean.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.user.bean.User;

/**
 * Registration and password reset in the cloud: a code is sent to the account (phone number under its country
 * code, or email), then the code sets the password. Requests end with the screen.
 */
public class RegisterBusiness extends BaseModel {
    /**
     * A single Business per model, so onDestroy reaches every request this model started.
     */
    private final Business business = new Business();

    public RegisterBusiness(Context context, SafeHandler handler) {
        super(context, handler);
    }

    public void sendCode(String phoneCode, String account, Business.ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams("tuya.m.user.code.send", "1.0");
        // The phone country code goes under countryCode next to the account, as the cloud pairs
        // them.
        params.putPostData("countryCode", phoneCode);
        params.putPostData("account", account);
        business.asyncRequest(params, Boolean.class, listener);
    }

    public void register(String phoneCode, String account, String code, String password, Business.ResultListener<User> listener) {
        // register and resetPassword send the same four fields and differ only in API name and
        // result type.
        business.asyncRequest(withPassword("tuya.m.user.register", phoneCode, account, code, password), User.class, listener);
    }

    public void resetPassword(String phoneCode, String account, String code, String password, Business.ResultListener<Boolean> listener) {
        business.asyncRequest(withPassword("tuya.m.user.password.reset", phoneCode, account, code, password), Boolean.class, listener);
    }

    /**
     * Shared by both password calls, so their field names stay identical.
     */
    private static ApiParams withPassword(String api, String phoneCode, String account, String code, String password) {
        ApiParams params = new ApiParams(api, "1.0");
        params.putPostData("countryCode", phoneCode);
        params.putPostData("account", account);
        params.putPostData("code", code);
        params.putPostData("password", password);
        return params;
    }

    @Override
    public void onDestroy() {
        // Ends the requests of the shared Business.
        business.onDestroy();
    }
}
