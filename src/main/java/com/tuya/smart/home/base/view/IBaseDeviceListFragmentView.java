/*
 * View contract for a device list screen: showing and hiding a network tip, replacing the item
 * list, and load start and finish signals, on top of the inherited list background calls.
 */
package com.tuya.smart.home.base.view;

import com.syteno.stencil.global.model.IListBackGroundView;

import java.util.List;

import unnamed.HomeItemUIBean;

public interface IBaseDeviceListFragmentView extends IListBackGroundView {

    void showNetWorkTipView(int networkStatus);

    void hideNetWorkTipView();

    void updateDeviceData(List<HomeItemUIBean> bean);

    void loadStart();

    void loadFinish();

}
