/*
 * Discovers cameras and binds them to the server in one of two modes chosen by configMode: 1
 * listens for cameras joining the network through monitor, and any other value pushes the
 * credentials to the camera with setAP. Cameras reported by searchIPC2 collect in cameraConfigs.
 * Message 9093 then checks them one at a time with the server and registers the first unbound one.
 * Registration connects to the camera with default credentials, binds it on the server, resets its
 * password to the returned local key (9092) and sets its timezone. Success posts 3 or 5, and
 * failure posts 2 or 4. Every step runs in order through mHandler messages handled in
 * handleMessage.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.dormelin.ppsplayer.CameraPlayer;
import com.dormelin.ppsplayer.CameraPlayerListener;
import com.tuya.camera.activity.DevListConfigActivity;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.android.device.utils.WiFiUtil;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.tuyaconfig.base.view.ICameraBindView;
import com.syteno.stencil.R;
import com.syteno.stencil.bean.camera.CameraBindBean;
import com.syteno.stencil.bean.camera.CameraConfigBean;
import com.syteno.stencil.bean.camera.ZZCameraBean;
import com.syteno.stencil.bean.config.DeviceExistBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CameraBindPresenter extends ECBindPresenter {
    /**
     * Holds the local key from the last handled 9092 message; it becomes the camera's new password
     * and is returned by startConnectThread.
     */
    private String localKey;
    /**
     * Counts AP-mode 9090 attempts; registerDevice resets it to 0 and retryConnect gives up once
     * it reaches 45.
     */
    private int retryCount = 0;
    /**
     * Fetched from the manager with a null key; after a mode-1 bind succeeds it is also registered
     * under the camera's uuid.
     */
    private CameraPlayer player = CameraPlayerManager.getInstance().getPlayer(null);
    private BusinessRequestHelper business = new BusinessRequestHelper();

    /**
     * Each entry moves from UN_QUERY to QUERYING, then to REGISTER (already bound) or UN_REGISTER
     * (being registered); a failed query sets it back to UN_QUERY.
     */
    private List<CameraConfigBean> cameraConfigs = new ArrayList<>();

    public CameraBindPresenter(Activity activity, ICameraBindView bindView) {
        super(activity, bindView);
    }

    /**
     * Only results for request 711, the list screen opened by startConfigActivity, are forwarded,
     * and only codes 1012 to 1015 are passed on with their data. Code 1016 from exitWithConfig and
     * all other codes are dropped here.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 711) {
            switch (resultCode) {
                case 1012:
                case 1013:
                case 1014:
                case 1015:
                    ((ICameraBindView) view).exit(resultCode,data);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Opens the device list screen with the stored credentials and config_mode 0; request code 711
     * routes its result back to handleActivityResult.
     */
    public void startConfigActivity(Activity activity) {
        Intent intent = new Intent(activity, DevListConfigActivity.class);
        intent.putExtra("config_password", password);
        intent.putExtra("config_ssid", ssid);
        intent.putExtra("config_mode", 0);
        ActivityNavigator.startActivityForResult(activity, intent,
                711, 0, false);
    }

    /**
     * Only mode 1 runs the base start sequence; other modes just refresh which page is visible.
     */
    @Override
    public void start() {
        if (configMode == 1) {
            super.start();
        } else {
            updatePageVisibility();
        }
    }

    /**
     * Returns true while any camera is QUERYING or UN_REGISTER, meaning a server query or a
     * registration is in flight; an empty list gives false. Callers use it so that only one camera
     * is handled at a time.
     */
    private boolean finishWithFailure() {
        boolean isQuerying = false;
        for (CameraConfigBean cameraConfigBean : cameraConfigs) {
            if (cameraConfigBean.getRegisterStatus() == CameraConfigBean.RegisterStatus.QUERYING || cameraConfigBean.getRegisterStatus() == CameraConfigBean.RegisterStatus.UN_REGISTER) {
                isQuerying = true;
                break;
            }
        }
        return isQuerying;
    }

    /**
     * Handles message 9093. In AP mode (0), if the phone is not back on the target ssid, it
     * re-enables that network and polls again in 1 s. Otherwise, when nothing is in flight, it
     * queries the server for the first UN_QUERY camera. A failed query makes that camera eligible
     * again and retries in 1 s. A bound camera becomes REGISTER and polling continues with the
     * next one. An unbound camera stops the search and goes to registerDevice.
     */
    private void onActiveSuccess() {
        if (configMode == 0 && !WiFiUtil.isWifiConnected(activity, ssid)) {
            L.e("CameraBind", "ap mode and wifi not work.");
            WiFiUtil.enableNetwork(activity, ssid);
            mHandler.sendEmptyMessageDelayed(9093, 1000);
            return;
        }
        boolean isQuerying = finishWithFailure();
        if (!isQuerying) {
            CameraConfigBean requestDevice = null;
            for (CameraConfigBean cameraConfigBean : cameraConfigs) {
                if (cameraConfigBean.getRegisterStatus() == CameraConfigBean.RegisterStatus.UN_QUERY) {
                    requestDevice = cameraConfigBean;
                    break;
                }
            }
            if (requestDevice != null) {
                // The camera is marked before the asynchronous call, so any 9093 arriving
                // meanwhile sees isQuerying and returns without starting a second query.
                requestDevice.setRegisterStatus(CameraConfigBean.RegisterStatus.QUERYING);
                final String devId = requestDevice.getCameraBean().getP2p_uuid();
                L.d("CameraBind", "call deviceExist.. " + devId);
                business.queryDeviceExist(requestDevice.getCameraBean().getPid(), devId, new Business.ResultListener<DeviceExistBean>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, DeviceExistBean deviceRespBean, String s) {
                        L.d("CameraBind", "call deviceExist.. onFailure " + businessResponse.getSuccess());
                        updateRegisterStatus(devId, CameraConfigBean.RegisterStatus.UN_QUERY);
                        mHandler.sendEmptyMessageDelayed(9093, 1000);
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, DeviceExistBean deviceRespBean, String s) {
                        L.d("CameraBind", "call deviceExist.. onSuccess " + deviceRespBean);
                        if (deviceRespBean.isBound()) {
                            updateRegisterStatus(devId, CameraConfigBean.RegisterStatus.REGISTER);
                            mHandler.sendEmptyMessageDelayed(9093, 1000);
                        } else {
                            // Stopping first removes pending 9093 polls and ends the search, so no
                            // other camera is queried while this one registers.
                            onStopConnect();
                            registerDevice(devId);
                        }
                    }
                });
            } else {
                L.e("CameraBind", "no found  UN_QUERY device...");
            }
        } else {
            L.e("CameraBind", "queryDeviceRegisterStatus isQuerying...");
        }
    }

    /**
     * Finds the camera whose p2p uuid equals devId by linear search and sets its status; if none
     * matches it returns null and nothing changes.
     */
    private CameraConfigBean updateRegisterStatus(String devId, CameraConfigBean.RegisterStatus status) {
        CameraConfigBean requestDevice = null;
        for (CameraConfigBean cameraConfigBean : cameraConfigs) {
            if (cameraConfigBean.getCameraBean().getP2p_uuid().equals(devId)) {
                requestDevice = cameraConfigBean;
                break;
            }
        }
        if (requestDevice != null) {
            requestDevice.setRegisterStatus(status);
        }
        return requestDevice;
    }

    /**
     * Posts the success code for the mode (3 for mode 1, 5 otherwise), then drops the manager's
     * connection to the camera.
     */
    private void onDeviceBound(String devId) {
        if (configMode == 1) {
            mHandler.sendEmptyMessage(3);
        } else {
            mHandler.sendEmptyMessage(5);
        }
        CameraPlayerManager.getInstance().disconnect(devId);
    }

    /**
     * Sends a POST to the camera's own timezone endpoint with "UTC" followed by the phone's
     * timezone. The success and failure callbacks both go on to onDeviceBound, so a failed
     * timezone setting does not fail the bind.
     */
    private void onDeviceFound(String devId) {
        JSONObject serviceJson = new JSONObject();
        try {
            serviceJson.put("action", "POST");
            serviceJson.put("deviceurl", "http://127.0.0.1/devices/timezone");
            serviceJson.put("timezone", "UTC" + TyCommonUtil.getTimeZone());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("CameraBind", "configTimezone: " + serviceJson.toString());
        player.commondeviceparams(serviceJson.toString(), new CameraPlayerListener() {
            @Override
            public void PPSuccessHandler(String ppsResult) {
                Log.d("CameraBind", "commondeviceparams get  ... " + ppsResult);
                onDeviceBound(devId);
            }

            @Override
            public void PPFailureError(String errorMsg) {
                Log.d("CameraBind", "commondeviceparams get error  ... " + errorMsg);
                onDeviceBound(devId);
            }
        });
    }

    /**
     * Marking the camera UN_REGISTER keeps finishWithFailure true, which blocks further queries,
     * and message 7 reports its uuid. Mode 1 connects with the default credentials and binds on
     * the server right away. AP mode instead waits 2 s before the first 9090 attempt, giving the
     * phone time to rejoin the ssid. A devId not in the list only logs.
     */
    private void registerDevice(String devId) {
        final CameraConfigBean cameraConfigBean = updateRegisterStatus(devId, CameraConfigBean.RegisterStatus.UN_REGISTER);
        if (cameraConfigBean != null) {
            mHandler.sendMessage(MessageFactory.createResultMessage(7, cameraConfigBean.getCameraBean().getP2p_uuid()));
            if (configMode == 1) {
                // 配网模式
                player.connectIPC(devId, "admin", "admin", new CameraPlayerListener() {
                    @Override
                    public void PPSuccessHandler(String ppsResult) {
                        business.bindCamera(cameraConfigBean.getCameraBean().getPid(), cameraConfigBean.getCameraBean().getP2p_uuid(),
                                new Business.ResultListener<CameraBindBean>() {
                                    @Override
                                    public void onFailure(BusinessResponse businessResponse, CameraBindBean t, String error) {
                                        L.d("CameraBind", "onFailure:" + businessResponse.getErrorMsg());
                                        stopConnecting();
                                        ToastUtil.showToast(activity, activity.getString(R.string.ty_ez_status_failed_android) + " " + businessResponse.getErrorMsg());
                                    }

                                    @Override
                                    public void onSuccess(BusinessResponse businessResponse, CameraBindBean t, String error) {
                                        // Registering the player under the uuid and storing the
                                        // local key come before 9092, because resetDevicePassword
                                        // reads the key from this bean.
                                        CameraPlayerManager.getInstance().addPlayer(cameraConfigBean.getCameraBean().getP2p_uuid(), player);
                                        cameraConfigBean.setLocalKey(t.getLocalKey());
                                        mHandler.sendMessage(MessageFactory.createMessageWithObj(9092, cameraConfigBean));
                                    }
                                });

                    }

                    @Override
                    public void PPFailureError(String errorMsg) {
                        L.e("CameraBind", "connect fail ...." + errorMsg);
                        stopConnecting();
                    }
                });
            } else {
                // ap模式
                ZZCameraBean cameraBean = cameraConfigBean.getCameraBean();
                retryCount = 0;
                L.d("CameraBind", "searchIPC  shift wifi to " + ssid);
                mHandler.sendMessageDelayed(MessageFactory.createMessageWithObj(9090, cameraBean), 2000);
            }
        } else {
            L.e("CameraBind", "registerDeviceMode segment fault.");
        }
    }

    /**
     * Mode 1 starts listening with the credentials and then begins connecting. Other modes send
     * the credentials to the camera. On success the phone rejoins the ssid and 9091 starts
     * connecting 2 s later, and if setAP fails 4 is posted at once.
     */
    @Override
    protected void onStart() {
        if (configMode == 1) {
            // 配网模式
            L.d("CameraBind", "CameraBindPresenter monitor...");
            player.monitor(ssid, password, 2);
            startConnecting();
        } else {
            L.d("CameraBind", "CameraBindPresenter setAP...");
            player.setAP(ssid, password, new CameraPlayerListener() {
                @Override
                public void PPSuccessHandler(String ppsResult) {
                    L.e("CameraBind", "setAP PPSuccessHandler " + ppsResult);
                    WiFiUtil.enableNetwork(activity, ssid);
                    mHandler.sendEmptyMessageDelayed(9091, 2000);
                }

                @Override
                public void PPFailureError(String errorMsg) {
                    L.e("CameraBind", "setAP PPFailureError " + errorMsg);
                    mHandler.sendEmptyMessage(4);
                }
            });
        }
    }


    /**
     * Returns the local key, which stays null until a 9092 message has been handled.
     */
    public String startConnectThread() {
        return localKey;
    }

    /**
     * Expects a CameraConfigBean in msg.obj and stores its local key, then asks the camera to
     * replace the default password with that key. On success the flow continues to onDeviceFound.
     * A failed reset or a null obj ends the flow with the failure code for the mode.
     */
    private void resetDevicePassword(Message msg) {
        CameraConfigBean configBean = (CameraConfigBean) msg.obj;
        if (configBean != null) {
            localKey = configBean.getLocalKey();
            final String devId = configBean.getCameraBean().getP2p_uuid();
            L.e("CameraBind", "connectIPC reset default admin ....");
            JSONObject json = new JSONObject();
            try {
                json.put("uuid", devId);
                json.put("devip", "127.0.0.1");
                json.put("password", "admin");
                json.put("resetpwd", localKey);
            } catch (JSONException e) {
                L.e("CameraBind", e.getMessage());
            }
            player.setdeviceparams(2, json.toString(), new CameraPlayerListener() {
                @Override
                public void PPSuccessHandler(String ppsResult) {
                    onDeviceFound(devId);
                }

                @Override
                public void PPFailureError(String errorMsg) {
                    L.e("CameraBind", "reset pwd fail ...." + errorMsg);
                    stopConnecting();
                }
            });
        } else {
            stopConnecting();
            L.e("CameraBind", "resetPassword segment fault.");
        }
    }

    /**
     * Messages 9090 to 9093 are handled here and return true; any other message goes to the
     * superclass.
     */
    @Override
    public boolean handleMessage(final Message msg) {
        switch (msg.what) {
            case 9093:
                onActiveSuccess();
                break;
            case 9092:
                resetDevicePassword(msg);
                break;
            case 9091:
                startConnecting();
                break;
            case 9090:
                // This is one AP-mode attempt. Only when the phone is on the ssid does it connect
                // and bind. A bind failure or an absent Wi-Fi schedules another attempt through
                // retryConnect, but a failed camera connection stops at once.
                final ZZCameraBean cameraBean = (ZZCameraBean) msg.obj;
                if (WiFiUtil.isWifiConnected(activity, ssid)) {
                    L.d("CameraBind", "mBusiness bind to server " + retryCount + " cameraBean:" + cameraBean);
                    player.connectIPC(cameraBean.getP2p_uuid(), "admin", "admin", new CameraPlayerListener() {
                        @Override
                        public void PPSuccessHandler(String ppsResult) {
                            business.bindCamera(cameraBean.getPid(), cameraBean.getP2p_uuid(),
                                    new Business.ResultListener<CameraBindBean>() {
                                        @Override
                                        public void onFailure(BusinessResponse businessResponse, CameraBindBean t, String error) {
                                            L.d("CameraBind", "request fail ... " + retryCount + businessResponse.getErrorMsg());
                                            retryConnect(cameraBean);
                                        }

                                        @Override
                                        public void onSuccess(BusinessResponse businessResponse, CameraBindBean t, String error) {
                                            // A new bean carrying only the uuid, pid and local key
                                            // is enough for resetDevicePassword, which reads
                                            // nothing else.
                                            CameraConfigBean mockConfigBean = new CameraConfigBean();
                                            mockConfigBean.setLocalKey(t.getLocalKey());
                                            ZZCameraBean mockZZbean = new ZZCameraBean();
                                            mockZZbean.setP2p_uuid(cameraBean.getP2p_uuid());
                                            mockZZbean.setPid(cameraBean.getPid());
                                            mockConfigBean.setCameraBean(mockZZbean);
                                            L.d("CameraBind", "MSG_AP_TRY_REGIST request reset password ...");
                                            mHandler.sendMessage(MessageFactory.createMessageWithObj(9092, mockConfigBean));
                                        }
                                    });
                        }

                        @Override
                        public void PPFailureError(String errorMsg) {
                            L.e("CameraBind", "connect fail ...." + errorMsg);
                            stopConnecting();
                        }
                    });

                } else {
                    L.d("CameraBind", "wifi connect fail ... " + retryCount);
                    retryConnect(cameraBean);
                }
                break;
            default:
                return super.handleMessage(msg);
        }
        return true;
    }

    /**
     * Reposts 9090 after 1 s while fewer than 45 retries have run. With the first attempt from
     * registerDevice that allows 46 tries: at retryCount 44 it becomes 45 and reposts, and the
     * next failure sees 45 and posts 4 instead.
     */
    private void retryConnect(ZZCameraBean cameraBean) {
        if (retryCount < 45) {
            L.d("CameraBind", "reTry wait ... " + retryCount);
            retryCount++;
            mHandler.sendMessageDelayed(MessageFactory.createMessageWithObj(9090, cameraBean), 1000);
        } else {
            mHandler.sendEmptyMessage(4);
        }
    }

    /**
     * Starts the camera search; each success result is parsed as one camera. Before parsing, the
     * regexes remove the two-character sequences backslash-n and backslash-t, not real line
     * breaks. Results with an empty pid are ignored. A new camera is added when the list's
     * contains check does not match it, and a 9093 query is posted only if nothing is already in
     * flight.
     */
    @Override
    protected void onPrepareConnect() {
        L.d("CameraBind", "CameraBindPresenter startSearchModel...");
        player.searchIPC2(new CameraPlayerListener() {
            @Override
            public void PPSuccessHandler(String successMsg) {
                L.d("CameraBind", "successMsg:" + successMsg);
                String jsonString = successMsg.replaceAll("\\\\n", "").replaceAll("\\\\t","");
                L.d("CameraBind", "jsonString: " + jsonString);
                ZZCameraBean cameraBean = com.alibaba.fastjson.JSONObject.parseObject(jsonString, ZZCameraBean.class);
                CameraConfigBean cameraConfigBean = new CameraConfigBean();
                cameraConfigBean.setCameraBean(cameraBean);
                if (!TextUtils.isEmpty(cameraBean.getPid())) {
                    if (!cameraConfigs.contains(cameraConfigBean)) {    //判断该设备是否已经存在
                        L.d("CameraBind", "searchIPC add a cameraConfigBean...");
                        cameraConfigs.add(cameraConfigBean);
                    }
                    boolean isQuerying = finishWithFailure();
                    if (!isQuerying) {
                        L.d("CameraBind", "searchIPC send MSG_QUERY_DEVICE_REGISTER_STATUS...");
                        mHandler.sendEmptyMessage(9093);
                    }
                }
            }

            @Override
            public void PPFailureError(String errorMsg) {
                stopConnecting();
            }
        });
    }

    /**
     * Clears pending 9093 polls, stops listening in mode 1 and stops the search in every mode.
     */
    @Override
    protected void onStopConnect() {
        L.d("CameraBind", "CameraBindPresenter stopSearchModel...");
        mHandler.removeMessages(9093);

        if (configMode == 1) {
            player.stopmonitor();
        }
        player.stopsearchIPC2();
    }

    /**
     * Shuts down the request helper, then stops all searching.
     */
    @Override
    protected void onReleaseResources() {
        business.onDestroy();
        onStopConnect();
    }

    /**
     * Posts 2 in mode 1 and 4 otherwise; 4 is also what setAP failure and retry exhaustion send.
     */
    private void stopConnecting() {
        if (configMode == 1) {
            mHandler.sendEmptyMessage(2);
        } else {
            mHandler.sendEmptyMessage(4);
        }
    }

    /**
     * Stops listening and searching regardless of mode and clears pending 9090 and 9093 messages,
     * so no retry or query fires later, before posting the mode's code.
     */
    @Override
    protected void onConnectSuccess() {
        player.stopmonitor();
        player.stopsearchIPC2();
        mHandler.removeMessages(9090);
        mHandler.removeMessages(9093);
        stopConnecting();
    }

}
