/*
 * Keeps a list of cameras found on the local network and walks a chosen one through registration
 * with the cloud account. Subclasses pass discovered cameras to addCamera, which asks the cloud
 * whether each one exists and stores it in cameraConfigs along with any local key the current user
 * already holds. getDeviceList turns that list into rows for the UI. startRegister marks one
 * camera CONFIGURING and runs a chain of callbacks over the shared cameraPlayer: connect, cloud
 * bind, device password reset, time zone sync, then onRegisterSuccess or onRegisterFailed. Status
 * changes go out as mHandler messages and through resultSuccess or resultError.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.dormelin.ppsplayer.CameraPlayer;
import com.dormelin.ppsplayer.CameraPlayerListener;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.android.device.TuyaSmartDevice;
import com.tuya.smart.android.device.bean.GwBean;
import com.tuya.smart.android.device.bean.GwWrapperBean;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.tuyaconfig.base.model.IDeviceListConfigModel;
import com.syteno.stencil.bean.camera.CameraBindBean;
import com.syteno.stencil.bean.camera.CameraConfigBean;
import com.syteno.stencil.bean.camera.ZZCameraBean;
import com.syteno.stencil.bean.config.DeviceExistBean;
import com.syteno.stencil.bean.config.DeviceSearchBean;
import com.syteno.stencil.bean.config.DeviceSearchBean.DEVICE_STATUS;
import com.syteno.stencil.bean.config.DeviceSearchBean.OPERATE_STATUS;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 摄像机通用列表，连接摄像机注册:
 * 1 connectAndBind
 * 2 绑定后重置设备密码
 * 3 向设备同步时区
 */
public abstract class CameraDeviceListModel extends BaseModel implements IDeviceListConfigModel {


    /**
     * Counts connect failures during the current registration. startRegister sets it back to 0 and
     * retryRegister does not, so all delayed retries draw on one budget.
     */
    private int retryCount = 0;
    /**
     * Shared by discovery in subclasses and by the registration chain. Both onRegisterSuccess and
     * onRegisterFailed end by disconnecting it.
     */
    protected CameraPlayer cameraPlayer;
    private BusinessRequestHelper business;

    /**
     * Cache of discovered cameras, matched by p2p UUID. The shown code adds entries only through
     * addCameraConfig, which skips a UUID that is already present, and findConfigBean returns the
     * first match.
     */
    protected List<CameraConfigBean> cameraConfigs;

