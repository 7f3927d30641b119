package com.tuya.smart.login.base.view;

/**
 * Screen where the user types the account (phone or email) for registration.
 */
public interface IAccountInputView {
    void setCountryInfo(String countryName, String phoneCode);

    int getMode();

    String getAccount();
}
