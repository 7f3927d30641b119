/*
 * Contract for a device configuration screen: exit with a result intent, refresh the found-device
 * list, show toasts, tips and dialogs, and switch between search, link-success and waiting
 * displays.
 */
package com.tuya.camera.view;

import android.content.Intent;
import android.text.Spanned;

import com.syteno.stencil.bean.config.DeviceSearchBean;

import java.util.List;

public interface IDevListConfigView {

    void exit(int resultCode, Intent data);

    void updateList(List<DeviceSearchBean> list);

    void showToast(String s);

    void showTipDialog(String s);

    void setConfigTip(Spanned s, boolean isHtml);
    
    void showApLinkSuccessAni(String ssid);

    void showSearchAni();

    void setConfigTitle(String title);

    void showWaitLinkProgressBar(String title);
}
