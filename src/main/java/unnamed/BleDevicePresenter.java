/*
 * Base for BLE firmware upgrade presenters. A subclass supplies startUpgrade, asks the user with
 * showUpgradeDialog, then drives the shared UpgradeView from showUpgrading to showUpgradeSuccess
 * or showUpgradeFailure. The view lives as long as the presenter and is destroyed in onDestroy,
 * and cancelUpgrade does nothing unless a subclass overrides it.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import com.syteno.stencil.R;
import com.syteno.stencil.firmware.presenter.IFirmwareUpgrade;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.utils.DialogUtil;

/**
 * Base of a BLE device's firmware upgrade: the confirm dialogs and the progress dialog
 * (upgradeView) that shows the upgrade's course.
 */
public abstract class BleDevicePresenter extends BasePresenter implements IFirmwareUpgrade {
    protected final Context context;
    protected final String devId;
    protected final UpgradeView upgradeView;

    public BleDevicePresenter(Context context, String devId) {
        this.context = context;
        this.devId = devId;
        // Built in the constructor, so every subclass has the progress dialog from the start and
        // needs no null check before using it.
        upgradeView = new UpgradeView(context);
    }

    public abstract void startUpgrade();

    protected void showMessageDialog(String message) {
        DialogUtil.showMessageDialog(context, "", message);
    }

    protected void showUpgradeDialog(String desc, DialogInterface.OnClickListener listener) {
        DialogUtil.customDialog(context, context.getString(R.string.firmware_has_upgrade_title), desc,
                context.getString(R.string.ty_confirm), context.getString(R.string.ty_cancel), "", listener).show();
    }

    @Override
    public void cancelUpgrade() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The progress dialog is released here, so a subclass that overrides onDestroy must call
        // super.
        upgradeView.onDestroy();
    }

    /** The progress dialog; it can't be left while the device takes the image. */
    protected static class UpgradeView extends FirmwareUpgradeProgress {
        public UpgradeView(Context context) {
            super(context);
        }

        public void showUpgrading() {
            // Exit is locked and the bar zeroed before show, so a repeat upgrade never opens with
            // the last run's progress.
            preventExit();
            resetProgress();
            setTip(context.getString(R.string.firmware_upgrading));
            show();
        }

        public void showUpgradeSuccess() {
            // Fills the bar to 100 whatever progress was last reported, while failure leaves the
            // bar where it stopped.
            setProgress(100);
            setTip(context.getString(R.string.firmware_upgrade_success));
        }

        public void showUpgradeFailure() {
            setTip(context.getString(R.string.firmware_upgrade_failure));
        }
    }
}
