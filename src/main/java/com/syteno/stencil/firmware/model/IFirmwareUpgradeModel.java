/*
 * Adds three operations to the check and cancel operations of IFirmwareUpgrade: setting an
 * IFirmwareUpgradeListener, starting an upgrade and releasing it.
 */
package com.syteno.stencil.firmware.model;

import com.tuya.smart.sdk.api.IFirmwareUpgradeListener;
import com.syteno.stencil.firmware.presenter.IFirmwareUpgrade;

public interface IFirmwareUpgradeModel extends IFirmwareUpgrade {
    void setUpgradeListener(IFirmwareUpgradeListener upgradeListener);

    void startUpgrade();

    void releaseUpgrade();
}
