package com.tuya.smart.personal.base.model;

import com.syteno.stencil.bean.MenuBean;
import java.util.ArrayList;

/**
 * The personal center's user line and menu.
 */
public interface IPersonalCenterModel extends IMenuModel {
    String getNickName();

    String getPhone();

    ArrayList<MenuBean> getMenus();
}
