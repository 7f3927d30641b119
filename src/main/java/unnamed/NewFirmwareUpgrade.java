package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import com.alibaba.fastjson.JSONObject;
import com.syteno.stencil.R;
import com.syteno.stencil.firmware.presenter.IFirmwareUpgrade;
import com.tuya.smart.android.device.TuyaSmartDevice;
import com.tuya.smart.android.device.bean.GwWrapperBean;
import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.utils.DialogUtil;

/**
 * Firmware check of a device of bv 3.0 or later: asks the cloud for the device's upgrade detail,
 * offers a newer version in a dialog and, once confirmed, has the device install it.
 */
public class NewFirmwareUpgrade implements IFirmwareUpgrade {
    protected final Context context;
    protected final String devId;
    private final Business business = new Business();

    public NewFirmwareUpgrade(Context context, String devId) {
        this.context = context;
        this.devId = devId;
    }

    protected String infoApi() {
        return "tuya.m.device.upgrade.detail";
    }

    protected String upgradeApi() {
        return "tuya.m.device.upgrade.confirm";
    }

    /** The device's part of the answer: {currentVersion, version, upgradeStatus (1: newer one offered)}. */
    protected JSONObject devInfo(JSONObject result) {
        return result.getJSONObject("dev");
    }

    private ApiParams params(String apiName) {
        ApiParams params = new ApiParams(apiName, "1.0");
        params.setSessionRequire(true);
        GwWrapperBean gw = TuyaSmartDevice.getInstance().getGw(devId);
        params.putPostData("gwId", gw == null ? devId : gw.getGwBean().getGwId());
        params.putPostData("devId", devId);
        return params;
    }

    @Override
    public void checkUpgrade() {
        business.asyncRequest(params(infoApi()), JSONObject.class, new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse response, JSONObject result, String apiName) {
                ToastUtil.showToast(context, response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, JSONObject result, String apiName) {
                JSONObject info = devInfo(result);
                if (info != null && info.getIntValue("upgradeStatus") == 1) {
                    DialogUtil.showConfirmDialog(context, context.getString(R.string.firmware_new_version, info.getString("version")),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        upgrade();
                                    }
                                }
                            });
                } else {
                    ToastUtil.showToast(context, context.getString(R.string.firmware_latest_version,
                            info == null ? "" : info.getString("currentVersion")));
                }
            }
        });
    }

    private void upgrade() {
        business.asyncRequest(params(upgradeApi()), Boolean.class, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse response, Boolean result, String apiName) {
                ToastUtil.showToast(context, response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, Boolean result, String apiName) {
                ToastUtil.showToast(context, R.string.firmware_upgrade_sent);
            }
        });
    }

    @Override
    public void cancelUpgrade() {
        business.cancelAll();
    }

    @Override
    public void onDestroy() {
        business.onDestroy();
    }
}
