/*
 * Firmware upgrade details for a Bluetooth device. The constructor settles a device address once,
 * and getDevice and createUpgrade pass that address to the BLE device and the upgrade presenter
 * they build.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.tuya.ble.BLELinkPresenter;
import com.tuya.ble.BLEPresenter;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.syteno.stencil.app.StencilApp;
import com.syteno.stencil.firmware.presenter.IFirmwareUpgrade;

public class BleDeviceInfo extends FirmwareUpgradeHelper {

    private String bleAddress;

    public BleDeviceInfo(String devId, Bundle bundle) {
        super(devId, bundle);
        bleAddress = bundle.getString("key_ble_address", "");
        // With no address in the bundle, the MAC of the device's current link is used; with no
        // link either, bleAddress stays empty and only a log line records it.
        if (TextUtils.isEmpty(bleAddress)) {
            BLELinkPresenter bleLinkManagers = BLEPresenter.getInstance(StencilApp.context).getLinkPresenter(this.devId);
            if (bleLinkManagers != null) {
                bleAddress = bleLinkManagers.getMac();
            } else {
                Log.e("bletrace", "ble address get fail!");
            }
        }
    }

    @Override
    public boolean isUpgradable() {
        BLELinkPresenter bleLinkManagers = BLEPresenter.getInstance(StencilApp.context).getLinkPresenter(devId);
        // Upgradable only while a link presenter exists and reports that it is paired.
        return bleLinkManagers != null ? bleLinkManagers.isPaired() : false;
    }

    @Override
    public ITuyaDevice getDevice() {
        return new BleTuyaDevice(StencilApp.context, devId, bleAddress);
    }

    @Override
    public IFirmwareUpgrade createUpgrade(Context context, String bv) {
        // bv is not used; every BLE device gets the same kind of upgrade presenter.
        return new BleFirmwareUpgradePresenter(context, devId, bleAddress);
    }
}
