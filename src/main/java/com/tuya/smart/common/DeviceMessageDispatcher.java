/*
 * Turns incoming device traffic into updates of the shared device cache and into events. The
 * traffic is either MQTT payloads or replies and online/offline notices from a local hub. JSON
 * payloads are dispatched by their integer "protocol" field. Binary 2.1/2.2 cloud frames and 3.1
 * hub frames are checked by signature or checksum and decrypted with the gateway's local key.
 * Every data-point path ends in onDpReceived, which merges the data points into the cached device
 * and sends a dp-update event. Two static, time-keyed maps live across calls and suppress repeated
 * packets: a 10-second window for sequence numbers and a 5-minute window for cloud commands.
 */
package com.tuya.smart.common;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.android.device.TuyaSmartDevice;
import com.tuya.smart.android.device.bean.CloudControlBean2_1;
import com.tuya.smart.android.device.bean.CloudControlBean2_2;
import com.tuya.smart.android.device.bean.DevWrapperBean;
import com.tuya.smart.android.device.bean.GwBean;
import com.tuya.smart.android.device.bean.GwWrapperBean;
import com.tuya.smart.android.device.bean.PublishBean;
import com.tuya.smart.android.device.bean.PublishBean2_1;
import com.tuya.smart.android.device.bean.PublishBean2_2;
import com.tuya.smart.android.device.business.GwBusiness;
import com.tuya.smart.android.device.event.DeviceEventSender;
import com.tuya.smart.android.device.event.MqttArrivedEventModel;
import com.tuya.smart.android.device.event.RomUpdateProgressEventModel;
import com.tuya.smart.android.device.utils.DevUtil;
import com.tuya.smart.android.hardware.SyteNoHardwareManager;
import com.tuya.smart.android.hardware.event.HgwResponseEventModel;
import com.tuya.smart.android.hardware.event.HgwUpdateEventModel;
import com.tuya.smart.android.hardware.intranet.api.response.HDpResponse;
import com.tuya.smart.android.hardware.intranet.bean.HgwBean;
import com.tuya.smart.security.device.protocol.intranet3_2.IntranetUtils3_2;
import com.tuya.smart.security.hardware.enums.ActiveEnum;
import com.tuya.smart.security.hardware.enums.FrameTypeEnum;
import com.tuya.smart.security.hardware.enums.GwModeEnum;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * Every member is static, so callers use the entry points directly and the only state is the two
 * duplicate-tracking maps.
 */
public class DeviceMessageDispatcher {

    /**
     * Maps gwId concatenated with a sequence number to the millisecond time it was last seen;
     * isDuplicateSign reads and purges it under the class lock, and both the local 3.1 path and
     * the cloud 2.1 path feed it.
     */
    private static HashMap<String, Long> recentSignTimes = new HashMap<>(600);
    /**
     * Maps gwId + s + r to the millisecond time it was last seen; isDuplicateCommand purges it
     * once it holds more than 900 entries.
     */
    private static HashMap<String, Long> recentCommandTimes = new HashMap<>(1000);

