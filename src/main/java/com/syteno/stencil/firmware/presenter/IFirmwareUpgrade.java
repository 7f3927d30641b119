/*
 * Model contract that adds checking for an upgrade and cancelling one to IModel.
 */
package com.syteno.stencil.firmware.presenter;

import com.tuya.smart.android.mvp.model.IModel;

public interface IFirmwareUpgrade extends IModel {
    void checkUpgrade();

    void cancelUpgrade();
}
