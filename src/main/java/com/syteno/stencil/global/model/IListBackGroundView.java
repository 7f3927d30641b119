package com.syteno.stencil.global.model;

import com.tuya.smart.android.mvp.view.IView;

/**
 * A list screen that shows a background tip while its list is empty, and toasts messages.
 */
public interface IListBackGroundView extends IView {
    void showBackGroundTip();

    void hideBackGroundTip();

    void showToast(String msg);
}
