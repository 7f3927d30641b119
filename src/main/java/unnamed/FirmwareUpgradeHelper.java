/*
 * Abstract base that holds a device id and an extras bundle for subclasses, which report whether
 * an upgrade is possible, build the upgrade for a context and URL, and supply the device.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.tuya.smart.sdk.api.ITuyaDevice;
import com.syteno.stencil.firmware.presenter.IFirmwareUpgrade;

public abstract class FirmwareUpgradeHelper {
    protected String devId;
    protected Bundle extras;

    public FirmwareUpgradeHelper(String devId, Bundle extras) {
        this.extras = extras;
        this.devId = devId;
    }

    public abstract boolean isUpgradable();

    public abstract IFirmwareUpgrade createUpgrade(Context context, String url);

    public abstract ITuyaDevice getDevice();

}
