package com.tuya.smart.tuyaconfig.base.view;

import com.tuya.smart.android.mvp.view.IView;

/**
 * The pairing progress page of the fragment flow.
 */
public interface IBindDeviceView extends IView {
    void showProgressAnimation();

    void showDeviceFindTip(String gwId);

    void showBindDeviceSuccessTip();

    void showSuccessView();
}
