/*
 * View that shows the device type wrappers, shows a short toast message, and can close its
 * activity.
 */
package com.tuya.smart.tuyaconfig.base.view;

import com.syteno.stencil.bean.DeviceTypeBeanWrapper;
import com.tuya.smart.android.mvp.view.IView;

import java.util.List;

public interface IDeviceTypeView extends IView {
    void updateTypeList(List<DeviceTypeBeanWrapper> data);

    void showToast(String tip);

    void finishActivity();
}
