/*
 * View contract for the personal tab: nickname and user name text, a head picture refresh, and the
 * menu rows.
 */
package com.tuya.smart.personal.base.view;

import com.syteno.stencil.bean.MenuBean;
import java.util.ArrayList;

/**
 * The personal tab.
 */
public interface IPersonalCenterView {
    void setNickName(String nickName);

    void setUserName(String userName);

    void updateHeadPic();

    void updateViewWithAdapter(ArrayList<MenuBean> menuList);
}
