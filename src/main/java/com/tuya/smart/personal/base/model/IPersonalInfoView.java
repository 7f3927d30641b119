package com.tuya.smart.personal.base.model;

import com.syteno.stencil.bean.MenuBean;
import com.tuya.smart.android.mvp.bean.Result;

import java.util.ArrayList;

/**
 * The personal info screen: the account rows, the security rows, the avatar, the rename dialog and logout.
 */
public interface IPersonalInfoView {
    void updateInfoListViewWithAdapter(ArrayList<MenuBean> menuList);

    void updateFuncListViewWithAdapter(ArrayList<MenuBean> functionList);

    void reNickName(String nickName);

    void onLogout(Result result);

    void updateHeadPic(String headPic);
}
