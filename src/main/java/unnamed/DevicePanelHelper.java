/*
 * Nothing happens until start, which builds a FirmwareUpgradeModel and asks it for upgrade info.
 * Only a successful answer whose device part has status 1 hands over to FirmwareUpgradeImpl.
 * onDestroy releases whichever of the two parts exist.
 */
package unnamed;

import android.app.Activity;

import com.tuya.smart.android.device.TuyaSmartDevice;
import com.tuya.smart.android.device.api.IHardwareUpdateInfo;
import com.tuya.smart.android.device.bean.GwWrapperBean;
import com.tuya.smart.android.device.bean.HardwareUpgradeBean;
import com.tuya.smart.android.device.model.FirmwareUpgradeModel;

/**
 * Works beside an owner's device panel: once started it asks the cloud for the device's firmware
 * and, only when a newer one exists, offers the upgrade.
 */
public class DevicePanelHelper {
    private final Activity activity;
    private final String devId;
    private FirmwareUpgradeModel model;
    private FirmwareUpgradeImpl upgrade;

    public DevicePanelHelper(Activity activity, String devId) {
        this.activity = activity;
        this.devId = devId;
    }

    public void start() {
        GwWrapperBean gw = TuyaSmartDevice.getInstance().getGw(devId);
        // The model is keyed by the gateway id when getGw finds an entry for the device, and by
        // the device id itself otherwise; it gets no handler.
        model = new FirmwareUpgradeModel(activity, null, gw == null ? devId : gw.getGwBean().getGwId(), devId);
        model.getUpgradeInfo(new IHardwareUpdateInfo() {
            @Override
            public void onSuccess(HardwareUpgradeBean bean) {
                // A finishing activity gets no dialog, and an answer with no device part counts as
                // no upgrade.
                if (!activity.isFinishing() && bean.getDev() != null && bean.getDev().getUpgradeStatus() == 1) {
                    upgrade = new FirmwareUpgradeImpl(activity, devId);
                    upgrade.checkUpgrade();
                }
            }

            @Override
            public void onError(String code, String error) {
            }
        });
    }

    public void onDestroy() {
        if (model != null) {
            model.onDestroy();
        }
        if (upgrade != null) {
            upgrade.onDestroy();
        }
    }
}