    /**
     * Handles plain JSON messages from topics other than the inbound one; getIntValue yields 0
     * when "protocol" is missing, so such messages fall into the gateway-list branch, and protocol
     * values without a case are ignored.
     */
    private static void handleProtocolMessage(JSONObject obj) {
        int protocol = obj.getIntValue("protocol");
        String type = obj.getString("type");
        JSONObject data = obj.getJSONObject("data");

        switch (protocol) {
            // Type values other than del, add and all are ignored.
            case 0:
                // gw region
                if (type.equals("del")) {
                    // remove gw
                    TuyaSmartDevice.getInstance().removeGw(data.getString("gwId"), data.getBoolean("isShare"));
                } else if (type.equals("add")) {
                    // add gw
                    TuyaSmartDevice.getInstance().addGw(data.getString("gwId"));
                } else if (type.equals("all")) {
                    // query gws
                    TuyaSmartDevice.getInstance().queryGwList();
                }
                break;
            // Patches only the fields present in the message, then asks for a fresh copy of the
            // gateway; the info-updated event is sent only when the name changed.
            case 1:
                // gw info changed
                GwWrapperBean infoGw = TuyaSmartDevice.getInstance().getGw(data.getString("gwId"));
                GwBean gwBean = infoGw == null ? null : infoGw.getGwBean();
                // An unknown gateway drops the message entirely, with no re-query.
                if (gwBean != null) {
                    if (data.containsKey("name")) {
                        gwBean.setName(data.getString("name"));
                    }
                    if (data.containsKey("online")) {
                        gwBean.setIsOnline(data.getBooleanValue("online"));
                    }
                    if (data.containsKey("ability")) {
                        gwBean.setAbility(data.getIntValue("ability"));
                    }
                    if (data.containsKey("verSw")) {
                        gwBean.setVerSw(data.getString("verSw"));
                    }
                    TuyaSmartDevice.getInstance().queryGw(data.getString("gwId"));

                    if (data.containsKey("name")) {
                        notifyDevInfoUpdated(data.getString("gwId"), data.getString("devId"));
                    }
                }


                break;
            // Same patch-then-requery pattern as the gateway case, applied to the sub-device found
            // in the gateway's devMap under devId.
            case 3:
                // dev info changed
                GwWrapperBean devGw = TuyaSmartDevice.getInstance().getGw(data.getString("gwId"));
                DevWrapperBean devWrapperBean = devGw == null ? null : devGw.getDevMap().get(data.getString("devId"));
                if (devWrapperBean != null) {
                    if (data.containsKey("name")) {
                        devWrapperBean.getDevBean().setName(data.getString("name"));
                    }
                    if (data.containsKey("online")) {
                        devWrapperBean.getDevBean().setIsOnline(data.getBooleanValue("online"));
                    }
                    if (data.containsKey("ability")) {
                        devWrapperBean.getDevBean().setAbility(data.getIntValue("ability"));
                    }
                    if (data.containsKey("verSw")) {
                        devWrapperBean.getDevBean().setVerSw(data.getString("verSw"));
                    }

                    if (data.containsKey("uiId")) {
                        devWrapperBean.getDevBean().setUi(data.getString("uiId"));
                    }
                    if (data.containsKey("uiType")) {
                        devWrapperBean.getDevBean().setUiType(data.getString("uiType"));
                    }
                    if (data.containsKey("appRnVersion")) {
                        devWrapperBean.getDevBean().setAppRnVersion(data.getString("appRnVersion"));
                    }
                    if (data.containsKey("rnFind")) {
                        devWrapperBean.getDevBean().setRnFind(data.getBoolean("rnFind"));
                    }
                    if (data.containsKey("supportGroup")) {
                        devWrapperBean.getDevBean().setSupportGroup(data.getBoolean("supportGroup"));
                    }
                    if (data.containsKey("uiPhase")) {
                        devWrapperBean.getDevBean().setUiPhase(data.getString("uiPhase"));
                    }
                    TuyaSmartDevice.getInstance().queryGw(data.getString("gwId"));

                    if (data.containsKey("name")) {
                        notifyDevInfoUpdated(data.getString("gwId"), data.getString("devId"));
                    }

                }
                break;
            // Cloud data points are applied only when the gateway is not under local-network
            // control; otherwise the cloud copy is only logged, because the local channel delivers
            // the same data.
            case 4:
                // dps updated
                GwWrapperBean bean = TuyaSmartDevice.getInstance().getGw(data.getString("gwId"));
                if (bean != null && !bean.isIntranetControl()) {
                    onDpReceived(data.getString("gwId"), data.getString("devId"), data.getString("dps"), true);
                } else if (bean == null) {
                    L.d("SyteNoDeviceManager gggggg", "Device == null");
                } else {
                    L.d("SyteNoDeviceManager gggggg", "局域网在线，云数据返回: " + data.getString("dps"));
                }
                break;
            // Case 9 forwards firmware-update status and case 14 only signals a timer change, with
            // no payload.
            case 9:
                DeviceEventSender.romUpdate(data.getString("gwId"), data.getString("devId"), data.getIntValue("status"), data.getIntValue("type"));
                break;
            case 14:
                DeviceEventSender.timerChange();
                break;
        }
    }


