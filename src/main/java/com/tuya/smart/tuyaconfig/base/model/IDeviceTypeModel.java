/*
 * Model that loads the device types and hands them back as a list of wrappers.
 */
package com.tuya.smart.tuyaconfig.base.model;

import com.syteno.stencil.bean.DeviceTypeBeanWrapper;
import com.tuya.smart.android.mvp.model.IModel;

import java.util.List;

public interface IDeviceTypeModel extends IModel {
    void loadDeviceTypeList();

    List<DeviceTypeBeanWrapper> getDeviceTypeList();
}
