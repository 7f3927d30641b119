package com.tuya.smart.login.base.view;

import com.tuya.smart.android.mvp.bean.Result;

/**
 * Screen of the password login by phone or email.
 */
public interface ILoginView {
    void initCountryForSocialLogin(String phoneCode);

    void setCountry(String countryName, String phoneCode);

    void modelResult(int what, Result result);
}
