package com.tuya.smart.tuyaconfig.base.view;

import com.tuya.smart.android.mvp.view.IView;

/**
 * The binding progress page: a main (EZ) or sub (AP) page, then connecting, success or failure.
 */
public interface IECBindView extends IView {
    void hideMainPage();

    void hideSubPage();

    void showSubPage();

    void showConnectPage();

    void setConnectProgress(float progress, int duration);

    void showDeviceFindTip(String gwId);

    void setAddDeviceName(String name);

    void showBindDeviceSuccessTip();

    void showBindDeviceSuccessFinalTip();

    void showConfigSuccessTip();

    void showSuccessPage(int type);

    void showFailurePage();

    void showNetWorkFailurePage();
}
