/*
 * View contract that displays a block of log text.
 */
package com.tuya.smart.personal.base.model.share;

import com.tuya.smart.android.mvp.view.IView;

public interface IShowLogView extends IView {
    void showLogText(String log);
}
