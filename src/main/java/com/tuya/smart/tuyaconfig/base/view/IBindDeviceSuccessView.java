package com.tuya.smart.tuyaconfig.base.view;

import com.syteno.stencil.bean.DevConfigFacadeBean;
import com.tuya.smart.android.mvp.view.IView;

import java.util.List;

/**
 * The pairing result page: the devices added (and those that failed).
 */
public interface IBindDeviceSuccessView extends IView {
    void updateDevList(List<DevConfigFacadeBean> devConfigFacadeBeen);

    void enableShareButton();

    void disableShareButton();

    void showConfigOkAnimation();

    void showConfigingAnimation();
}
