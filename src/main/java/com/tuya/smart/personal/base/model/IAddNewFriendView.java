/*
 * Empty view contract for the add-new-friend screen, extending IView.
 */
package com.tuya.smart.personal.base.model;

import com.tuya.smart.android.mvp.view.IView;

public interface IAddNewFriendView extends IView {

}
