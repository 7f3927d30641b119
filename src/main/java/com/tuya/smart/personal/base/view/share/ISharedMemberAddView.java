/*
 * View for adding a shared member by country and mobile number, with back navigation.
 */
package com.tuya.smart.personal.base.view.share;

public interface ISharedMemberAddView {
    void onBackPressed();

    void setCountry(String countryCode, String name);

    String getMobile();

    void setMobile(String mobileNumber);
}
