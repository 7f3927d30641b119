package com.tuya.smart.panel.base.view;

import android.content.Intent;

import com.syteno.stencil.bean.MenuBean;

import java.util.List;

/**
 * A panel's "more" screen as its presenter drives it.
 */
public interface IPanelMoreView {
    void updateItemList(List<MenuBean> items);

    /** Closes the screen with the result for the panel that opened it. */
    void exit(int resultCode, Intent data);

    void finishActivity();
}
