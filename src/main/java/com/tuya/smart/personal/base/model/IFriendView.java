/*
 * Friend list view contract, inheriting everything from IListBackGroundView.
 */
package com.tuya.smart.personal.base.model;

import com.syteno.stencil.global.model.IListBackGroundView;

public interface IFriendView extends IListBackGroundView {

}
