/*
 * checkUpgrade asks the app for the device's operator and stops with an offline toast when the
 * operator refuses. Otherwise it lets the operator build the real upgrade and starts it.
 * cancelUpgrade and onDestroy pass on to that upgrade once it exists and do nothing before then.
 */
package unnamed;

import android.content.Context;

import com.syteno.stencil.R;
import com.syteno.stencil.app.StencilApp;
import com.syteno.stencil.firmware.presenter.IFirmwareUpgrade;
import com.tuya.smart.android.device.TuyaSmartDevice;
import com.tuya.smart.android.device.bean.GwWrapperBean;

/**
 * The more menu's firmware check: the device's operator (BLE when a BLE address is given) decides
 * whether it can be upgraded now and which upgrade flow its firmware version takes.
 */
public class FirmwareUpgradeImpl implements IFirmwareUpgrade {
    private final Context context;
    private final String devId;
    private final String bleUuid;
    private IFirmwareUpgrade upgrade;

    public FirmwareUpgradeImpl(Context context, String devId) {
        this(context, devId, null);
    }

    public FirmwareUpgradeImpl(Context context, String devId, String bleUuid) {
        this.context = context;
        this.devId = devId;
        this.bleUuid = bleUuid;
    }

    @Override
    public void checkUpgrade() {
        // Ability 5 marks a Bluetooth device, as in DeviceNetworkUtil, and 0 is used for every
        // other device; the address is passed on as given.
        FirmwareUpgradeHelper operator = StencilApp.context.getDeviceOperator(devId, bleUuid == null ? 0 : 5, bleUuid);
        if (!operator.isUpgradable()) {
            ToastUtil.showToast(context, R.string.firmware_device_offline);
            return;
        }
        GwWrapperBean gw = TuyaSmartDevice.getInstance().getGw(devId);
        // The gateway's bv goes to the operator, or null when getGw has no entry for the device.
        upgrade = operator.createUpgrade(context, gw == null ? null : gw.getGwBean().getBv());
        upgrade.checkUpgrade();
    }

    @Override
    public void cancelUpgrade() {
        if (upgrade != null) {
            upgrade.cancelUpgrade();
        }
    }

    @Override
    public void onDestroy() {
        if (upgrade != null) {
            upgrade.onDestroy();
        }
    }
}
