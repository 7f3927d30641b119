/*
 * Fetches BLE firmware upgrade info from the network and downloads the firmware file, then reports
 * the outcome through the BaseModel result calls. Codes are 1001/1002 for info success/failure and
 * 1004/1003 for download success/failure. A downloaded file counts as a success only if it exists,
 * has the expected size and has a matching Base64 MD5.
 */
package unnamed;

import android.content.Context;

import com.tuya.ble.IFirmwareUpgradeBLEModel;
import com.tuya.ble.bean.BLEUpgradeInfoBean;
import com.tuya.smart.android.common.utils.MD5Util;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.syteno.stencil.component.download.Downloader;

import java.io.File;
import java.io.IOException;

public class BleFirmwareUpgradeModel extends BaseModel implements IFirmwareUpgradeBLEModel {
    private BleFirmwareDownloader downloader;

    private UpgradeInfoApi upgradeInfoApi = new UpgradeInfoApi();

    public BleFirmwareUpgradeModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
    }

    @Override
    public void requestUpgradeInfo(String devId, String productId) {
        // The device id is passed for both of the first two arguments.
        upgradeInfoApi.requestUpgradeInfo(devId, devId, productId, new Business.ResultListener() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Object o, String s) {
                BleFirmwareUpgradeModel.this.resultError(1002, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Object o, String s) {
                BleFirmwareUpgradeModel.this.resultSuccess(1001, (BLEUpgradeInfoBean) o);
            }
        });
    }

    @Override
    public void onDestroy() {
        upgradeInfoApi.onDestroy();
    }

    @Override
    public void downloadFirmware(final BLEUpgradeInfoBean info) {
        // Created on first use and reused by later downloads.
        if (downloader == null) {
            downloader = new BleFirmwareDownloader(mContext);
        }
        // Files go to a "BLE" folder under the storage helper's deletable directory.
        String filePath = StorageUtils.getDeletableDirectory() + "/BLE";
        downloader.download(info.getGw().getUrl(), filePath, info.getGw().getFileSize());
        downloader.setOnDownloaderListener(new Downloader.OnDownloaderListener() {
            @Override
            public void onProgress(int downloadSize) {

            }

            @Override
            public void onFailure(int errorCode, String desc) {
                BleFirmwareUpgradeModel.this.resultError(1003, String.valueOf(errorCode), desc);
            }

            @Override
            public void onSuccess(String filePath) {
                // A completed download that fails the checks is reported as 1003 with code "1100",
                // the same code used for a failed download.
                if (isFirmwareValid(filePath, info)) {
                    BleFirmwareUpgradeModel.this.resultSuccess(1004, filePath);
                } else {
                    BleFirmwareUpgradeModel.this.resultError(1003, "1100", "file check fail");
                }
            }
        });
    }

    /**
     * Checks run in order and stop at the first failure: the file exists, its length equals the
     * announced size, then the Base64 MD5 equals the announced MD5. An IOException while hashing
     * counts as invalid.
     */
    private boolean isFirmwareValid(String filePath, BLEUpgradeInfoBean info) {
        boolean isFileOK = true;
        File bin = new File(filePath);
        if (!bin.exists()) {
            isFileOK = false;
        } else if (bin.length() != info.getGw().getFileSize()) {
            isFileOK = false;
        } else {
            try {
                String md5Calc = MD5Util.md5AsBase64(bin);
                if (!md5Calc.equals(info.getGw().getMd5())) {
                    isFileOK = false;
                }
            } catch (IOException e) {
                e.printStackTrace();
                isFileOK = false;
            }
        }
        return isFileOK;
    }
}
