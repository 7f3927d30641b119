/*
 * Wraps server API calls as methods on a Business subclass. Each method builds ApiParams from an
 * API name and version, adds post fields and sends an asynchronous request. Every call except
 * parseQrCode marks the request as needing a session. All calls but registerPush pass a result
 * class and the caller's listener to asyncRequest, so the response arrives already parsed into
 * that type.
 */
package unnamed;

import android.os.Build;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.syteno.stencil.bean.DevVirtualAdd;
import com.syteno.stencil.bean.StorageSign;
import com.syteno.stencil.bean.scan.ScanBean;

public class BusinessApi extends Business {

    /**
     * 注册push服务
     *
     * @param pushToken    推送token
     * @param isEnglish    语言
     * @param umengToken   umeng的token
     * @param pushProvider 推送提供方
     */
    public void registerPush(String pushToken, int isEnglish, String umengToken, String pushProvider) {
        L.d("appdev", "pushToken-->" + pushToken + "isEnglish-->" + isEnglish + "umengToken--->" + umengToken + "pushProvider--->" + pushProvider);
        // pushVersion is fixed at "1.0" and the device model comes from Build.MODEL, so callers
        // supply only the token, the language flag, the second token and the provider.
        ApiParams apiParams = new ApiParams("b.m.device.register", "3.0");
        apiParams.putPostData("pushToken", pushToken);
        apiParams.putPostData("pushVersion", "1.0");
        apiParams.putPostData("isEnglish", isEnglish);
        apiParams.putPostData("model", Build.MODEL);
        apiParams.putPostData("dmToken", umengToken);
        apiParams.putPostData("pushProvider", pushProvider);
        apiParams.setSessionRequire(true);
        // This raw listener casts the result object to JSONObject before handing it on. Both
        // handlers only log, so the caller of registerPush gets no signal of success or failure.
        asyncRequest(apiParams, new ResultListener() {
            @Override
            public void onSuccess(BusinessResponse businessResponse, Object o, String s) {
                handleRegisterSuccess(businessResponse, (JSONObject) o, s);
            }

            @Override
            public void onFailure(BusinessResponse businessResponse, Object o, String s) {
                handleRegisterFailure(businessResponse, (JSONObject) o, s);
            }

            public void handleRegisterSuccess(BusinessResponse businessResponse, JSONObject o, String jsonStr) {
                Log.d("appdev", "register to server success:" + jsonStr);
            }

            public void handleRegisterFailure(BusinessResponse businessResponse, JSONObject o, String errorCode) {
                // The logged text comes from the response's error message, not from the string
                // argument.
                Log.d("appdev", "register to server fail:" + businessResponse.getErrorMsg());
            }
        });
    }

    public void addVirtualDevice(String productId, String token, ResultListener<DevVirtualAdd> listene) {
        ApiParams apiParams = new ApiParams("s.m.dev.virtual.add", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("productId", productId);
        apiParams.putPostData("token", token);
        // The caller's listener receives the response parsed as DevVirtualAdd.
        asyncRequest(apiParams, DevVirtualAdd.class, listene);
    }

    /**
     * 获取文件上传签名
     */
    public void getUploadSign(String uploadFileName, String fileType, String uploadType, String bizType, ResultListener<StorageSign> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.storage.upload.sign", "1.0");
        apiParams.setSessionRequire(true);
        // The file type, upload method and business kind go to the server under the field names
        // type, method and biz.
        apiParams.putPostData("uploadFileName", uploadFileName);
        apiParams.putPostData("type", fileType);
        apiParams.putPostData("method", uploadType);
        apiParams.putPostData("biz", bizType);
        asyncRequest(apiParams, StorageSign.class, listener);
    }


    /**
     * 更新用户信息
     */
    public void updateUser(String username, String headUrl, ResultListener<String> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.user.update", "2.0");
        apiParams.setSessionRequire(true);
        // The user name is sent as nickname and the head image URL as headImg.
        apiParams.putPostData("nickname", username);
        apiParams.putPostData("headImg", headUrl);
        asyncRequest(apiParams, String.class, listener);
    }

    /**
     * 解析二维码
     */
    public void parseQrCode(String result, ResultListener<ScanBean> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.qrcode.parse", "1.0");
        // Unlike the other calls here, this request does not set the session flag.
        apiParams.putPostData("code", result);
        asyncRequest(apiParams, ScanBean.class, listener);
    }

}
