package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syteno.stencil.bean.DeviceTypeBean;
import com.syteno.stencil.bean.FeedbackMsgBean;
import com.syteno.stencil.bean.FeedbackMsgListBean;
import com.syteno.stencil.bean.FeedbackTalkBean;
import com.syteno.stencil.bean.FeedbackTypeServerBean;
import com.syteno.stencil.bean.MessageFacadeBean;
import com.syteno.stencil.bean.UserExBean;
import com.syteno.stencil.bean.camera.CameraBindBean;
import com.syteno.stencil.bean.camera.CameraFirmwareVersionBean;
import com.syteno.stencil.bean.config.DeviceExistBean;
import com.syteno.stencil.bean.home.WeatherBean;
import com.syteno.stencil.bean.push.PushStatusBean;
import com.tuya.smart.android.device.bean.DeviceListRespBean;
import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;

import java.util.ArrayList;
import java.util.Map;

/**
 * The app's own cloud requests, each under the logged-in session.
 */
public class BusinessRequestHelper extends Business {

    private static ApiParams params(String apiName) {
        ApiParams apiParams = new ApiParams(apiName, "1.0");
        apiParams.setSessionRequire(true);
        return apiParams;
    }

    /**
     * Any API by name and version, as a panel asks for it: gwId, devId and the fields of the
     * postData JSON object are posted.
     */
    public void request(String gwId, String devId, String api, String version, String postData, ResultListener<JSONObject> listener) {
        ApiParams apiParams = new ApiParams(api, TextUtils.isEmpty(version) ? "1.0" : version);
        apiParams.setSessionRequire(true);
        apiParams.putPostData("gwId", gwId);
        apiParams.putPostData("devId", devId);
        if (!TextUtils.isEmpty(postData)) {
            for (Map.Entry<String, Object> entry : JSON.parseObject(postData).entrySet()) {
                apiParams.putPostData(entry.getKey(), entry.getValue());
            }
        }
        asyncRequest(apiParams, JSONObject.class, listener);
    }

    public void queryDeviceList(ResultListener<DeviceListRespBean> listener) {
        asyncRequest(params("tuya.m.device.list.all"), DeviceListRespBean.class, listener);
    }

    /**
     * Reports the software and protocol versions of a BLE device.
     */
    public void requestVersion(String devId, String softVer, String pvVer, ResultListener<Boolean> listener) {
        ApiParams apiParams = params("tuya.m.device.ble.version.update");
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("softVer", softVer);
        apiParams.putPostData("pvVer", pvVer);
        asyncRequest(apiParams, Boolean.class, listener);
    }

    /**
     * Every device category of the add-device screen.
     */
    public void queryDeviceTypeList(ResultListener<ArrayList<DeviceTypeBean>> listener) {
        asyncArrayList(params("tuya.m.device.type.list"), DeviceTypeBean.class, listener);
    }

    /**
     * The device categories that hold the product.
     */
    public void queryDeviceTypes(String productId, ResultListener<ArrayList<DeviceTypeBean>> listener) {
        ApiParams apiParams = params("tuya.m.device.type.list");
        apiParams.putPostData("productId", productId);
        asyncArrayList(apiParams, DeviceTypeBean.class, listener);
    }

    /**
     * Time of the latest message of the user, to tell whether there are new ones.
     */
    public void getMessageTimeStamp(ResultListener<Long> listener) {
        asyncRequest(params("tuya.m.msg.latest.time"), Long.class, listener);
    }

    public void getMessageFacades(ResultListener<ArrayList<MessageFacadeBean>> listener) {
        asyncArrayList(params("tuya.m.msg.list"), MessageFacadeBean.class, listener);
    }

    /**
     * Removes the messages whose ids are given, comma separated.
     */
    public void removeMessages(String ids, ResultListener<Boolean> listener) {
        ApiParams apiParams = params("tuya.m.msg.remove");
        apiParams.putPostData("ids", ids);
        asyncRequest(apiParams, Boolean.class, listener);
    }

    public void getFeedbackTypes(ResultListener<ArrayList<FeedbackTypeServerBean>> listener) {
        asyncArrayList(params("tuya.m.feedback.type.list"), FeedbackTypeServerBean.class, listener);
    }

    /**
     * The user's feedback conversations.
     */
    public void getFeedbackTalks(ResultListener<ArrayList<FeedbackTalkBean>> listener) {
        asyncArrayList(params("tuya.m.feedback.talk.list"), FeedbackTalkBean.class, listener);
    }

