package com.tuya.smart.personal.base.model;

import com.tuya.smart.android.mvp.model.IModel;

/**
 * Model of a menu screen (see MenuModel).
 */
public interface IMenuModel extends IModel {
}
