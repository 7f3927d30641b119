package com.tuya.smart.login.base.view;

import com.tuya.smart.android.mvp.bean.Result;

/**
 * Screen of the SMS code login: phone number, code, the code button's countdown and the results.
 */
public interface ILoginWithPhoneView {
    void setCountry(String countryName, String phoneCode);

    String getPhone();

    String getValidateCode();

    void disableGetValidateCode();

    void enableGetValidateCode();

    void setCountdown(int seconds);

    void checkValidateCode();

    void modelResult(int what, Result result);
}
