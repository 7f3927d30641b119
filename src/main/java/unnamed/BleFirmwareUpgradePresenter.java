/*
 * Runs the BLE firmware upgrade for one device. checkUpgrade requests upgrade info. The model's
 * 1001 reply offers a download, and 1004 hands the file path to BLEPresenter.startUpgrade.
 * Progress, completion and failure come back through upgradeListener. A progress dialog spans each
 * network step, and the handler codes that end a step dismiss it.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.util.Log;

import com.tuya.ble.BLELinkPresenter;
import com.tuya.ble.BLEPresenter;
import com.tuya.ble.IFirmwareUpgradeBLEModel;
import com.tuya.ble.bean.BLEDevInfoBean;
import com.tuya.ble.bean.BLELinkBean;
import com.tuya.ble.bean.BLEUpgradeInfoBean;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.syteno.stencil.R;
import com.syteno.stencil.app.StencilApp;

public class BleFirmwareUpgradePresenter extends BleDevicePresenter {

    private String uuid;
    /**
     * The model posts its results to this presenter's mHandler, so they arrive in handleMessage.
     */
    private IFirmwareUpgradeBLEModel upgradeModel;

    public BleFirmwareUpgradePresenter(Context context, String devId, String uuid) {
        super(context, devId);
        this.uuid = uuid;
        upgradeModel = new BleFirmwareUpgradeModel(context, mHandler);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // After handling any code here, the message still goes on to the superclass, and its
        // return value is used.
        switch (msg.what) {
            // 获取升级信息
            case 1001:
                ProgressDialogHelper.dismissDialog();
                handleUpgradeInfo(msg);
                break;

            // 获取升级信息失败
            case 1002:
                ProgressDialogHelper.dismissDialog();
                break;

            // 下载完成
            case 1004:
                ProgressDialogHelper.dismissDialog();
                onDownloadFinished(msg);
                break;

            // 升级失败
            case 1005:
                // 1005 is posted by upgradeListener.onUpgradeFail.
                upgradeView.showUpgradeFailure();
                break;

            // 下载失败
            case 1003:
                ProgressDialogHelper.dismissDialog();
                ToastUtil.showToast(context, "下载升级包失败");
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void startUpgrade() {

    }

    @Override
    public void checkUpgrade() {
        // Both lookups must succeed to get a product id. If either is missing, 1002 is posted so
        // the progress dialog is dismissed.
        ProgressDialogHelper.showMessage(context, context.getString(R.string.upgrade_get_infoing));
        BLEDevInfoBean bleDevBean = BLEPresenter.getInstance(StencilApp.context).getDevInfo(uuid);
        BLELinkBean linkBean = BleLinkManager.getInstance(StencilApp.context).getLinkBean(devId);
        if (bleDevBean == null || linkBean == null) {
            mHandler.sendEmptyMessage(1002);
        } else {
            String productId = linkBean.getConfigBean().getScanDataBean().getProductIdString();
            upgradeModel.requestUpgradeInfo(devId, productId);
        }
    }

    private void handleUpgradeInfo(Message msg) {
        // The 1001 message carries a Result whose obj is the BLEUpgradeInfoBean.
        Result result = (Result) msg.obj;
        final BLEUpgradeInfoBean info = (BLEUpgradeInfoBean) result.getObj();
        // With no upgrade needed, only the current version is shown. Otherwise the firmware
        // description is offered, and only the positive button starts the download.
        if (!info.isNeedUpgrade()) {
            showMessageDialog(context.getString(R.string.firmware_no_update_one) + info.getGw().getCurrentVersion());
        } else {
            showUpgradeDialog(info.getGw().getDesc(), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            ProgressDialogHelper.showMessage(context, context.getString(R.string.update_downloading, info.getGw().getVersion()));
                            upgradeModel.downloadFirmware(info);
                            break;
                    }
                }
            });
        }
    }

    private void onDownloadFinished(Message msg) {
        upgradeView.showUpgrading();

        // The model's 1004 success carries the local file path in the Result.
        Result result = (Result) msg.obj;
        String path = (String) result.getObj();

        BLEPresenter.getInstance(StencilApp.context).startUpgrade(uuid, path, upgradeListener);
    }

    private BLELinkPresenter.OnUpgradeListener upgradeListener = new BLELinkPresenter.OnUpgradeListener() {
        @Override
        public void onUpgradeProgress(int percent) {
            Log.d("FirmwareBLEHuohuo", "onUpgrade percent " + percent);
            // Each percent is animated over 50 ms.
            upgradeView.setProgressWithDuration(percent, 50L);
        }

        // Success is shown in this callback. The dialog then says the device is reconnecting, and
        // the link is rescanned with the same devId and uuid.
        @Override
        public void onUpgradeStart() {
            L.d("FirmwareBLEHuohuo", "FirmwareUpgradeBLEPresenter onSuccess...");
            upgradeView.showUpgradeSuccess();
            ProgressDialogHelper.showMessage(context, context.getString(R.string.bluetooth_reconnection));
            BLEPresenter.getInstance(StencilApp.context).rescanLinkDevice(devId, uuid);
        }

        @Override
        public void onUpgradeFail(String errorCode, String errorMsg) {
            Log.d("FirmwareBLEHuohuo", "FirmwareUpgradeBLEPresenter onFail..." + errorMsg);
            // The failure is posted to the handler so the view is updated from handleMessage.
            mHandler.sendEmptyMessage(1005);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
