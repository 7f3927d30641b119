/*
 * View contract for settings: it takes the menu rows and the launcher panel switch state.
 */
package com.tuya.smart.personal.base.model;

import com.syteno.stencil.bean.MenuBean;
import java.util.List;

/**
 * The settings screen.
 */
public interface ISettingView {
    void updateItems(List<MenuBean> items);

    void launcherPanelChecked(boolean checked);
}
