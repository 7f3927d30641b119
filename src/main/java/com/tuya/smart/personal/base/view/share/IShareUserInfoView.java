/*
 * Share-device view that also displays a user's mobile number and nickname.
 */
package com.tuya.smart.personal.base.view.share;

public interface IShareUserInfoView extends ISelectShareDevsView {

    void setMobileAndNickname(String mobile, String nickname);

}
