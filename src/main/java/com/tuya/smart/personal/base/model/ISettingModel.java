package com.tuya.smart.personal.base.model;

import com.syteno.stencil.bean.MenuBean;
import com.tuya.smart.android.mvp.model.IModel;
import java.util.List;

/**
 * Settings: push state, language, cache paths and the menu rows.
 */
public interface ISettingModel extends IModel {
    void loadSettings();

    String[] getLanguages();

    int getLanguageIndex();

    void setLanguageIndex(int index);

    void setPushEnabled(boolean enabled);

    List<MenuBean> getMenuList();

    List<String> getCachePaths();
}
