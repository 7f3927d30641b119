package com.tuya.smart.panel.base.model;

import android.content.Context;

import com.syteno.stencil.bean.MenuBean;
import com.tuya.smart.android.mvp.model.IModel;

import java.util.List;

/**
 * Builds the rows of a panel's "more" menu.
 */
public interface IPanelMoreModel extends IModel {
    /** The menu of that panel type (1, 2: device, 3: group, 4: shared device) and name. */
    List<MenuBean> getMenuList(Context context, String devId, int type, String panelName);
}