    /**
     * Shared sink for every source. The dps JSON is parsed into an insertion-ordered map,
     * decodeRaw rewrites it in place, and checkReceiveCommond may reject it. The map is then
     * merged into the cache and re-serialized for the event. For example, dps {"1":true,"2":25}
     * ends up as event data {"1":true,"2":25} with the cloud flag passed through.
     */
    public static void onDpReceived(String gwId, String devId, String dps, boolean mIsCloud) {
        LinkedHashMap<String, Object> dpMap = JSONObject.parseObject(dps, new TypeReference<LinkedHashMap<String, Object>>() {
        });

        DevUtil.decodeRaw(gwId, devId, dpMap);

        if (!DevUtil.checkReceiveCommond(gwId, devId, dpMap)) {
            L.d("SyteNoDeviceManager gggggg", "checkReceiveCommond error");
            return;
        }

        // update Cache
        Map<String, Object> updateDp = updateDpCache(gwId, devId, dpMap);
        // Null means the device is not cached and an empty map means nothing arrived; neither
        // produces an event.
        if (updateDp == null || updateDp.size() <= 0) {
            return;
        }
        L.d("SyteNoDeviceManager gggggg", "Cloud: " + mIsCloud + " dps: " + dps);

        notifyDpUpdate(gwId, devId, JSONObject.toJSONString(updateDp), mIsCloud);
    }

    /**
     * Overwrites matching keys and keeps keys absent from the message. For example, cache
     * {1:false,3:"a"} plus {1:true} gives cache {1:true,3:"a"} and returns {1:true}, which is the
     * incoming map rather than the merged cache; returns null for an uncached device.
     */
    private static Map<String, Object> updateDpCache(String gwId, String devId, Map<String, Object> dpMap) {
        DevWrapperBean dev = TuyaSmartDevice.getInstance().getDev(gwId, devId);
        if (dev == null) {
            dpMap = null;
        } else {
            Map<String, Object> dps = TuyaSmartDevice.getInstance().getDps(gwId, devId);
            if (dps == null) {
                // The new map is attached to the device and also used as the merge target, so
                // later getDps calls see the merged values.
                dev.setDps(dps = new HashMap<String, Object>());
            }
            for (Map.Entry<String, Object> entry : dpMap.entrySet()) {
                dps.put(entry.getKey(), entry.getValue());
            }
        }
        return dpMap;
    }


    /**
     * Handles JSON envelopes on the inbound topic; the gateway must be cached because its local
     * key is needed, and a sign mismatch drops the message silently.
     */
    private static void handleEncryptedMessage(JSONObject obj, int protocol) {
        String gwId = obj.getString("gwId");

        GwWrapperBean gw = TuyaSmartDevice.getInstance().getGw(gwId);
        if (gw == null) {
            return;
        }

        long t = obj.getLong("t");
        String sign = obj.getString("sign");
        String pv = obj.getString("pv");
        String localKey = gw.getGwBean().getLocalKey();
        String signData = obj.getString("data");
        // The envelope fields are rebuilt into a PublishBean so the signature can be recomputed
        // over the same fields the sender signed.
        PublishBean publishBean = PublishCodec.buildPublishBean(gwId, t, pv, protocol, signData);
        String localSign = SignUtil.signPublishBean(publishBean, localKey);
        if (!localSign.equals(sign)) {
            return;
        }
        // Decryption happens only after the signature matches; the decrypted JSON carries its own
        // gwId, and that gwId, not the envelope's, is used for the lookup below.
        PublishBean publishBeanTransfer = PublishCodec.decryptPublishBean(publishBean, localKey);
        String decryptedData = publishBeanTransfer.getData();
        JSONObject data = JSONObject.parseObject(decryptedData);
        // Only protocol 4 is handled, with the same local-control rule as case 4 in
        // handleProtocolMessage.
        switch (protocol) {
            case 4:
                // dps updated
                GwWrapperBean bean = TuyaSmartDevice.getInstance().getGw(data.getString("gwId"));
                if (bean != null && !bean.isIntranetControl()) {
                    onDpReceived(data.getString("gwId"), data.getString("devId"), data.getString("dps"), true);
                } else if (bean == null) {
                    L.d("SyteNoDeviceManager gggggg", "Device == null");
                } else {
                    L.d("SyteNoDeviceManager gggggg", "局域网在线，云数据返回: " + data.getString("dps"));
                }
                break;
            default:
                break;
        }
    }

