/*
 * Each step either writes a frame to the device or calls the cloud, and the result comes back
 * later through onNotify or a network callback as a message to the presenter's handler. State
 * shared by these paths: link, which is null while not connected so any write only posts 1019;
 * online, which gates dp and status requests; two FIFO callback queues matched to answers by
 * arrival order; and image and sent, which track OTA progress. activate needs the dev id that
 * register stores, setPassword and pair need the key that activate stores, and sendUpgradePackage
 * needs a successful startUpgrade first.
 */
package com.tuya.ble.model;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.ble.BLELinkPresenter;
import com.tuya.ble.IBLILinkManagerModel;
import com.tuya.ble.bean.BLEActiveBean;
import com.tuya.ble.bean.BLEDevInfoBean;
import com.tuya.ble.bean.BLEDpBean;
import com.tuya.ble.bean.BLEDpResponseBean;
import com.tuya.ble.bean.BLELinkBean;
import com.tuya.ble.bean.BLEOtaBean;
import com.tuya.ble.bean.BLERegisterBean;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.device.TuyaSmartDevice;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.hardware.ble.BleGadgetStandIn;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * The link to one BLE device (through the radio's device stand-in) and its cloud registration.
 * Frames: the first byte is the command (1 info, 2 pair, 3 key, 4 dps, 5 report, 6 status,
 * 7/8/9 OTA start/data/end); an answer repeats it with 0 for done.
 */
public class BLELinkModel extends BaseModel implements IBLILinkManagerModel, BleGadgetStandIn.Listener {
    /**
     * Bytes per OTA data frame. Example: a 300-byte image goes out as 128, 128 and 44 bytes, then
     * the end frame.
     */
    private static final int OTA_PACKAGE = 128;

    public interface OnLinkStatusChangeListener {
        void onLinkStatusChanged(String mac, int status);
    }

    private final BLELinkBean linkBean;
    private final Business business = new Business();
    /**
     * Each sendDps appends a callback, and each command-4 answer takes the oldest one, so answers
     * are assumed to arrive in request order.
     */
    private final LinkedList<IControlCallback> dpCallbacks = new LinkedList<>();
    private final LinkedList<IControlCallback> statusCallbacks = new LinkedList<>();
    private BleGadgetStandIn link;
    private BLEDevInfoBean devInfo;
    private BLEDpResponseBean dpResponse;
    private boolean online;
    /**
     * Holds the last value handed out by getDpPackParam; starts at 0.
     */
    private int sequence;
    private byte[] image;
    /**
     * Count of image bytes already sent; it drives both the next package and the progress.
     */
    private int sent;

    public BLELinkModel(Context ctx, BLELinkBean beacon, SafeHandler handler, OnLinkStatusChangeListener listener) {
        super(ctx, handler);
        linkBean = beacon;
    }

    @Override
    public String getMac() {
        return linkBean.getConfigBean() == null ? null : linkBean.getConfigBean().getAddress();
    }

    @Override
    public String getDevId() {
        return linkBean.getVirtualDevId();
    }

    @Override
    public String getUuid() {
        return linkBean.getUuid();
    }

    @Override
    public void startConfig() {
        // A null connection posts 1018. Otherwise 1010 is posted as soon as connect returns,
        // before any notification arrives.
        link = BleGadgetStandIn.connect(getMac(), this);
        mHandler.sendEmptyMessage(link == null ? 1018 : 1010);
    }

    @Override
    public void disconnect() {
        if (link != null) {
            link.close();
            link = null;
        }
        // Marks the device offline even when no link was open.
        updateLinkState(false);
    }

    @Override
    public void discoverServices() {
        // The device answers with command 1, which onNotify parses into devInfo before posting
        // 1011.
        write(1);
    }

    @Override
    public boolean isFirstConfig() {
        // Becomes false once register succeeds, because its callback stores the returned dev id.
        return TextUtils.isEmpty(linkBean.getVirtualDevId());
    }

    @Override
    public void register() {
        ApiParams params = new ApiParams("tuya.m.device.ble.register", "1.0");
        params.setSessionRequire(true);
        params.putPostData("uuid", getUuid());
        params.putPostData("mac", getMac());
        // The product id comes from the scanned advertisement held in the config bean.
        params.putPostData("productId", linkBean.getConfigBean().getScanDataBean().getProductIdString());
        business.asyncRequest(params, BLERegisterBean.class, new Business.ResultListener<BLERegisterBean>() {
            @Override
            public void onFailure(BusinessResponse response, BLERegisterBean bean, String apiName) {
                resultError(1014, response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, BLERegisterBean bean, String apiName) {
                // The id is stored before 1013 is posted, so activate, which sends getDevId(),
                // sees it.
                linkBean.setVirtualDevId(bean.getDevId());
                mHandler.sendEmptyMessage(1013);
            }
        });
    }

    @Override
    public void activate() {
        ApiParams params = new ApiParams("tuya.m.device.ble.active", "1.0");
        params.setSessionRequire(true);
        params.putPostData("devId", getDevId());
        params.putPostData("uuid", getUuid());
        business.asyncRequest(params, BLEActiveBean.class, new Business.ResultListener<BLEActiveBean>() {
            @Override
            public void onFailure(BusinessResponse response, BLEActiveBean bean, String apiName) {
                resultError(1008, response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, BLEActiveBean bean, String apiName) {
                // The key is stored before 1015, so a following setPassword or pair sends it.
                linkBean.setLoginKey(bean.getLocalKey());
                mHandler.sendEmptyMessage(1015);
            }
        });
    }

    @Override
    public void setPassword() {
        write(3, key());
    }

    @Override
    public void pair() {
        write(2, key());
    }

    private byte[] key() {
        // Without a key the frame carries only the command byte.
        return linkBean.getLoginKey() == null ? new byte[0] : linkBean.getLoginKey().getBytes(StandardCharsets.US_ASCII);
    }

    @Override
    public void onPairSuccess() {
        updateLinkState(true);
    }

    @Override
    public void updateLinkState(boolean online) {
        this.online = online;
    }

    @Override
    public int getDpPackParam() {
        // Wraps within 7 bits: the first call returns 1, and after 127 comes (127+1)&0x7F = 0.
        sequence = (sequence + 1) & 0x7F;
        return sequence;
    }

    @Override
    public void sendDps(byte[] dps, IControlCallback callback) {
        // An offline request fails at once, with nothing queued or written; the callback must not
        // be null.
        if (!online) {
            callback.onError("11001", "device offline");
            return;
        }
        // The callback is queued before the write, so an answer that arrives quickly still finds
        // it.
        dpCallbacks.add(callback);
        write(4, dps);
    }

    @Override
    public void requestDeviceStatus(IControlCallback callback) {
        if (!online) {
            callback.onError("11001", "device offline");
            return;
        }
        statusCallbacks.add(callback);
        write(6);
    }

    @Override
    public void startUpgrade(String firmwareFilePath, BLELinkPresenter.OnUpgradeListener listener) {
        try {
            // The whole image is read into memory; a read error posts 1024 with code "1101" and
            // sends nothing.
            image = Files.readAllBytes(new File(firmwareFilePath).toPath());
        } catch (IOException e) {
            resultError(1024, "1101", e.getMessage());
            return;
        }
        // Resetting sent restarts both the packages and the progress from zero.
        sent = 0;
        int n = image.length;
        // Start frame: command 7, then the image length big-endian. Example: 300 = 0x12C is sent
        // as 0, 0, 1, 0x2C.
        write(7, new byte[]{(byte) (n >>> 24), (byte) (n >>> 16), (byte) (n >>> 8), (byte) n});
    }

    @Override
    public void sendUpgradePackage() {
        // Each call sends the next package of at most 128 bytes; once everything is sent, the next
        // call sends the end frame, command 9.
        if (sent < image.length) {
            int end = Math.min(image.length, sent + OTA_PACKAGE);
            byte[] part = Arrays.copyOfRange(image, sent, end);
            sent = end;
            write(8, part);
        } else {
            write(9);
        }
    }

    @Override
    public int getUpgradeProgress() {
        // Whole percent, rounded down. Example: 256 of 300 bytes gives 85.
        return image == null || image.length == 0 ? 0 : sent * 100 / image.length;
    }

    @Override
    public BLEDevInfoBean getDevInfo() {
        return devInfo;
    }

    @Override
    public BLEDpResponseBean getDpResponse() {
        return dpResponse;
    }

    @Override
    public BLELinkBean getLinkBean() {
        return linkBean;
    }

    private void write(int command, byte[]... body) {
        // Without a link nothing is written and 1019 is posted instead, the same message as a
        // disconnect.
        if (link == null) {
            mHandler.sendEmptyMessage(1019);
            return;
        }
        // Only the first body array is used; write(1) with no body sends a one-byte frame.
        byte[] frame = new byte[1 + (body.length == 0 ? 0 : body[0].length)];
        frame[0] = (byte) command;
        if (body.length > 0) {
            System.arraycopy(body[0], 0, frame, 1, body[0].length);
        }
        link.write(frame);
    }

    @Override
    public void onNotify(byte[] frame) {
        // OTA result frames are checked before the command switch; any frame CREATE recognises
        // stops here, and any status other than success posts 1026.
        BLEOtaBean ota = BLEOtaBean.CREATE(frame);
        if (ota != null) {
            if (ota.getStatus() == BLEOtaBean.STATUS_UPGRADE_SUCCESS) {
                mHandler.sendEmptyMessage(1025);
            } else {
                resultError(1026, "1102", "upgrade refused");
            }
            return;
        }
        // "ok" means the second byte is 0; a one-byte frame counts as refused.
        boolean ok = frame.length > 1 && frame[1] == 0;
        switch (frame[0]) {
            case 1:
                devInfo = new BLEDevInfoBean(frame, 1);
                mHandler.sendEmptyMessage(1011);
                break;
            case 2:
                if (ok) {
                    mHandler.sendEmptyMessage(1012);
                } else {
                    resultError(1016, "1103", "pair refused");
                }
                break;
            case 3:
                if (ok) {
                    mHandler.sendEmptyMessage(1009);
                } else {
                    resultError(1016, "1104", "key refused");
                }
                break;
            case 4:
                // The queue is polled even on refusal, so the next answer matches the next
                // callback.
                IControlCallback callback = dpCallbacks.poll();
                if (ok) {
                    mHandler.sendEmptyMessage(2013);
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else if (callback != null) {
                    callback.onError("1105", "dps refused");
                }
                break;
            case 5:
                onReport(frame);
                break;
            // Both the start and data acknowledgements post 102102, which asks for the next
            // package; a refusal posts 1024.
            case 7:
            case 8:
                if (ok) {
                    mHandler.sendEmptyMessage(102102);
                } else {
                    resultError(1024, "1106", "package refused");
                }
                break;
            // Every other command is ignored here; status requests (command 6) are completed from
            // onReport instead.
            default:
                break;
        }
    }

    /** A report: [5, sequence, dps...]; decoded with the device's schema and handed on as its dps. */
    private void onReport(byte[] frame) {
        BLEDpResponseBean response = new BLEDpResponseBean();
        response.setType(frame[0]);
        // The dps start after the command and sequence bytes, and each BLEDpBean moves the index
        // on by its own total length.
        for (int i = 2; i < frame.length; ) {
            BLEDpBean dp = new BLEDpBean(frame, i);
            response.getDpList().add(dp);
            i += dp.getAllBeanLen();
        }
        dpResponse = response;
        // No cached device means no schema; it is also checked again before the cloud report
        // below.
        DeviceBean device = TuyaSmartDevice.getInstance().getDev(getDevId());
        Map<String, SchemaBean> schema = device == null ? null : device.getSchemaMap();
        Map<String, Object> dps = new LinkedHashMap<>();
        for (BLEDpBean dp : response.getDpList()) {
            // Keys are dp ids as strings, in frame order. Enum dps (type 4) are decoded with their
            // schema entry when a schema exists; otherwise the raw value is used.
            dps.put(String.valueOf(dp.getId()), dp.getType() == 4 && schema != null
                    ? dp.getDpValueEnum(schema.get(String.valueOf(dp.getId()))) : dp.getDpValueExceptEnum());
        }
        String json = JSON.toJSONString(dps);
        resultSuccess(1022, json);
        if (device != null) {
            TuyaSmartDevice.getInstance().dpReport(getDevId(), getDevId(), json);
        }
        // Any report completes the oldest pending status request, including a report the device
        // sent unasked.
        IControlCallback callback = statusCallbacks.poll();
        if (callback != null) {
            callback.onSuccess();
        }
    }

    @Override
    public void onDisconnected() {
        // The link is cleared first, so any write after this posts 1019 instead of using a closed
        // link.
        link = null;
        updateLinkState(false);
        mHandler.sendEmptyMessage(1019);
    }

    @Override
    public void onDestroy() {
        // Passes destruction on to the Business instance that register and activate use.
        business.onDestroy();
    }
}
