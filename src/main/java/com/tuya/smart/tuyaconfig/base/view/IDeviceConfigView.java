/*
 * Calls that fill the page's tip, icon and button labels, switch to the other pairing mode, close
 * it, or open another screen for a result.
 */
package com.tuya.smart.tuyaconfig.base.view;

import android.content.Intent;

import com.tuya.smart.android.mvp.view.IView;

/**
 * A pairing tips page (EZ or AP).
 */
public interface IDeviceConfigView extends IView {
    void showTip(String tip, String tipIconUrl, String addBtText, String helpBtText);

    void changeToOtherMode();

    void exit();

    void startActivityForResult(Intent intent, int requestCode, int transition, boolean finish);
}
