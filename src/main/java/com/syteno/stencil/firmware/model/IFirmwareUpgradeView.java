/*
 * View contract that declares nothing beyond the MVP IView interface.
 */
package com.syteno.stencil.firmware.model;

import com.tuya.smart.android.mvp.view.IView;

public interface IFirmwareUpgradeView extends IView {

}
