/*
 * Empty model contract for the friend list screen, extending IModel.
 */
package com.tuya.smart.personal.base.model;

import com.tuya.smart.android.mvp.model.IModel;

public interface IFriendModel extends IModel {

}