    private static void notifyDevInfoUpdated(String gwId, String devId) {
        DeviceEventSender.devInfoUpdate(gwId, devId);
    }

    public static void notifyGwRelationUpdate(boolean ok) {
        DeviceEventSender.gwRelationUpdate(ok);
    }

    private static void notifyDpUpdate(String gwId, String devId, String data, boolean cloud) {
        DeviceEventSender.dpUpdate(gwId, devId, data, cloud);
    }

    public static void notifyDevUpdate(String gwId, String devId) {
        DeviceEventSender.devUpdate(gwId, devId);
    }

    /**
     * Callers in this class always pass mode 2, for both hub online and hub offline.
     */
    public static void notifyGwUpdate(String gwId, Boolean isShare, int mode) {
        L.d("SyteNoDeviceManager gggggg", "gwId: " + gwId + "; isShare: " + isShare + "; mode: " + mode);
        DeviceEventSender.gwUpdate(gwId, isShare, mode);
    }


    /**
     * Entry point for local hub replies; an unknown gateway drops the reply. A nonzero code
     * reports actionError with the raw data even when the frame type is unrecognized, in which
     * case a null type is passed. A zero code is routed by frame type, and frame types other than
     * these three are ignored.
     */
    public static void dealWithHgwResponse(HgwResponseEventModel event) {
        String gwId = event.getResponse().getGwId();
        GwWrapperBean gw = TuyaSmartDevice.getInstance().getGw(gwId);
        if (gw == null) {
            L.d("SyteNoDeviceManager gggggg", "dealWithHgwResponse dev 1 == null");
            return;
        }
        FrameTypeEnum frameTypeEnum = FrameTypeEnum.to(event.getResponse().getType());
        if (event.getResponse().getCode() != 0) {
            DeviceEventSender.actionError(frameTypeEnum, gwId, event.getResponse().getDevId(), event.getResponse().getData());
        } else {
            if (frameTypeEnum != null) {
                switch (frameTypeEnum) {
                    case CONTROL:
                        // response control
                        DeviceEventSender.actionSuccess(frameTypeEnum, gwId, null);
                        break;
                    case DP_QUERY:
                        // query result
                        handleDpQueryResponse(event, gw, gwId);
                        break;
                    case STATUS:
                        // online status
                        handleStatusResponse(event, gw, gwId);
                        break;
                    default:
                        break;
                }
            } else {
                L.d("SyteNoDeviceManager gggggg", "frameTypeEnum ==null");
            }
        }
    }


    /**
     * The reply data is JSON decoded into HDpResponse, and its dps string goes to onDpReceived
     * marked as not from the cloud.
     */
    @SuppressWarnings({"unchecked"})
    private static void handleDpQueryResponse(HgwResponseEventModel event, GwWrapperBean gw, String gwId) {
        HDpResponse hDpResp1 = JSONObject.parseObject(event.getResponse().getData(), HDpResponse.class);
        onDpReceived(gwId, event.getResponse().getDevId(), hDpResp1.getDps(), false);
    }

    /**
     * Picks a decoder by the hub's firmware version; the 3.2 check runs first, so a version that
     * passes both checks takes the 3.2 path, and versions failing both are read as plain JSON.
     */
    private static void handleStatusResponse(HgwResponseEventModel event, GwWrapperBean gw, String gwId) {
        if (TuyaUtil.checkHgwVersion(gw.getHgwBean().getVersion(), 3.2f)) {
            IntranetUtils3_2.dealHgwData(event, gw, gwId);
        } else if (TuyaUtil.checkHgwVersion(gw.getHgwBean().getVersion(), 3.1f)) {

            String data = event.getResponse().getData();
            // The first three characters are a version string; for example, in "3.1" +
            // 16-character sign + ciphertext, pv is "3.1" and the rest is passed on without the
            // prefix; a pv failing the 3.1 check is logged and dropped.
            String pv = data.substring(0, 3);
            if (TuyaUtil.checkHgwVersion(pv, 3.1f)) {
                handleHgwV31Data(gwId, pv, gw, data.substring(3));
            } else {
                L.d("SyteNoDeviceManager gggggg", "不支持该版本：" + pv + " 最大支持版本信息是：" + 3.1f);
            }
        } else {
            HDpResponse hDpResp1 = JSONObject.parseObject(event.getResponse().getData(), HDpResponse.class);
            onDpReceived(gwId, event.getResponse().getDevId(), hDpResp1.getDps(), false);
        }
    }

