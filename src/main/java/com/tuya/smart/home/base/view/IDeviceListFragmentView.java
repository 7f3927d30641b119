/*
 * Adds no members to the base device list view contract; it only narrows the type.
 */
package com.tuya.smart.home.base.view;

public interface IDeviceListFragmentView extends IBaseDeviceListFragmentView{


}
