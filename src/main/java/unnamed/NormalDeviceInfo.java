/*
 * Firmware upgrade details for a non-Bluetooth device: it counts as upgradable while online, is
 * served by a plain TuyaDevice, and is upgraded by one of two presenters chosen from bv.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.sdk.TuyaDevice;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.firmware.presenter.IFirmwareUpgrade;

public class NormalDeviceInfo extends FirmwareUpgradeHelper {

    public NormalDeviceInfo(String devId, Bundle bundle) {
        super(devId, bundle);
    }

    @Override
    public boolean isUpgradable() {
        DeviceBean deviceBean = TuyaUser.getDeviceInstance().getDev(devId);
        // A device unknown to the device list counts as not upgradable.
        return deviceBean != null ? deviceBean.getIsOnline().booleanValue() : false;
    }

    @Override
    public ITuyaDevice getDevice() {
        return new TuyaDevice(devId);
    }

    @Override
    public IFirmwareUpgrade createUpgrade(Context context, String bv) {
        // TuyaUtil.checkBvVersion judges bv against 3.0; NewFirmwareUpgrade is chosen when it
        // accepts, LegacyFirmwareUpgrade otherwise.
        return TuyaUtil.checkBvVersion(bv, 3.0f) ?
                new NewFirmwareUpgrade(context, devId) : new LegacyFirmwareUpgrade(context, devId);
    }
}