    /**
     * sign(16) + 加密(dps->data + 一个信息区)
     *
     * @param gwId
     * @param pv
     * @param gw
     * @param data
     */
    private static void handleHgwV31Data(String gwId, String pv, GwWrapperBean gw, String data) {
        // For example, data "ABCDEFGHIJKLMNOPxyz…" splits into sign "ABCDEFGHIJKLMNOP" and
        // ciphertext "xyz…"; the ciphertext is decoded first, and a null result is only logged.
        String sign = data.substring(0, 16);
        String aes = data.substring(16);
        String localKey = gw.getGwBean().getLocalKey();
        HDpResponse hdpResponse = PublishCodec.decodeHDpResponse(aes, localKey);
        if (hdpResponse == null) {
            L.d("SyteNoDeviceManager gggggg", "hdpResponse == null");
        } else {
            L.d("SyteNoDeviceManager gggggg", "S: " + hdpResponse.getS());
            // 防止cloud和local的包重复
            if (LocalConnectionManager.getInstance().isRealConnect() && hdpResponse.getS() != -1) {
                if (isDuplicateSign(gwId, hdpResponse.getS())) {
                    L.d("SyteNoDeviceManager gggggg", "Data is Updated");
                    return;
                }
            }
            // The signature is recomputed over the version and the ciphertext; only a match
            // reaches onDpReceived, flagged as local.
            String signature21 = PublishCodec.signHgwData(pv, aes, localKey);

            if (sign.equals(signature21)) {
                onDpReceived(gwId, hdpResponse.getDevId(), hdpResponse.getDps(), false);
            } else {
                L.d("SyteNoDeviceManager gggggg", "The sign is invaild");
            }
        }
    }


    /**
     * Returns true if the same gwId and s were seen within the last 10 seconds;
     * s == -1 is always treated as a repeat. Stale entries are purged once the cache grows past 300.
     *
     * @param gwId
     * @param s
     * @return
     */
    private synchronized static boolean isDuplicateSign(String gwId, int s) {
        // Synchronized on the class, so concurrent callers never touch recentSignTimes at the same
        // time.
        if (s == -1) {
            return true;
        } else {
            // The key is plain concatenation; for example, gwId "abc" with s 12 gives "abc12".
            String key = gwId + s;
            long nowTime = System.currentTimeMillis();

            Long oldTime = recentSignTimes.get(key);
            if (oldTime != null) {
                // The absolute value keeps the window check working if the clock moves backwards.
                long dValue = TuyaUtil.absoluteValue(nowTime - oldTime);
                if (dValue < 10 * 1000) {
                    // 10s内重复了，当做是重复
                    recentSignTimes.remove(key);
                    return true;
                }
            }

            // The purge runs only past 300 entries and removes only entries 10 seconds old or
            // older, through the iterator so removal can happen mid-iteration; fresh entries stay,
            // so the map may remain above 300.
            if (recentSignTimes.size() > 300) {
                Iterator<String> it = recentSignTimes.keySet().iterator();
                while (it.hasNext()) {
                    String key1 = it.next();
                    long value = recentSignTimes.get(key1);
                    long dValue = TuyaUtil.absoluteValue(nowTime - value);
                    if (dValue >= 10 * 1000) {
                        it.remove();
                    }
                }
            }

            // On a miss the current time is stored, replacing any entry old enough to have fallen
            // outside the window.
            recentSignTimes.put(key, nowTime);
        }

        return false;
    }

    /**
     * Handles JSON payloads on the inbound topic: 4 is an encrypted dp message and 16 is
     * firmware-upgrade progress; other values are ignored.
     */
    private static void dispatchMqttProtocol(JSONObject obj) {
        int protocol = obj.getIntValue("protocol");
        switch (protocol) {
            case 4:
                handleEncryptedMessage(obj, protocol);
                break;
            case 16:
                handleRomUpdateProgress(obj, protocol);
                break;
            default:
                break;
        }
    }

