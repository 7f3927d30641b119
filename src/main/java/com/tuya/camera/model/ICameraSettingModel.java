/*
 * Declares a camera settings model that builds the menu items, renames or removes the camera,
 * saves one setting or all of them, and sets audio and quality.
 */
package com.tuya.camera.model;

import com.syteno.stencil.bean.MenuBean;

import java.util.List;

public interface ICameraSettingModel {

    List<MenuBean> getMenuItems();

    void setAlias(String name);

    String getCameraName();

    void removeDevice();

    void saveSetting(String pr, String value);

    void setAudioEnabled(boolean isChecked);

    void setQuality(int videoQuality);

    void hideMenu();
    void showMenu();

    void resetSettings();
    void saveAll();

    void release();
}
