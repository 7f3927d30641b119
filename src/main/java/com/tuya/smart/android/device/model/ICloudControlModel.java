/*
 * Declares cloud control of a device's data-point map through its gateway, and removal of one
 * device id or several ids.
 */
package com.tuya.smart.android.device.model;

import com.tuya.smart.android.device.bean.SandO;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.android.mvp.model.IModel;

import java.util.Map;

public interface ICloudControlModel extends IModel {
    public void control(final String gwId, final String devId, String type, String modeType, final Map<String, Object> map, SandO sandO, final IControlCallback callback);

    public void remove(String devId);

    public void remove(String[] ids);
}