    /**
     * The data string is parsed into the event model, which is forwarded only if its gateway is
     * cached; the inner switch sees only 16 because the caller has already filtered.
     */
    private static void handleRomUpdateProgress(JSONObject obj, int protocol) {
        String data = obj.getString("data");
        switch (protocol) {
            case 16:
                RomUpdateProgressEventModel romUpdateProgressEventModel =
                        JSONObject.parseObject(data, RomUpdateProgressEventModel.class);
                GwWrapperBean gw = TuyaSmartDevice.getInstance()
                        .getGw(romUpdateProgressEventModel.getGwId());
                if (gw == null) {
                    L.d("SyteNoDeviceManager gggggg", "dealWithDeviceTopicUnSigned dev ==null");
                } else {
                    DeviceEventSender.romUpdateProgress(romUpdateProgressEventModel);
                }
                break;
            default:
                break;
        }
    }


    /**
     * 处理hgw上下线
     */
    public static void handleHgwUpdate(HgwUpdateEventModel event, SyteNoHardwareManager mSyteNoHardwareManager, GwBusiness mGwBusiness) {
        L.d("SyteNoDeviceManager gggggg", "online: " + event.isOnline + "; gwid: " + event.getGw().getGwId());
        HgwBean gw = event.getGw();
        boolean online = event.isOnline();
        GwWrapperBean gwWrapperBean = TuyaSmartDevice.getInstance().getGw(gw.getGwId());
        // Online and unactivated: in AP mode the gwId is stored on the active model, otherwise a
        // device-found event is sent. Online and activated applies only to a cached gateway; an
        // unknown one is ignored.
        if (online) {
            if (ActiveEnum.UNACTIVE.getType() == gw.getActive()) {
                if (gw.getMode() == GwModeEnum.AP.getType()) {
                    TuyaSmartDevice.getInstance().getActiveModel().setGwId(gw.getGwId());
                } else {
                    DeviceEventSender.deviceFind(event.getGw());
                }
            } else if (gwWrapperBean != null && ActiveEnum.ACTIVED.getType() == gw.getActive()) {
                L.d("SyteNoDeviceManager gggggg", "add new gw");
                // Attaching the HgwBean gives the gateway its local hub info; the hub's current
                // dps are then requested, and a location update is made when the gateway lacks
                // latitude or longitude.
                gwWrapperBean.setHgwBean(gw);
                mSyteNoHardwareManager.queryDp(gwWrapperBean.getGwId());
                GwBean gwBean = gwWrapperBean.getGwBean();
                if (!TuyaUtil.hasLatOrLon(gwBean.getLat(), gwBean.getLon())) {
                    mGwBusiness.gwLocationUpdate(gwBean.getGwId());
                }
                notifyGwUpdate(gwWrapperBean.getGwId(), gwWrapperBean.getGwBean().getIsShare(), 2);
            }
        } else {
            // Going offline clears the HgwBean, so the gateway no longer carries hub info, and
            // then sends the same update event.
            if (gwWrapperBean != null) {
                L.d("SyteNoDeviceManager gggggg", "remove gw");
                gwWrapperBean.setHgwBean(null);
                notifyGwUpdate(gwWrapperBean.getGwId(), gwWrapperBean.getGwBean().getIsShare(), 2);
            }
        }
    }




