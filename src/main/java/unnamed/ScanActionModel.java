/*
 * Turns scanned QR text and named actions into network requests, and reports each outcome through
 * resultSuccess or resultError with an integer code. handleScanResult asks the server to parse the
 * scan; for a device network-configuration action, it converts the action data into a device type.
 * handleAction reads its arguments from the map and dispatches category, addDevice, addVirtualDev
 * and browser requests to the matching method. Three request helpers carry the calls, and
 * onDestroy releases them together.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.personal.base.model.IScanModel;
import com.syteno.stencil.R;
import com.syteno.stencil.bean.CommonDeviceBean;
import com.syteno.stencil.bean.DevVirtualAdd;
import com.syteno.stencil.bean.DeviceTypeBean;
import com.syteno.stencil.bean.DeviceTypeBeanWrapper;
import com.syteno.stencil.bean.scan.ScanBean;

import java.util.ArrayList;
import java.util.Map;

public class ScanActionModel extends BaseModel implements IScanModel {

    private Context context;
    private final BusinessApi virtualDeviceModel;
    private final BusinessRequestHelper categoryModel;
    private final ConfigBusiness deviceAddModel;

    public ScanActionModel(Context context, SafeHandler safeHandler) {
        super(context, safeHandler);
        this.context = context;
        virtualDeviceModel = new BusinessApi();
        categoryModel = new BusinessRequestHelper();
        deviceAddModel = new ConfigBusiness();
    }

    /**
     * Returns true when the action is one of the four handled names and its method was started,
     * and false for a null, empty or unknown action. The result does not say whether the request
     * later succeeds.
     */
    public boolean handleAction(final String action, final Map<String, String> actionArgs) {
        if (TextUtils.isEmpty(action))
            return false;
        switch (action) {
            case "category": {
                // A missing map entry comes through as null and is passed on unchanged.
                final String productId = actionArgs.get("productId");
                queryCategory(productId);
                return true;
            }
            case "addDevice": {
                final String uuid = actionArgs.get("uuid");
                final String deviceId = actionArgs.get("devId");
                addDevice(uuid, deviceId);
                return true;
            }
            case "addVirtualDev": {
                final String productId = actionArgs.get("productId");
                final String token = actionArgs.get("token");
                final String configInfo = actionArgs.get("configInfo");
                addVirtualDevice(productId, token, configInfo);
                return true;
            }
            case "browser": {
                openBrowser(actionArgs);
                return true;
            }

            default:
                break;
        }
        return false;
    }

    public void handleScanResult(final String scanResult) {
        virtualDeviceModel.parseQrCode(scanResult, new Business.ResultListener<ScanBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ScanBean bizResult, String apiName) {
                // An unrecognized QR protocol is not treated as an error: the raw scan text is
                // reported under code 6, the same as a parsed scan with any action other than
                // device_net_conn.
                if (bizResponse.getErrorCode().equals("QR_PROTOCOL_NOT_RECOGNIZED")) {
                    resultSuccess(6, scanResult);
                } else {
                    resultError(4, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ScanBean result, String apiName) {

                // Only device_net_conn leads to a device type under code 1; every other action
                // name reports the raw scan text.
                if (result.getActionName().equals("device_net_conn")) {
                    handleDeviceNetConn(result);
                } else {
                    resultSuccess(6, scanResult);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        virtualDeviceModel.onDestroy();
        deviceAddModel.onDestroy();
        categoryModel.onDestroy();
    }

    public void queryCategory(final String productId) {

        categoryModel.queryDeviceTypes(productId, new Business.ResultListener<ArrayList<DeviceTypeBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<DeviceTypeBean> result, String apiName) {
                resultError(10000, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<DeviceTypeBean> result, String apiName) {
                // Only the first returned type is used. An empty list produces neither a success
                // nor an error, so the caller hears nothing back.
                if (result.size() > 0) {
                    resultSuccess(1, new DeviceTypeBeanWrapper(result.get(0)));
                }
            }
        });
    }

    public void addDevice(String uuid, String devId) {

        // Falls back to the uuid when no device id is given. For example, uuid "abc" with devId
        // null binds with "abc" as both ids.
        String deviceId = TextUtils.isEmpty(devId) ? uuid : devId;
        deviceAddModel.bindDevice(uuid, deviceId, AppRestartUtil.getBindParam(), new Business.ResultListener<CommonDeviceBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, CommonDeviceBean result, String apiName) {
                resultError(10000, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, CommonDeviceBean result, String apiName) {
                resultSuccess(2, result);
            }
        });
    }

    public void addVirtualDevice(final String productId, final String token, final String configInfo) {

        virtualDeviceModel.addVirtualDevice(productId, token, new Business.ResultListener<DevVirtualAdd>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, DevVirtualAdd result, String apiName) {
                resultError(10000, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, DevVirtualAdd result, String apiName) {
                // The toast is shown first; then the flag is stored and code 3 is reported with
                // the new device id.
                ToastUtil.showToast(context, R.string.ty_virtual_device_add_succ);
                // The key joins the fixed prefix and the new device id. The flag is true only when
                // configInfo is exactly "true", so null or "TRUE" store false.
                UserPreferences.putBoolean("tyrct_universal_panel" + result.getDevId(), TextUtils.equals(configInfo, "true"));
                resultSuccess(3, result.getDevId());
            }
        });
    }

    public void openBrowser(final Map<String, String> actionArgs) {

        final String redirectUrl = actionArgs.get("url");
        // Without a url argument, nothing is opened and nothing is reported.
        if (!TextUtils.isEmpty(redirectUrl)) {
            UrlParser parser = new UrlParser(redirectUrl);
            parser.open(context);
        }
    }

    private void handleDeviceNetConn(ScanBean result) {
        try {
            // Serializes the action data to JSON and parses it back as a DeviceTypeBean, which
            // maps the loosely typed data onto the bean's fields.
            DeviceTypeBean typeBean = JSONObject.parseObject(JSONObject.toJSONString(result.getActionData()), DeviceTypeBean.class);
            DeviceTypeBeanWrapper typeBeanWrapper = new DeviceTypeBeanWrapper(typeBean);
            // Sets the type to oem; the wrapper built in queryCategory is not given a type there.
            typeBeanWrapper.setType("oem");
            resultSuccess(1, typeBeanWrapper);
        } catch (Exception e) {
            // Any failure in the conversion is reported under the same code 4 as a failed scan
            // parse, with the fixed code JSONEXCEPTION and the exception message.
            resultError(4, "JSONEXCEPTION", e.getMessage());
        }
    }
}
