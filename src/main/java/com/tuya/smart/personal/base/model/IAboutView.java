/*
 * View contract for About: it takes a row list or is asked to rebuild its rows.
 */
package com.tuya.smart.personal.base.model;

import com.syteno.stencil.bean.MenuBean;
import java.util.ArrayList;

/**
 * The About screen.
 */
public interface IAboutView {
    void updateViewWithAdapter(ArrayList<MenuBean> menuList);

    void updateMenuList();
}
