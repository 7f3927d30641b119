/*
 * Extends the base device list view contract with per-device online state updates and a switch for
 * the empty view.
 */
package com.tuya.smart.home.white.view;

import com.tuya.smart.home.base.view.IBaseDeviceListFragmentView;

public interface IWhiteDeviceListFragmentView extends IBaseDeviceListFragmentView{
    void updateDeviceState(String devId, boolean isOnline);
    void setEmptyViewVisible(boolean isVisible);
}
