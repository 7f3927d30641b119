/*
 * Adds no methods to IModel; implementations only gain this distinct model type.
 */
package com.tuya.smart.tuyaconfig.base.model;

import com.tuya.smart.android.mvp.model.IModel;

public interface IConfigDeviceWebViewModel extends IModel {
}
