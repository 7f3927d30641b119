/*
 * Contract for a camera settings screen: exit with a result code, show the menu list, toasts and
 * loading.
 */
package com.tuya.camera.view;

import com.syteno.stencil.bean.MenuBean;

import java.util.List;

public interface ICameraSettingView {

    void exit(int resultCode);

    void updateSettingList(List<MenuBean> menuList);

    void toast(String message);

    void toast(int res);

    void showLoading();

    void hideLoading();
}
