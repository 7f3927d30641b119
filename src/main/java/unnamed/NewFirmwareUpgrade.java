/*
 * Drives one upgrade check for a device through FirmwareUpgradeModel. checkUpgrade asks for
 * upgrade info. When the device part reports status 1, a confirm dialog shows the new version, and
 * the positive button calls upgrade, which sends the upgrade command and toasts the outcome. Other
 * statuses, or missing info, toast the current version. cancelUpgrade and onDestroy both just
 * release the model.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import com.syteno.stencil.R;
import com.syteno.stencil.firmware.presenter.IFirmwareUpgrade;
import com.tuya.smart.android.device.TuyaSmartDevice;
import com.tuya.smart.android.device.api.IHardwareUpdateAction;
import com.tuya.smart.android.device.api.IHardwareUpdateInfo;
import com.tuya.smart.android.device.bean.GwWrapperBean;
import com.tuya.smart.android.device.bean.HardwareUpgradeBean;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.android.device.model.FirmwareUpgradeModel;
import com.tuya.smart.utils.DialogUtil;

/**
 * Firmware check of a device: asks the firmware model for the device's upgrade info, offers a newer
 * version in a dialog and, once confirmed, has the device install it. The model picks the endpoints
 * from the gateway's bv.
 */
public class NewFirmwareUpgrade implements IFirmwareUpgrade {
    protected final Context context;
    protected final String devId;
    private final FirmwareUpgradeModel model;

    public NewFirmwareUpgrade(Context context, String devId) {
        this.context = context;
        this.devId = devId;
        GwWrapperBean gw = TuyaSmartDevice.getInstance().getGw(devId);
        // The model gets the device's gateway id when the device belongs to a known gateway, and
        // the device id itself otherwise.
        model = new FirmwareUpgradeModel(context, null, gw == null ? devId : gw.getGwBean().getGwId(), devId);
    }

    @Override
    public void checkUpgrade() {
        model.getUpgradeInfo(new IHardwareUpdateInfo() {
            @Override
            public void onSuccess(HardwareUpgradeBean bean) {
                UpgradeInfoBean info = bean.getDev();
                // Only status 1 offers an upgrade; any other status, or no device part in the
                // answer, counts as up to date.
                if (info != null && info.getUpgradeStatus() == 1) {
                    DialogUtil.showConfirmDialog(context, context.getString(R.string.firmware_new_version, info.getVersion()),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Dismissing the dialog or pressing the negative button leaves
                                    // the firmware untouched.
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        upgrade();
                                    }
                                }
                            });
                } else {
                    // With no device info the version shown is an empty string.
                    ToastUtil.showToast(context, context.getString(R.string.firmware_latest_version,
                            info == null ? "" : info.getCurrentVersion()));
                }
            }

            @Override
            public void onError(String code, String error) {
                ToastUtil.showToast(context, error);
            }
        });
    }

    private void upgrade() {
        // Success here means the command was sent; the toast says only that, not that the install
        // finished.
        model.upgradeNow(new IHardwareUpdateAction() {
            @Override
            public void sendUpgradeCommandSuccess() {
                ToastUtil.showToast(context, R.string.firmware_upgrade_sent);
            }

            @Override
            public void onError(String code, String error) {
                ToastUtil.showToast(context, error);
            }
        });
    }

    @Override
    public void cancelUpgrade() {
        model.onDestroy();
    }

    @Override
    public void onDestroy() {
        model.onDestroy();
    }
}