    public CameraDeviceListModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
        cameraPlayer = new CameraPlayer();
        business = new BusinessRequestHelper();
        cameraConfigs = new ArrayList<>();
    }

    @Override
    public List<DeviceSearchBean> getDeviceList() {
        // New beans are built on every call, so the caller gets a snapshot rather than live
        // objects.
        List<DeviceSearchBean> dataList = new ArrayList<>();
        boolean hasConfiguringDevice = false;
        for (CameraConfigBean configBean: cameraConfigs) {
            DeviceSearchBean searchBean = new DeviceSearchBean();
            searchBean.setIconUrl(configBean.getDeviceBean().getIcon());
            searchBean.setId(configBean.getCameraBean().getP2p_uuid());
            searchBean.setName(configBean.getDeviceBean().getDevName());
            // Maps register status to row state. BIND_OVER shows as owned by this user and
            // CONFIGURING as in progress. REGISTER shows as owned by this user or by another one,
            // depending on the flag set by fillLocalKey. Any other status, such as UN_REGISTER,
            // shows as waiting to be added.
            switch (configBean.getRegisterStatus()) {
                case BIND_OVER:
                    // 已经添加到云
                    searchBean.setStatus(DEVICE_STATUS.ALWAYS_MAIN_CONFIG);
                    searchBean.setOperateStatus(OPERATE_STATUS.NORMAL);
                    break;
                case CONFIGURING:
                    // 正在添加
                    searchBean.setStatus(DEVICE_STATUS.WAIT_CONFIG);
                    searchBean.setOperateStatus(OPERATE_STATUS.CONFIGURING);
                    hasConfiguringDevice = true;
                    break;
                case REGISTER:
                    // 已注册添加过，标志已添加涂鸦
                    if (configBean.getDeviceBean().isBelongCurrentUser()) {
                        // 属于当前用户
                        searchBean.setStatus(DEVICE_STATUS.ALWAYS_MAIN_CONFIG);
                    }else {
                        // 非当前用户
                        searchBean.setStatus(DEVICE_STATUS.ALWAYS_OTHERS_CONFIG);
                    }
                    searchBean.setOperateStatus(OPERATE_STATUS.NORMAL);
                    break;
                default:
                    searchBean.setStatus(DEVICE_STATUS.WAIT_CONFIG);
                    searchBean.setOperateStatus(OPERATE_STATUS.NORMAL);
                    break;
            }
            dataList.add(searchBean);
        }
        // This second pass overrides the operate status set in the switch. While any camera is
        // CONFIGURING, every other row becomes FORBID; otherwise every row is NORMAL. For example,
        // camera A in CONFIGURING and camera B in BIND_OVER give A the status CONFIGURING and B
        // the status FORBID.
        if (hasConfiguringDevice) {
            L.d("ipc_config","getDeviceList hasConfiguringDevice update status..");
            for (DeviceSearchBean bean: dataList) {
                if (bean.getOperateStatus() != OPERATE_STATUS.CONFIGURING) {
                    bean.setOperateStatus(OPERATE_STATUS.FORBID);
                }
            }
        }else {
            L.d("ipc_config","getDeviceList none status ..");
            for (DeviceSearchBean bean: dataList) {
                bean.setOperateStatus(OPERATE_STATUS.NORMAL);
            }
        }
        return dataList;
    }

    /**
     * Linear search by p2p UUID that returns null when no cached camera matches. Every caller
     * except getBinder2 checks for null.
     */
    private CameraConfigBean findConfigBean(String devId){
        CameraConfigBean requestDevice = null;
        for (CameraConfigBean cameraConfigBean : cameraConfigs) {
            if (cameraConfigBean.getCameraBean().getP2p_uuid().equals(devId)) {
                requestDevice = cameraConfigBean;
                break;
            }
        }
        return requestDevice;
    }
    @Override
    public void startRegister(String id) {
        // An unknown id is ignored, and no message is sent.
        CameraConfigBean requestDevice = findConfigBean(id);
        if (requestDevice != null) {
            requestDevice.setRegisterStatus(CameraConfigBean.RegisterStatus.CONFIGURING);
            // Posts code 110 before connecting, so the list is redrawn with the CONFIGURING row
            // while the connect is still running.
            mHandler.sendEmptyMessage(110);
            retryCount = 0;
            connectAndBind(id, requestDevice);
        }
    }

    @Override
    public void retryRegister(String id) {
        // Unlike startRegister, this leaves the status and retryCount as they are, so repeated
        // retries keep counting toward the limit.
        CameraConfigBean requestDevice = findConfigBean(id);
        if (requestDevice != null) {
            connectAndBind(id,requestDevice);
        }else {
            L.d("ipc_config","retry not found requestDevice..");
        }
    }

    /**
     * Steps run in order, each started from the success of the one before: connect, cloud bind,
     * password reset, time zone sync, then success. A failure at any step reports failure and
     * puts the device back to UN_REGISTER.
     */
    private void connectAndBind(String id, CameraConfigBean cameraConfigBean) {
        // Connects with the factory login pair. The password is replaced by the cloud local key
        // later, in resetDevicePassword.
        cameraPlayer.connectIPC(id, "admin", "admin", new CameraPlayerListener() {
            @Override
            public void PPSuccessHandler(String successMsg) {
                // Binding starts only after the local connection succeeds. The returned local key
                // is stored on the bean, and resetDevicePassword then reads it back.
                business.bindCamera(cameraConfigBean.getCameraBean().getPid(),
                        cameraConfigBean.getCameraBean().getP2p_uuid(),
                        new Business.ResultListener<CameraBindBean>() {
                            @Override
                            public void onFailure(BusinessResponse bizResponse, CameraBindBean bindBean, String apiName) {
                                L.d("ipc_config", "onFailure:" + bizResponse.getErrorMsg());
                                onRegisterFailed(cameraConfigBean.getCameraBean().getP2p_uuid(),
                                        bizResponse.getErrorMsg());
                            }

                            @Override
                            public void onSuccess(BusinessResponse bizResponse, CameraBindBean bindBean, String apiName) {
                                cameraConfigBean.setLocalKey(bindBean.getLocalKey());
                                resetDevicePassword(cameraConfigBean);
                            }
                        });
            }

            @Override
            public void PPFailureError(String errorMsg) {
                // Retry limit: retryCount starts at 0, and failures seen at counts 0 through 3
                // each schedule one retry, giving 4 retries. The fifth failure, seen with
                // retryCount at 4, reports failure.
                if (retryCount > 3) {
                    CameraDeviceListModel.this.onRegisterFailed(
                            cameraConfigBean.getCameraBean().getP2p_uuid(),
                            "设备扩能木有reset");
                } else {
                    retryCount++;
                    // Posts code 113 with the id after 1000 ms instead of reconnecting from inside
                    // this callback.
                    mHandler.sendMessageDelayed(
                            MessageFactory.createMessageWithObj(113,id),1000);
                }
            }
        });
    }

    /**
     * Common end for every failing step. It sets the camera back to UN_REGISTER so it can be
     * registered again and posts 110 to redraw the list. It then reports tip under code 112 and
     * disconnects, ignoring the result of the disconnect. retryCount is left unchanged.
     */
    private void onRegisterFailed(String devId, String tip) {
        CameraConfigBean requestDevice = findConfigBean(devId);
        if (requestDevice != null) {
            requestDevice.setRegisterStatus(
                    CameraConfigBean.RegisterStatus.UN_REGISTER);
        }
        mHandler.sendEmptyMessage(110);
        resultError(112,"",tip);
        cameraPlayer.disconnectIPC(new CameraPlayerListener() {
            @Override
            public void PPSuccessHandler(String successMsg) {

            }

            @Override
            public void PPFailureError(String errorMsg) {

            }
        });
    }

    /**
     * Marks the camera BIND_OVER, reports its UUID under code 111, then disconnects and ignores
     * the outcome of the disconnect.
     */
    private void onRegisterSuccess(String devId) {
        CameraConfigBean cameraConfigBean = findConfigBean(devId);
        if (cameraConfigBean != null) {
            cameraConfigBean.setRegisterStatus(CameraConfigBean.RegisterStatus.BIND_OVER);
        }
        resultSuccess(111,devId);
        cameraPlayer.disconnectIPC(new CameraPlayerListener() {
            @Override
            public void PPSuccessHandler(String successMsg) {

            }

            @Override
            public void PPFailureError(String errorMsg) {

            }
        });


    }

    /**
     * The bind step must already have set configBean's local key. That key is sent as resetpwd,
     * the new device password, while password carries the current login.
     */
    private void resetDevicePassword(CameraConfigBean configBean) {
        String mLocalKey = configBean.getLocalKey();
        String devId = configBean.getCameraBean().getP2p_uuid();
        JSONObject json = new JSONObject();
        // A JSONException here is only logged, and the request is still sent with whatever fields
        // were put before it.
        try {
            json.put("uuid", devId);
            json.put("devip", "127.0.0.1");
            json.put("password", "admin");
            json.put("resetpwd", mLocalKey);
        } catch (JSONException e) {
            L.e("ipc_config",e.getMessage());
        }

        // On success the chain moves on to the time zone step. On failure it ends through
        // onRegisterFailed with the player's message.
        cameraPlayer.setdeviceparams(2, json.toString(), new CameraPlayerListener() {
            @Override
            public void PPSuccessHandler(String s) {
                syncTimeZone(devId);
            }

            @Override
            public void PPFailureError(String s) {
                L.e("ipc_config","reset pwd fail ...." + s);
                onRegisterFailed(devId, s);
            }
        });
    }

    /**
     * Last step of the chain. Its success is the only path to onRegisterSuccess.
     */
    private void syncTimeZone(String devId) {
        JSONObject serviceJson = new JSONObject();
        try {
            serviceJson.put("action", "POST");
            serviceJson.put("deviceurl", "http://127.0.0.1/devices/timezone");
            // The value is "UTC" followed directly by whatever TyCommonUtil.getTimeZone returns,
            // with no separator added.
            serviceJson.put("timezone", "UTC" + TyCommonUtil.getTimeZone());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cameraPlayer.commondeviceparams(
                serviceJson.toString(), new CameraPlayerListener() {
                    @Override
                    public void PPSuccessHandler(String s) {
                        L.d("ipc_config", "commondeviceparams get  ... " + s);
                        onRegisterSuccess(devId);
                    }

                    @Override
                    public void PPFailureError(String s) {
                        L.d("ipc_config", "commondeviceparams get error  ... " + s);
                        onRegisterFailed(devId, s);
                    }
                });
    }

    @Override
    public void onDestroy() {
        business.onDestroy();
        // stopSearch is implemented by subclasses. Calling it here ends discovery together with
        // the model.
        stopSearch();
    }

    /**
     * Compares by p2p UUID only. When the same camera is seen again, its other fields are neither
     * compared nor updated.
     */
    private boolean containsCamera(ZZCameraBean cameraBean) {
        boolean hasExist = false;
        for (CameraConfigBean cameraConfigBean: cameraConfigs) {
            if (cameraConfigBean.getCameraBean().getP2p_uuid().equals(cameraBean.getP2p_uuid())) {
                hasExist = true;
                break;
            }
        }
        return hasExist;
    }

    protected void addCamera(final ZZCameraBean cameraBean) {
        if (containsCamera(cameraBean)) {
            L.d("ipc_config","in cache return ... ");
        }else {
            // Asks the cloud whether the device exists. A failure is only logged and the camera is
            // not cached, so a later search result for the same camera can try again.
            business.queryDeviceExist(cameraBean.getPid(), cameraBean.getP2p_uuid(),
                    new Business.ResultListener<DeviceExistBean>() {
                        @Override
                        public void onFailure(BusinessResponse bizResponse, DeviceExistBean deviceExistBean, String apiName) {
                            L.d("ipc_config","deviceExist  onFailure ... " + bizResponse.getErrorMsg());
                        }

                        @Override
                        public void onSuccess(BusinessResponse bizResponse, DeviceExistBean deviceExistBean, String apiName) {
                            addCameraConfig(cameraBean, deviceExistBean);
                        }
                    });
        }
    }

    private void addCameraConfig(ZZCameraBean cameraBean, DeviceExistBean deviceExistBean) {
        // Checked again because another existence query for the same UUID may have completed while
        // this one was in flight.
        if (!containsCamera(cameraBean)) {
            CameraConfigBean cameraConfigBean = new CameraConfigBean();
            cameraConfigBean.setCameraBean(cameraBean);
            cameraConfigBean.setDeviceBean(deviceExistBean);
            // belongCurrentUser is true exactly when the UUID appears in the current user's device
            // list. In that case the local key has also been copied.
            deviceExistBean.setBelongCurrentUser(
                    fillLocalKey(cameraBean.getP2p_uuid(), cameraConfigBean));
            cameraConfigs.add(cameraConfigBean);
            // Code 110 through resultSuccess asks for the list to be redrawn with the new camera.
            resultSuccess(110,null);
        }
    }

    /**
     * Searches the logged-in user's device list for a device id equal to devId. On a match it
     * copies the gateway's local key into cameraConfigBean and returns true. A null or empty list
     * returns false.
     */
    private boolean fillLocalKey(String devId, CameraConfigBean cameraConfigBean){
        boolean belong = false;
        List<DeviceBean> deviceBeanList = TuyaUser.getDeviceInstance().
                getDevList();
        if (deviceBeanList != null && !deviceBeanList.isEmpty()) {
            for (DeviceBean deviceBean : deviceBeanList) {
                if (deviceBean.getDevId().equals(devId)) {
                    GwWrapperBean gwWrapperBean = TuyaSmartDevice.getInstance().getGw(deviceBean.getDevId());
                    GwBean gwBean = gwWrapperBean.getGwBean();
                    cameraConfigBean.setLocalKey(gwBean.getLocalKey());
                    belong = true;
                    break;
                }
            }
        }
        return belong;
    }

    @Override
    public Intent getResultIntent(String key) {
        // Returns null when key matches no cached camera.
        CameraConfigBean cameraConfigBean = findConfigBean(key);
        Intent intent = null;
        if (cameraConfigBean != null) {
            intent = new Intent();
            // extra_device_id and extra_camera_uuid both carry the same p2p UUID.
            intent.putExtra("extra_device_id",
                    cameraConfigBean.getCameraBean().getP2p_uuid());
            // This is either the key returned by the bind step or the one found by fillLocalKey.
            intent.putExtra("extra_zz_camera_localkey",
                    cameraConfigBean.getLocalKey());
            intent.putExtra("extra_device_name",
                    cameraConfigBean.getDeviceBean().getDevName());
            intent.putExtra("extra_device_product_id",
                    cameraConfigBean.getCameraBean().getPid());
            intent.putExtra("extra_camera_uuid",
                    cameraConfigBean.getCameraBean().getP2p_uuid());
        }
        return intent;
    }

    @Override
    public String getBinder2(String id) {
        // There is no null check here, so id must match a camera already in cameraConfigs.
        return findConfigBean(id).getDeviceBean().getBinder();
    }
}
