package com.tuya.smart.scene.base.view;

import com.syteno.stencil.bean.MenuBean;

import java.util.ArrayList;

/**
 * The list of a device's data points to pick from.
 */
public interface IFuncListView {
    void updateList(ArrayList<MenuBean> data);
}
