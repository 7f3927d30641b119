/*
 * View that shows the sharing status of a device.
 */
package com.tuya.smart.personal.base.view.share;

import com.tuya.smart.personal.base.bean.SharedDeviceStatusBean;

public interface IShowSharedStatusView {
    void showShareStatusView(SharedDeviceStatusBean bean);
}
