/*
 * Model contract for the About screen; it supplies that screen's menu rows.
 */
package com.tuya.smart.personal.base.model;

import com.syteno.stencil.bean.MenuBean;
import java.util.ArrayList;

/**
 * The About screen's menu.
 */
public interface IAboutModel extends IMenuModel {
    ArrayList<MenuBean> getMenuList();
}