    /**
     * Entry point for MQTT deliveries. Any exception inside the try, including a payload shorter
     * than three bytes failing arraycopy, is logged and not rethrown. The elapsed time is logged
     * on every path except the early return for an unknown gateway.
     */
    public static void dealWithMqttArrived(MqttArrivedEventModel event) {

        long start = System.currentTimeMillis();

        MqttMessage message = event.getMessage();
        byte[] payload = message.getPayload();
        if (payload != null) {
            try {
                byte[] protocol = new byte[3];
                System.arraycopy(payload, 0, protocol, 0, 3);
                // The three bytes are decoded with the platform default charset; a leading "{"
                // marks JSON, and anything else is read as a version string such as "2.2".
                String pvStr = new String(protocol);

                //协议版本处理
                if (pvStr.startsWith("{")) {
                    // 1. protocol processing
                    JSONObject obj = JSONObject.parseObject(new String(payload));
                    String topic = event.getTopic();
                    // JSON on the inbound topic goes to dispatchMqttProtocol and JSON on any other
                    // topic goes to handleProtocolMessage.
                    if (topic.startsWith("smart/mb/in/")) {
                        // dps msg in
                        dispatchMqttProtocol(obj);
                    } else {
                        handleProtocolMessage(obj);
                    }
                } else {
                    String topic = event.getTopic();
                    // Binary payloads are processed only on the inbound topic; on any other topic
                    // they are ignored without a log.
                    if (topic.startsWith("smart/mb/in/")) {

                        // For example, topic "smart/mb/in/abc" gives gwId "abc"; replace removes
                        // every occurrence of the text, not just the leading one.
                        String gwId = topic.replace("smart/mb/in/", "");
                        GwWrapperBean gw = TuyaSmartDevice.getInstance().getGw(gwId);
                        if (gw == null) {
                            L.d("SyteNoDeviceManager gggggg", "dealWithMqttArrivedEvent dev == null");
                            return;
                        }

                        // 2.2 is checked before 2.1, so a version passing both takes the 2.2 path;
                        // 2.2 receives the raw bytes, while 2.1 receives the text without its
                        // version prefix.
                        if (TuyaUtil.checkPvVersion(pvStr, 2.2f)) {
                            handleMqtt22Message(gw, payload, gwId);
                        } else if (TuyaUtil.checkPvVersion(pvStr, 2.1f)) {
                            handleMqtt21Message(pvStr, gw, new String(payload).substring(3), gwId);
                        } else {
                            L.d("SyteNoDeviceManager gggggg", "云协议版本：" + pvStr + " App最大支持：" + 2.1f);
                        }
                    }
                }
            } catch (Exception e) {
                L.d("SyteNoDeviceManager gggggg", e.toString());
            }
        } else {
            L.d("SyteNoDeviceManager gggggg", "message.getPayload() == null");
        }
        long end = System.currentTimeMillis();
        L.d("SyteNoDeviceManager gggggg", "dealWithMqttArrivedEvent: " + String.valueOf(end - start));
    }

    /**
     * Offsets follow the layout below: pv 0–2, sign 3–6, s 7–10, o 11–14, and ciphertext from 15.
     * A repeated s/o pair from the last five minutes is dropped before the checksum runs.
     */
    private static void handleMqtt22Message(GwWrapperBean gw, byte[] payload, String gwId) {
        // pv(3) + sign(4) + s(4) + o(4) + data
        byte[] sBt = new byte[4];
        byte[] oBt = new byte[4];
        System.arraycopy(payload, 7, sBt, 0, 4);
        System.arraycopy(payload, 11, oBt, 0, 4);
        int s = ByteUtil.toInt(sBt, 0);
        int o = ByteUtil.toInt(oBt, 0);
        if (isDuplicateCommand(gwId, s, o)) {
            L.d("SyteNoDeviceManager gggggg", "cloud command repeat with s:" + s + " o:" + o);
            return;
        }
        String localKey = gw.getGwBean().getLocalKey();
        // 1. 防篡改校验
        int signLen = payload.length - 7;
        byte[] signStrBt = new byte[signLen];
        System.arraycopy(payload, 7, signStrBt, 0, signLen);
        byte[] signBt = new byte[4];
        System.arraycopy(payload, 3, signBt, 0, 4);
        if (ChecksumUtil.checksum(signStrBt) != ByteUtil.toInt(signBt, 0)) {

            L.d("SyteNoDeviceManager gggggg", "mqtt2_2: 签名不一致 signStrBt" + ChecksumUtil.checksum(signStrBt) + "signBt:" + ByteUtil.toInt(signBt, 0));
            return;
        } else {
            // For the same 47-byte payload the ciphertext is 32 bytes; a null decode result is
            // only logged.
            int aesLen = payload.length - 15;
            byte[] aesBt = new byte[aesLen];
            System.arraycopy(payload, 15, aesBt, 0, aesLen);
            PublishBean2_2 publishBean2_2 = PublishCodec.decodePublishBean22(aesBt, localKey);

            if (publishBean2_2 == null) {
                L.d("SyteNoDeviceManager gggggg", "dealWithDeviceTopic2_2 数据解析失败");
            } else {
                handlePublish22(gwId, publishBean2_2);
            }
        }
    }

