/*
 * Empty model contract for the add-new-friend screen, extending IModel.
 */
package com.tuya.smart.personal.base.model;

import com.tuya.smart.android.mvp.model.IModel;

public interface IAddNewFriendModel extends IModel {

}
