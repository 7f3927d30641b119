/*
 * Empty model contract for the scan screen, extending IModel.
 */
package com.tuya.smart.personal.base.model;

import com.tuya.smart.android.mvp.model.IModel;

public interface IScanModel extends IModel{

}