    /**
     * The input has its three-character version already removed; the payload is decoded first to
     * learn its protocol, and only protocol 4 goes on to signature checking, while other protocols
     * are dropped.
     */
    private static void handleMqtt21Message(String pvStr, GwWrapperBean gw, String data, String gwId) {
        // sign(16) + 加密(dps->data + 一个信息区)
        String sign = data.substring(0, 16);
        String aes = data.substring(16);
        String localKey = gw.getGwBean().getLocalKey();
        PublishBean2_1 publishBean2_1 = PublishCodec.decodePublishBean21(aes, localKey);
        if (publishBean2_1 == null) {
            L.d("SyteNoDeviceManager gggggg", "dealWithDeviceTopic2_1 数据解析失败");
        } else {
            int protocol = publishBean2_1.getProtocol();
            switch (protocol) {
                case 4:
                    verifyAndHandlePublish21(pvStr, gwId, sign, aes, gw, localKey, publishBean2_1, protocol);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Only protocol 4 is handled; the dps are re-serialized and gwId is passed as both the gateway
     * id and the device id.
     */
    private static void handlePublish22(String gwId, PublishBean2_2 publishBean2_2) {
        int protocol2_2 = publishBean2_2.getProtocol();
        switch (protocol2_2) {
            case 4:
                L.d("SyteNoDeviceManager gggggg", "mqtt: isDataDated:false");
                CloudControlBean2_2 data = publishBean2_2.getData();
                onDpReceived(gwId, gwId, JSONObject.toJSONString(data.getDps()), true);
                break;
            default:
                break;
        }
    }

    /**
     * Same algorithm as isDuplicateSign, but keyed by gwId + s + r with a 300000 ms window and no
     * special case for -1. For example, key "g57" arriving again two minutes later gives 120000 <
     * 300000, so it returns true and removes the entry.
     */
    public static boolean isDuplicateCommand(String gwId, int s, int r) {
        L.d("SyteNoDeviceManager gggggg", "gwId: " + gwId + " s: " + s + " r: " + r);
        String key = gwId + s + r;
        long nowTime = System.currentTimeMillis();
        Long oldTime = recentCommandTimes.get(key);
        if (oldTime != null) {
            long dValue = TuyaUtil.absoluteValue(nowTime - oldTime);
            if (dValue < 300 * 1000) {
                // 5分钟内重复了，当做是重复
                recentCommandTimes.remove(key);
                return true;
            }
        }
        // Past 900 entries, entries five minutes old or older are purged through the iterator.
        if (recentCommandTimes.size() > 900) {
            Iterator<String> it = recentCommandTimes.keySet().iterator();
            while (it.hasNext()) {
                String key1 = it.next();
                long value = recentCommandTimes.get(key1);
                long dValue = TuyaUtil.absoluteValue(nowTime - value);
                if (dValue >= 300 * 1000) {
                    it.remove();
                }
            }
        }
        recentCommandTimes.put(key, nowTime);
        //返回false后被执行

        return false;
    }

    /**
     * A match against signCloudData over the version and ciphertext is required. Under local
     * control, an s seen within the last 10 seconds is dropped; because recentSignTimes is shared
     * with the local 3.1 path, a packet already delivered locally is not applied twice. Without
     * local control the short-circuit skips the check, and nothing is recorded.
     */
    private static void verifyAndHandlePublish21(String pvStr, String gwId, String sign, String aes, GwWrapperBean gw, String localKey, PublishBean2_1 publishBean2_1, int protocol) {
        String signature21 = SignUtil.signCloudData(pvStr, aes, localKey);
        if (sign.equals(signature21)) {
            switch (protocol) {
                case 4:
                    if (gw.isIntranetControl() && isDuplicateSign(gwId, publishBean2_1.getS())) {
                        break;
                    }
                    CloudControlBean2_1 data = publishBean2_1.getData();
                    onDpReceived(gwId, data.getDevId(), JSONObject.toJSONString(data.getDps()), true);
                    break;
                default:
                    break;
            }
        } else {
            L.d("SyteNoDeviceManager gggggg", "云端签名不一致 2_1");
        }
    }


}
