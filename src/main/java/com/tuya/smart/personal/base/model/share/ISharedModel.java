package com.tuya.smart.personal.base.model.share;

import com.tuya.smart.android.mvp.model.IModel;

/**
 * Share member operations.
 */
public interface ISharedModel extends IModel {
}
