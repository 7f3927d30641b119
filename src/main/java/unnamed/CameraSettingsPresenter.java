/*
 * Presents a camera's settings on top of CameraSettingsModel and talks to the device through the
 * CameraPlayer for deviceUuid. saveAll loads the data in a chain: device info from firmwareModel,
 * then the mirror value, then the alarm sensitivity, and getUserName sends 2031 once all three are
 * present. Writes go through setdeviceparams, and each reports to mHandler with arg 0 on success
 * or 1 plus an error string on failure. A non-zero sensitivity first posts a monitor URL to the
 * device, which is built from the user's domain or the cached value in GlobalPreferences.
 * mirrorStatus and movementText are the shared state that the callbacks update and the getters
 * read.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.dormelin.ppsplayer.CameraPlayer;
import com.dormelin.ppsplayer.CameraPlayerListener;
import com.tuya.camera.model.ZZFirmwareInfoModel;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.sdk.TuyaUser;
import com.syteno.stencil.R;
import com.syteno.stencil.app.StencilApp;
import com.syteno.stencil.bean.UserExBean;
import com.syteno.stencil.bean.camera.ZZCameraSDInfoBean;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CameraSettingsPresenter extends CameraSettingsModel {
    /**
     * Looked up once at construction; every read and write except release goes through this
     * instance.
     */
    private CameraPlayer player;
    /**
     * -1 means not yet known: isReady treats it as unloaded, and isRotated compares it with 3.
     */
    private int mirrorStatus = -1;
    /**
     * Null until updateSensitivityText maps a known level; getMotionDetect returns it as is.
     */
    private String movementText;
    private ZZFirmwareInfoModel firmwareModel;
    private BusinessRequestHelper userModel;


    public CameraSettingsPresenter(Context context, SafeHandler safeHandler, String deviceUuid, String productId, String devName) {
        super(context, safeHandler, deviceUuid, productId, devName);
        firmwareModel = new ZZFirmwareInfoModel(context, safeHandler, deviceUuid);
        player = CameraPlayerManager.getInstance().getPlayer(deviceUuid);
        userModel = new BusinessRequestHelper();
    }

    @Override
    public String getSerialNumber() {
        // When device info has not loaded, this returns the four-letter string "null", not a null
        // reference.
        return firmwareModel.getDeviceInfo() != null ? firmwareModel.getDeviceInfo().getSeriano() : "null";
    }

    @Override
    public String getFirmwareVersion() {
        return firmwareModel.getDeviceInfo() != null ? firmwareModel.getDeviceInfo().getSoftwareversion() : "null";
    }

    @Override
    public String getMotionDetect() {
        return movementText;
    }

    @Override
    public void setAudioEnabled(final boolean isOpen) {
        // mirror value 3 means on, 0 means off
        int status = isOpen ? 3 : 0;
        // Skips the write when the wanted value is already held; while mirrorStatus is -1, every
        // request goes through.
        if (status == mirrorStatus) {
            return;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("mirror", status);
            player.setdeviceparams(0, json.toString(), new CameraPlayerListener() {
                @Override
                public void PPSuccessHandler(String s) {
                    Log.e("huohuo", s);
                    // Updated only on success, so after a failed write the old value stays and a
                    // repeat call is sent again.
                    mirrorStatus = isOpen ? 3 : 0;
                    mHandler.sendEmptyMessage(2031);
                    mHandler.sendMessage(MessageFactory.createMessageWithArg(2028, 0));

                }

                @Override
                public void PPFailureError(String s) {
                    Log.e("huohuo", s);
                    mHandler.sendEmptyMessage(2031);
                    mHandler.sendMessage(MessageFactory.createMessageWithArgAndObj(2028, 1, s));
                }
            });
        } catch (JSONException e) {
            // A JSON build error is only logged, and no result message reaches the handler.
            Log.e("huohuo", e.getMessage());
        }
    }

    private void getUserName() {
        // Only fires 2031 once isReady holds; saveAll calls this at the end of its load chain.
        if (isReady()) {
            mHandler.sendEmptyMessage(2031);
        }
    }

    private boolean isReady() {
        return firmwareModel.getDeviceInfo() != null
                && mirrorStatus != -1
                && !TextUtils.isEmpty(movementText);
    }

    @Override
    public void setQuality(int panelClickId) {
        int sensitivity = 0;
        // Only ids 2, 4 and 6 pass through, and any other id leaves 0, which means off: id 4 gives
        // {"enable":1,"sensitivity":4}, id 1 gives {"enable":0,"sensitivity":0}.
        switch (panelClickId) {
            case 2:
                sensitivity = 2;
                break;
            case 4:
                sensitivity = 4;
                break;
            case 6:
                sensitivity = 6;
                break;
        }
        final JSONObject json = new JSONObject();
        try {
            if (sensitivity == 0) {
                json.put("enable", 0);
            } else {
                json.put("enable", 1);
            }
            json.put("sensitivity", sensitivity);
        } catch (JSONException ignore) {

        }
        final int finalSensitivity = sensitivity;
        // Turning detection off writes directly; any other level must first post the monitor URL
        // to the device.
        if (finalSensitivity == 0) {
            applySensitivity(json, finalSensitivity);
        }else {
            fetchDomainAndSend(json, finalSensitivity);
        }
    }

    private void applySensitivity(final JSONObject json, final int finalSensitivity) {
        // On success, movementText is updated before 2029 is sent, so a UI that reads
        // getMotionDetect then sees the new label.
        player.setdeviceparams(1, json.toString(), new CameraPlayerListener() {
            @Override
            public void PPSuccessHandler(String s) {
                Log.e("huohuo", s);
                updateSensitivityText(finalSensitivity);
                mHandler.sendEmptyMessage(2031);
                mHandler.sendMessage(MessageFactory.createMessageWithArg(2029, 0));
            }

            @Override
            public void PPFailureError(String s) {
                Log.e("huohuo", s);
                mHandler.sendEmptyMessage(2031);
                mHandler.sendMessage(MessageFactory.createMessageWithArgAndObj(2029, 1, s));
            }
        });
    }

    private void fetchDomainAndSend(final JSONObject json, final int finalSensitivity) {
        // On success the URL is built from the user's domain and then cached; on failure the
        // cached URL from an earlier success is used.
        userModel.requestUserExInfo(new Business.ResultListener() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Object o, String s) {
                handleFailure(businessResponse, (UserExBean) o, s);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Object o, String s) {
                handleSuccess(businessResponse, (UserExBean) o, s);
            }

            public void handleFailure(BusinessResponse businessResponse, UserExBean userExBean, String s) {
                String cachedValue = GlobalPreferences.getString("camera_monitor_domain");
                if (TextUtils.isEmpty(cachedValue)) {
                    // With no cached URL, only the 2029 failure is sent, without the 2031 that the
                    // other failure paths send.
                    mHandler.sendMessage(MessageFactory.createMessageWithArgAndObj(2029, 1, "domain get fail."));
                } else {
                    sendSensitivityConfig(json, finalSensitivity, cachedValue);
                }
            }

            public void handleSuccess(BusinessResponse businessResponse, UserExBean userExBean, String s) {
                // The URL is pxApiUrl followed by "/camera.json"; a null domain from the response
                // would throw here.
                String domain = userExBean.getDomain().getPxApiUrl() + "/camera.json";
                if (isOnlineEnv()) {
                    mHandler.sendMessage(MessageFactory.createMessageWithObj(2068,"获取拼接地址："+ domain));
                }
                sendSensitivityConfig(json, finalSensitivity, domain);
                // Cached after the send so a later failed fetch can reuse this URL.
                GlobalPreferences.putString("camera_monitor_domain", domain);
            }
        });
    }

    // true when the app is not running against the online environment
    private boolean isOnlineEnv() {
        return !AppInitializer.getEnvConfig().equals(StencilApp.EnvConfig.ONLINE );
    }

    private void sendSensitivityConfig(final JSONObject json, final int finalSensitivity, String s) {
        // Builds a POST to the device's local config endpoint carrying the user uid, the monitor
        // URL and the device id.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "POST");
            jsonObject.put("deviceurl", "http://127.0.0.1/tuya/config");
            jsonObject.put("uid", TuyaUser.getUserInstance().getUser().getUid());
            jsonObject.put("url", s);
            jsonObject.put("devid", deviceUuid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        player.commondeviceparams(jsonObject.toString(), new CameraPlayerListener() {
            @Override
            public void PPSuccessHandler(String s) {
                // The sensitivity itself is written only after the device accepts the URL post.
                applySensitivity(json, finalSensitivity);
            }

            @Override
            public void PPFailureError(String s) {
                mHandler.sendEmptyMessage(2031);
                mHandler.sendMessage(MessageFactory.createMessageWithArgAndObj(2029, 1, s));
            }
        });
    }

    /**
     * Reads back the device's local config and posts it as 2068 for display; a failure is only
     * logged.
     */
    private void queryDeviceConfig() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "GET");
            jsonObject.put("deviceurl", "http://127.0.0.1/tuya/config");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        player.commondeviceparams(jsonObject.toString(), new CameraPlayerListener() {
            @Override
            public void PPSuccessHandler(String s) {
                Log.d("huohuo", "commondeviceparams get  ... "+s);
                mHandler.sendMessage(MessageFactory.createMessageWithObj(2068,"硬件的监控地址："+ s));
            }

            @Override
            public void PPFailureError(String s) {
                Log.d("huohuo", "commondeviceparams get error  ... "+s);
            }
        });
    }

    private void queryTimezone() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "GET");
            jsonObject.put("deviceurl", "http://127.0.0.1/devices/timezone");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        player.commondeviceparams(jsonObject.toString(), new CameraPlayerListener() {
            @Override
            public void PPSuccessHandler(String s) {
                Log.d("huohuo", "commondeviceparams timezone  ... "+s);
                // Posted 3 seconds late, which spaces it from other 2068 messages sent around the
                // same time.
                mHandler.sendMessageDelayed(MessageFactory.createMessageWithObj(2068,"硬件的时区："+ s),3000);
            }

            @Override
            public void PPFailureError(String s) {
                Log.d("huohuo", "commondeviceparams get timezone error  ... "+s);
            }
        });
    }

    @Override
    public void resetSettings() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "GET");
            jsonObject.put("deviceurl", "http://127.0.0.1/devices/storage");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        player.commondeviceparams(jsonObject.toString(), new CameraPlayerListener() {
            @Override
            public void PPSuccessHandler(String s) {
                Log.d("huohuo", "commondeviceparams get  ... "+s);
                if (isOnlineEnv()) {
                    mHandler.sendMessage(MessageFactory.createMessageWithObj(2068,"SD info："+ s));
                }

                // A null or empty array is treated as no card and reported as 2020 with code
                // "1001".
                List<ZZCameraSDInfoBean> sdInfoBeanList = JSONArray.parseArray(s, ZZCameraSDInfoBean.class);
                if (sdInfoBeanList == null || sdInfoBeanList.isEmpty()) {
                    resultError(2020,"1001",mContext.getString(R.string.pps_no_sdcard));
                } else {
                    long total = 0;
                    for (ZZCameraSDInfoBean zzCameraSDInfoBean : sdInfoBeanList) {
                        // Sums all entries, so two cards that each report 0 total 0 and also count
                        // as no card.
                        total += zzCameraSDInfoBean.getTotal_space();
                    }
                    if (total <= 0) {
                        resultError(2020,"1001",mContext.getString(R.string.pps_no_sdcard));
                        return;
                    }
                    // The outcome comes back as 2030 with arg 0 for success and 1 for failure,
                    // without an error string.
                    player.setdeviceparams(3, null, new CameraPlayerListener() {
                        @Override
                        public void PPSuccessHandler(String s) {
                            Log.e("huohuo", s);
                            mHandler.sendMessage(MessageFactory.createMessageWithArg(2030, 0));
                        }

                        @Override
                        public void PPFailureError(String s) {
                            Log.e("huohuo", s);
                            mHandler.sendMessage(MessageFactory.createMessageWithArg(2030, 1));
                        }
                    });
                }
            }

            @Override
            public void PPFailureError(String s) {
                Log.d("huohuo", "commondeviceparams get error  ... "+s);
                resultError(2020,"1001",mContext.getString(R.string.pps_no_sdcard));
            }
        });
    }

    @Override
    public void saveAll() {
        // Each step of the chain reports its own failure code under 2067: "1100" for device info,
        // "1101" for mirror and "1102" for alarm.
        firmwareModel.requestDeviceInfo(new ZZFirmwareInfoModel.OnRequestDevInfoListener() {
            @Override
            public void onSuccess2() {
                player.getdeviceparams(1, new CameraPlayerListener() {
                    @Override
                    public void PPSuccessHandler(final String s) {
                        try {
                            JSONObject videoObj = new JSONObject(s);
                            // A parse error leaves mirrorStatus as it was, and the chain still
                            // goes on to the alarm read.
                            mirrorStatus = videoObj.getInt("mirror");
                        }catch (JSONException ex) {

                        }
                        player.getdeviceparams(2, new CameraPlayerListener() {
                            @Override
                            public void PPSuccessHandler(String s) {
                                Log.d("huohuo", "GET_PPS_DEVICE_ALARM "+s);
                                try {
                                    JSONObject alarmObj = new JSONObject(s);
                                    int sensitivity = alarmObj.getInt("sensitivity");
                                    // An unmapped level leaves movementText unset, so isReady
                                    // stays false and 2031 is not sent.
                                    updateSensitivityText(sensitivity);
                                }catch (JSONException ex) {

                                }
                                getUserName();
                            }

                            @Override
                            public void PPFailureError(String s) {
                                resultError(2067, "1102", s);
                            }
                        });
                    }

                    @Override
                    public void PPFailureError(String s) {
                        resultError(2067, "1101", s);
                    }
                });
            }

            @Override
            public void onFailure2(String s) {
                resultError(2067, "1100", s);
            }
        });
        // Runs alongside the async chain above, not after it.
        if (isOnlineEnv()) {
            queryDeviceConfig();
        }
    }

    private void updateSensitivityText(int sensitivity) {
        // The mapping runs 0 off, 2 high, 4 medium, 6 low, so a larger number means lower
        // sensitivity; other values change nothing.
        if ( sensitivity == 0) {
            movementText = mContext.getString(R.string.pps_movement_off);
        } else if ( sensitivity == 2) {
            movementText = mContext.getString(R.string.pps_movement_high);
        } else if ( sensitivity == 6) {
            movementText = mContext.getString(R.string.pps_movement_low);
        } else if ( sensitivity == 4) {
            movementText = mContext.getString(R.string.pps_movement_medium);
        }
    }

    @Override
    public void release() {
        CameraPlayer player = CameraPlayerManager.getInstance().getPlayer(deviceUuid);
        player = CameraPlayerManager.getInstance().getPlayer(deviceUuid);
        // Reads "percent" from parameter group 5 and reports it through resultSuccess under 2066;
        // parse errors and failures are dropped silently.
        player.getdeviceparams(5,
                new CameraPlayerListener() {
                    @Override
                    public void PPSuccessHandler(String s) {
                        try {
                            JSONObject alarmObj = new JSONObject(s);
                            int percent = alarmObj.getInt("percent");
                            resultSuccess(2066, percent);
                        } catch (JSONException e) {

                        }
                    }

                    @Override
                    public void PPFailureError(String s) {

                    }
                });
    }

    @Override
    boolean isRotated() {
        // 3 is the value setAudioEnabled writes for on.
        return mirrorStatus == 3;
    }

    @Override
    public void showMenu() {
        // The timezone query runs only when isOnlineEnv is true, and before the firmware version
        // request.
        if (isOnlineEnv()) {
            queryTimezone();
        }
        firmwareModel.requestFirmwareVersion(productId);
    }

    @Override
    public void saveSetting(String url, String version) {
        firmwareModel.upgradeFirmware(url, version);
    }

    @Override
    public void hideMenu() {
        // Only asks firmwareModel for the upgrade percent; nothing else is hidden here.
        firmwareModel.getUpgradePercent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both helpers are released after the parent so that none of their pending requests
        // outlive the presenter.
        firmwareModel.onDestroy();
        userModel.onDestroy();
    }

}
