/*
 * Lets a hybrid web page drive a device detail screen. dispatch maps each JS action name to a
 * method that sends or queries data points, reads or saves device properties, returns device or
 * phone info, changes the native title bar and buttons, opens screens, or makes an API request.
 * init fills the fields from a positional array and then pushes device properties to the page, so
 * it must run before any dispatch. Most handlers parse the params string with fastjson, call the
 * device or view, and answer through JsCallback resolve or reject. Device errors are turned into
 * messages by PluginUtils.getErrorMessage from the first error string.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.HexUtil;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.android.device.bean.DevWrapperBean;
import com.tuya.smart.android.device.utils.RespMapper;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.panel.alarm.activity.AlarmActivity;
import com.tuya.smart.panel.webview.utils.AlertPickDialog;
import com.tuya.smart.sdk.TuyaDevice;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.enums.TYDevicePublishModeEnum;
import com.syteno.stencil.app.StencilApp;
import com.syteno.stencil.bean.GWDetailMenuBean;
import com.syteno.stencil.bean.location.LocationBean;
import com.syteno.stencil.component.webview.BrowserHybridWebView;
import com.syteno.stencil.component.webview.webview.TuyaWebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class DeviceDetailBridge extends BaseWebPlugin {

    /**
     * Its context opens the alarm activity and the picker dialog, and init binds the first
     * property callback to it.
     */
    private BrowserHybridWebView webView;
    /**
     * Native page chrome that the JS calls control: title, left and right buttons, full screen and
     * top bar colors.
     */
    private DetailView detailView;
    private String gwId;
    private String devId;
    private ITuyaDevice device;
    /**
     * When true, getDevInformation reads from the gateway cache and reports the device as online,
     * instead of reading the user's device list.
     */
    private boolean virtualDevice = false;

    /**
     * 参数 0 webview，参数 1 详情页视图，参数 2 gwId，参数 3 devId，
     * 参数 4 TuyaDevice，参数 5 是否为虚拟设备
     */
    @Override
    public void init(Context context, TuyaWebView webview, Object[] objects) {
        // The array is positional, in the order the Javadoc lists, and each element is cast
        // directly, so a wrong type or a short array throws here.
        if (objects != null) {
            webView = (BrowserHybridWebView) objects[0];
            detailView = (DetailView) objects[1];
            gwId = (String) objects[2];
            devId = (String) objects[3];
            device = (TuyaDevice) objects[4];
            // This is an unboxing cast, so element 5 must be a non-null Boolean.
            virtualDevice = (boolean) objects[5];
        }
        // Sends properties to the page as soon as setup ends, using a callback bound to the stored
        // webview because no caller callback exists yet.
        getDevProperty(new JsCallback(webView));
    }

    /**
     * 向设备发送 dp
     */
    public void putDpData(String params, final JsCallback callBack) {
        // Params carry "command", the dp payload string passed unchanged to publishDps, and
        // "option", the alert mode.
        JSONObject paramsObj = JSONObject.parseObject(params);
        String command = paramsObj.getString("command");
        // getInteger returns an Integer that is unboxed here, so "option" must be present.
        int option = paramsObj.getInteger("option");
        // Alert preferences are applied before publishing, so they change whether or not the
        // publish later succeeds.
        applyAlertSettings(option);
        // Uses the default publish mode. Success resolves with no data; the second error string is
        // ignored.
        device.publishDps(command, new IControlCallback() {
            @Override
            public void onSuccess() {
                callBack.resolve();
            }

            @Override
            public void onError(String s, String s1) {
                callBack.reject(new JsResult(PluginUtils.getErrorMessage(s)));
            }
        });
    }

    // option: 1 震动，2 声音，3 两者，均受用户设置限制
    private static void applyAlertSettings(int alertMode) {
        // A preference that was never saved counts as off. Example: option 3 with shake on and
        // voice off gives shake true and sound false; option 1 can never turn sound on, and any
        // other option turns both off.
        boolean shake = UserPreferences.getBooleanOrDefault("setting_shake_state", false) && (alertMode == 1 || alertMode == 3);
        boolean sound = UserPreferences.getBooleanOrDefault("setting_voice_state", false) && (alertMode == 2 || alertMode == 3);
        // Passes the resolved pair to the player with the application context, not the webview's.
        NotifySoundPlayer.applySettings(StencilApp.context, shake, sound);
    }

    /**
     * 以局域网模式向设备发送 dp
     */
    public void putLocalDpData(String params, final JsCallback callBack) {
        JSONObject paramsObj = JSONObject.parseObject(params);
        String command = paramsObj.getString("command");
        int option = paramsObj.getInteger("option");
        applyAlertSettings(option);
        // Identical to putDpData except that the publish mode is forced to local network.
        device.publishDps(command, TYDevicePublishModeEnum.TYDevicePublishModeLocal, new IControlCallback() {
            @Override
            public void onSuccess() {
                callBack.resolve();
            }

            @Override
            public void onError(String s, String s1) {
                callBack.reject(new JsResult(PluginUtils.getErrorMessage(s)));
            }
        });
    }


    /**
     * 设置标题
     */
    public void setWebViewTitle(String params) {
        L.d("TuyaGWDetailProxy", "setWebViewTitle");
        // Empty or null params are ignored and nothing is answered. A missing titleName passes
        // null to setTitle.
        if (!TextUtils.isEmpty(params)) {
            JSONObject paramsObj = JSONObject.parseObject(params);
            detailView.setTitle(paramsObj.getString("titleName"));
        }
    }

    public void setLeftButton(String params) {
        L.d("TuyaGWDetailProxy", "setLeftButton");

        if (!TextUtils.isEmpty(params)) {
            JSONObject paramsObj = JSONObject.parseObject(params);
            // Text, visibility flag and action string go to the view as read, with no checks.
            detailView.setLeftButton(paramsObj.getString("text"), paramsObj.getBoolean("isShow"), paramsObj.getString("action"));
        }
    }

    /**
     * 获取设备信息
     */
    public void getDevInformation(final JsCallback callback) {
        L.d("TuyaGWDetailProxy", "getDevInformation");
        String devInfo;
        // A virtual device is looked up in the gateway cache by gwId and devId. A real device is
        // looked up in the user's device list by devId alone.
        if (virtualDevice) {
            devInfo = buildVirtualDevInfo();
        } else {
            devInfo = getDeviceInfoJson();
        }
        L.d("TuyaGWDetailProxy", devInfo);
        // Both builders return "" when the device is not found, and the page then gets a result
        // built from "{}".
        if (TextUtils.isEmpty(devInfo)) {
            callback.resolve(new JsResult("{}"));
        } else {
            try {
                JsResult result = new JsResult();
                // Parses the fastjson text again as an org.json object, to use as the result data.
                result.setData(new org.json.JSONObject(devInfo));
                callback.resolve(result);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private String buildVirtualDevInfo() {
        String devInfo;
        DevWrapperBean devWrapperBean = GwDeviceCache.getInstance().getDevBean(gwId, devId);
        if (devWrapperBean == null) {
            devInfo = "";
        } else {
            // Serializing and then parsing builds a separate copy, so setting it online below
            // leaves the cached bean unchanged.
            String json = JSON.toJSONString(devWrapperBean);
            DevWrapperBean wrapperBean = JSON.parseObject(json, DevWrapperBean.class);
            // Virtual devices are always reported as online.
            wrapperBean.getDevBean().setIsOnline(true);
            // The wrapped response is parsed once more as a JSON object so that a key can be added
            // to it.
            String wrapJson = JSON.toJSONString(RespMapper.devRespWrap(wrapperBean));
            JSONObject jsonObject = com.alibaba.fastjson.JSON.parseObject(wrapJson);
            // Real-device info from getDeviceInfoJson has no isVDevice key; only this path adds
            // it.
            jsonObject.put("isVDevice", true);
            devInfo = jsonObject.toJSONString();
        }
        return devInfo;
    }

    private String getDeviceInfoJson() {
        String devInfo;
        // The DeviceBean is serialized as it is, without the RespMapper wrapping used for virtual
        // devices.
        DeviceBean deviceBean = TuyaUser.getDeviceInstance().getDev(devId);
        if (deviceBean == null) {
            devInfo = "";
        } else {
            devInfo = JSON.toJSONString(deviceBean);
        }
        return devInfo;
    }

    public void setRightButton(String params) {
        L.d("TuyaGWDetailProxy", "setRightButton");

        if (!TextUtils.isEmpty(params)) {
            JSONObject jsonObject = JSONObject.parseObject(params);
            String rightMenuList = jsonObject.getString("rightMenuList");
            // rightMenuList is a JSON array string nested inside params. It is parsed into menu
            // beans and handed to the view.
            List<GWDetailMenuBean> gwDetailMenuBeans = JSON.parseArray(rightMenuList, GWDetailMenuBean.class);
            detailView.setRightButtons((ArrayList<GWDetailMenuBean>) gwDetailMenuBeans);
        }
    }

    public void setFullScreen(String params) {
        L.d("TuyaGWDetailProxy", "setFullScreen");
        if (!TextUtils.isEmpty(params)) {
            JSONObject jsonObject = JSONObject.parseObject(params);
            // isFullScreen is read as a Boolean flag and passed straight to the view.
            detailView.setFullScreen(jsonObject.getBoolean("isFullScreen"));
        }
    }

    /**
     * 进入报警界面
     *
     * @param params 报警设置
     */
    public void goToAlarmList(String params) {
        if (!TextUtils.isEmpty(params)) {
            // The params string is not parsed. It travels whole as extra_dp, with the gateway and
            // device ids.
            Intent intent = new Intent(webView.getContext(), AlarmActivity.class);
            intent.putExtra("extra_gwid", gwId);
            intent.putExtra("extra_devid", devId);
            intent.putExtra("extra_dp", params);
            // The webview context must be an Activity for this cast. The request code is 0.
            ActivityNavigator.navigate((Activity) webView.getContext(), intent, 0, false);
        }
    }

    /**
     * 弹出选择框
     */
    public void showAlertPicker(String params, final JsCallback callBackContext) {
        if (!TextUtils.isEmpty(params)) {
            JSONObject paramsObj = JSONObject.parseObject(params);
            // alertPickBean is itself a JSON string, so it is deserialized a second time into
            // AlertPickBean.
            String json = paramsObj.getString("alertPickBean");
            com.syteno.stencil.bean.AlertPickBean alertPickBean = JSONObject.parseObject(json, com.syteno.stencil.bean.AlertPickBean.class);
            AlertPickDialog.showDialog((Activity) webView.getContext(), alertPickBean, new AlertPickDialog.AlertPickCallBack() {
                @Override
                public void onConfirm(String selectedKey) {
                    L.d("TuyaGWDetailProxy", selectedKey);
                    JsResult result = new JsResult();
                    result.put("selectedKey", selectedKey);
                    callBackContext.resolve(result);
                }

                @Override
                public void onCancel() {
                    // Cancel resolves instead of rejecting, with selectedKey set to "".
                    JsResult result = new JsResult();
                    result.put("selectedKey", "");
                    callBackContext.resolve(result);
                }
            });
        }
    }

    public void queryDpData(String params, JsCallback callBack) {
        L.d("TuyaGWDetailProxy", "queryDpData");

        if (!TextUtils.isEmpty(params)) {
            JSONObject paramsObj = JSONObject.parseObject(params);
            String dpId = paramsObj.getString("dpId");
            // Resolve carries no data and only signals that the query call completed.
            device.getDp(dpId, new IControlCallback() {
                @Override
                public void onSuccess() {
                    callBack.resolve();
                }

                @Override
                public void onError(String s, String s1) {
                    callBack.reject(new JsResult(PluginUtils.getErrorMessage(s)));
                }
            });
        }
    }

    /**
     * 获取设备属性
     */
    private void getDevProperty(final JsCallback callBack) {
        // Called from init with a callback bound to the webview, and from dispatch with the
        // caller's callback.
        device.getDeviceProperty(new IPropertyCallback() {
            @Override
            public void onSuccess(Object o) {
                handleResult((Map) o);
            }

            @Override
            public void onError(String s, String s1) {
                callBack.reject(new JsResult(PluginUtils.getErrorMessage(s)));
            }

            public void handleResult(Map map) {
                JsResult result = new JsResult();
                // The result is cast to HashMap<String, String>, so any other map class throws
                // ClassCastException.
                HashMap<String, String> data = (HashMap<String, String>) map;
                // Round-trips through fastjson text to build org.json data.
                String json = JSON.toJSONString(data);
                try {
                    result.setData(new org.json.JSONObject(json));
                    callBack.resolve(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 设置设备属性
     */
    private void setDevProperty(String params, final JsCallback callBack) {
        if (!TextUtils.isEmpty(params)) {
            JSONObject jsonObject = JSONObject.parseObject(params);
            // Both code and value are read as strings and saved as one property pair.
            String code = jsonObject.getString("code");
            String value = jsonObject.getString("value");
            device.saveDeviceProperty(code, value, new IControlCallback() {
                @Override
                public void onSuccess() {
                    callBack.resolve();
                }

                @Override
                public void onError(String s, String s1) {
                    callBack.reject(new JsResult(PluginUtils.getErrorMessage(s)));
                }
            });
        }
    }

    private void setTopBar(String params) {
        JSONObject jsonObject = JSONObject.parseObject(params);
        // backgroundColor must be a JSON array of integers. Elements that are not Integer objects
        // make toArray throw ArrayStoreException.
        JSONArray backgroundColor = jsonObject.getJSONArray("backgroundColor");
        detailView.setTopBarColors(backgroundColor.toArray(new Integer[backgroundColor.size()]));
    }

    /**
     * 原生请求
     */
    public void requestApi(String params, final JsCallback callBack) {
        JSONObject jsonObject = JSONObject.parseObject(params);
        // The keys a, v and postData are read as strings and passed to BusinessRequestHelper,
        // together with gwId and devId.
        String api = jsonObject.getString("a");
        String postData = jsonObject.getString("postData");
        String v = jsonObject.getString("v");

        // An empty or missing "a" rejects with "api error" and sends no request.
        if (TextUtils.isEmpty(api)) {
            callBack.reject(new JsResult("api error"));
        } else {
            BusinessRequestHelper requestHelper = new BusinessRequestHelper();
            requestHelper.request(gwId, devId, api, v, postData, new Business.ResultListener<JSONObject>() {
                @Override
                public void onSuccess(BusinessResponse businessResponse, JSONObject jsonObject, String s) {
                    handleSuccess(businessResponse, jsonObject, s);
                }

                @Override
                public void onFailure(BusinessResponse businessResponse, JSONObject jsonObject, String s) {
                    handleFailure(businessResponse, jsonObject, s);
                }

                public void handleFailure(BusinessResponse businessResponse, JSONObject jsonObject, String s) {
                    // Only the response's error code goes into the message; the other arguments
                    // are not read.
                    callBack.reject(new JsResult(PluginUtils.getErrorMessage(businessResponse.getErrorCode())));
                }

                public void handleSuccess(BusinessResponse businessResponse, JSONObject jsonObject, String s) {
                    JsResult jsResult = new JsResult();
                    // A fastjson JSONObject implements Map, so this constructor copies its entries
                    // into an org.json object for the page.
                    org.json.JSONObject jsonObject1 = new org.json.JSONObject(jsonObject);
                    jsResult.setData(jsonObject1);
                    callBack.resolve(jsResult);
                }
            });
        }
    }

    /**
     * 将十六进制字符串转换为Base64
     */
    private void toBase64(String params, JsCallback callback) {
        try {
            if (!TextUtils.isEmpty(params)) {
                JSONObject jsonObject = JSONObject.parseObject(params);
                String value = jsonObject.getString("value");
                // value is a hex string. For example, "0aff" becomes the bytes 0x0a and 0xff,
                // which Base64-encode to "Cv8=".
                byte[] bytes = HexUtil.hexStringToBytes(value);
                byte[] encode = com.tuya.smart.android.common.utils.Base64.encodeBase64(bytes);
                JsResult result = new JsResult();
                result.put("value", new String(encode, "utf-8"));
                callback.resolve(result);
            }
        } catch (Exception e) {
            // Any exception from parsing, hex conversion or encoding rejects with its message.
            callback.reject(new JsResult(e.getMessage()));
        }
    }

    /**
     * 分发 JS 调用
     *
     * @return 是否处理了该调用
     */
    @Override
    public boolean dispatch(String action, String params, JsCallback callback) {
        // Returns false only for an unknown action. True means a method was called, not that the
        // call succeeded.
        boolean handled = true;
        if ("putDpData".equals(action)) {
            // 发送dp
            putDpData(params, callback);
        } else if ("setWebViewTitle".equals(action)) {
            // 标题
            setWebViewTitle(params);
        } else if ("getDevInfo".equals(action)) {
            // 获取设备信息
            getDevInformation(callback);
        } else if ("queryDpData".equals(action)) {
            // 查询 dp
            queryDpData(params, callback);
        } else if ("alertPickerView".equals(action)) {
            // 选择框
            showAlertPicker(params, callback);
        } else if ("setFullScreen".equals(action)) {
            // 设置全屏
            setFullScreen(params);
        } else if ("setRightButton".equals(action)) {
            // 设置右键
            setRightButton(params);
        } else if ("goToAlarmListActivity".equals(action)) {
            // 进入报警界面
            goToAlarmList(params);
        } else if ("setLeftButton".equals(action)) {
            // 设置左键
            setLeftButton(params);
        } else if ("setDevProperty".equals(action)) {
            // 设置设备属性
            setDevProperty(params, callback);
        } else if ("getDevProperty".equals(action)) {
            // 获取设备属性
            getDevProperty(callback);
        } else if ("setTopBar".equals(action)) {
            // setTopBar gets params only, so the page receives no answer.
            setTopBar(params);
        } else if ("apiRequest".equals(action)) {
            // 原生请求
            requestApi(params, callback);
        } else if ("toBase64".equals(action)) {
            // 转换 base64
            toBase64(params, callback);
        } else if ("handlerUrl".equals(action)) {
            // 处理url
            openUrl(params);
        } else if ("getMobileInfo".equals(action)) {
            // 获取手机信息
            getMobileInfo(callback);
        } else if ("putLocalDpData".equals(action)) {
            // localDp
            putLocalDpData(params, callback);
        } else {
            // The JS action names getDevInfo, alertPickerView, apiRequest and handlerUrl differ
            // from the names of the methods they call, so match on the strings above.
            handled = false;
        }
        return handled;
    }

    private void openUrl(String params) {
        if (!TextUtils.isEmpty(params)) {
            JSONObject jsonObject = JSONObject.parseObject(params);
            String url = jsonObject.getString("url");
            // Only URLs that UrlParser accepts as scheme URLs are opened, and they are opened with
            // the application, not an activity. Other URLs are dropped with no reply.
            if (UrlParser.isSchemeUrl(url)) {
                UrlParser urlParser = new UrlParser(url);
                urlParser.open(AppInitializer.application);
            }
        }
    }

    private void getMobileInfo(JsCallback callback) {
        JsResult result = new JsResult();
        org.json.JSONObject data = new org.json.JSONObject();
        // Latitude and longitude come from the LocationStore cache and are put in as returned.
        LocationBean bean = LocationStore.getInstance(AppInitializer.application).getLocation();
        try {
            data.put("os", "Android");
            data.put("appVersion", StencilApp.appVersion);
            data.put("osSystem", Build.VERSION.RELEASE);
            data.put("lat", bean.getLat());
            data.put("lon", bean.getLon());
            data.put("lang", AppRestartUtil.getLanguage());
            // ele is always sent as an empty string.
            data.put("ele", "");
            data.put("platform", Build.MODEL);
            data.put("ttid", AppInitializer.ttid);
            // service is the name of the current network region enum constant.
            data.put("service", TuyaSmartNetWork.getRegion().name());
        } catch (JSONException e) {
            e.printStackTrace();
            // This reject passes a plain string, not a JsResult, and the return skips the resolve
            // below.
            callback.reject("JSONException" + e.toString());
            return;
        }
        result.setData(data);
        callback.resolve(result);
    }

}
