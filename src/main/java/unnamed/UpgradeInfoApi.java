/*
 * Posts the device id, gateway id and product id to the cloud's BLE upgrade info API within the
 * user session; the listener gets the answer parsed as BLEUpgradeInfoBean.
 */
package unnamed;

import com.tuya.ble.bean.BLEUpgradeInfoBean;
import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;

/**
 * The cloud's firmware info of a BLE device.
 */
public class UpgradeInfoApi extends Business {

    public void requestUpgradeInfo(String devId, String gwId, String productId, Business.ResultListener listener) {
        ApiParams params = new ApiParams("tuya.m.device.ble.upgrade.info", "1.0");
        params.setSessionRequire(true);
        params.putPostData("devId", devId);
        params.putPostData("gwId", gwId);
        params.putPostData("productId", productId);
        asyncRequest(params, BLEUpgradeInfoBean.class, listener);
    }
}