    /**
     * Messages of one conversation (hdId, hdType) newer than lastTime, at most pageSize of them.
     */
    public void getFeedbackMsgList(int lastTime, int pageSize, String hdId, int hdType, ResultListener<FeedbackMsgListBean> listener) {
        ApiParams apiParams = params("tuya.m.feedback.msg.list");
        apiParams.putPostData("lastTime", lastTime);
        apiParams.putPostData("pageSize", pageSize);
        apiParams.putPostData("hdId", hdId);
        apiParams.putPostData("hdType", hdType);
        asyncRequest(apiParams, FeedbackMsgListBean.class, listener);
    }

    public void addFeedback(String content, String hdId, int hdType, ResultListener<FeedbackMsgBean> listener) {
        ApiParams apiParams = params("tuya.m.feedback.add");
        apiParams.putPostData("content", content);
        apiParams.putPostData("hdId", hdId);
        apiParams.putPostData("hdType", hdType);
        asyncRequest(apiParams, FeedbackMsgBean.class, listener);
    }

    /**
     * Weather where the user is.
     */
    public void getWeather(ResultListener<WeatherBean> listener) {
        asyncRequest(params("tuya.m.weather.get"), WeatherBean.class, listener);
    }

    /**
     * Whether push is on for this phone.
     */
    public void queryPushStatus(String deviceId, ResultListener<PushStatusBean> listener) {
        ApiParams apiParams = params("tuya.m.push.status.get");
        apiParams.putPostData("deviceId", deviceId);
        asyncRequest(apiParams, PushStatusBean.class, listener);
    }

    /**
     * Turns push on (1) or off (0) for this phone.
     */
    public void updatePushStatus(String deviceId, int status, ResultListener<Boolean> listener) {
        ApiParams apiParams = params("tuya.m.push.status.update");
        apiParams.putPostData("deviceId", deviceId);
        apiParams.putPostData("isPushEnable", status);
        asyncRequest(apiParams, Boolean.class, listener);
    }

    /**
     * Sends an SMS code for binding the phone number to the account.
     */
    public void sendValidateCode(String phoneCode, String mobile, ResultListener<Boolean> listener) {
        ApiParams apiParams = params("tuya.m.user.mobile.code.send");
        apiParams.putPostData("countryCode", phoneCode);
        apiParams.putPostData("mobile", mobile);
        asyncRequest(apiParams, Boolean.class, listener);
    }

    public void bindMobile(String phoneCode, String mobile, String code, ResultListener<Boolean> listener) {
        ApiParams apiParams = params("tuya.m.user.mobile.bind");
        apiParams.putPostData("countryCode", phoneCode);
        apiParams.putPostData("mobile", mobile);
        apiParams.putPostData("code", code);
        asyncRequest(apiParams, Boolean.class, listener);
    }

    /**
     * More about the user, such as the service domains.
     */
    public void requestUserExInfo(ResultListener<UserExBean> listener) {
        asyncRequest(params("tuya.m.user.ex.info.get"), UserExBean.class, listener);
    }

    /**
     * Whether the camera (product productId, uuid) is known to the cloud, and its device if so.
     */
    public void queryDeviceExist(String productId, String uuid, ResultListener<DeviceExistBean> listener) {
        ApiParams apiParams = params("tuya.m.device.exist");
        apiParams.putPostData("productId", productId);
        apiParams.putPostData("uuid", uuid);
        asyncRequest(apiParams, DeviceExistBean.class, listener);
    }

    /**
     * Binds the camera to the user; the answer holds its local key.
     */
    public void bindCamera(String productId, String uuid, ResultListener<CameraBindBean> listener) {
        ApiParams apiParams = params("tuya.m.camera.bind");
        apiParams.putPostData("productId", productId);
        apiParams.putPostData("uuid", uuid);
        asyncRequest(apiParams, CameraBindBean.class, listener);
    }

    /**
     * Newest firmware for the camera running softVer.
     */
    public void requestFirmwareInfo(String productId, String devId, String softVer, ResultListener<CameraFirmwareVersionBean> listener) {
        ApiParams apiParams = params("tuya.m.camera.firmware.info");
        apiParams.putPostData("productId", productId);
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("softVer", softVer);
        asyncRequest(apiParams, CameraFirmwareVersionBean.class, listener);
    }
}
