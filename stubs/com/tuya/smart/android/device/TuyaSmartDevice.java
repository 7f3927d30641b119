// Stand-in for the cloud SDK's device manager (the real SDK is not served): caches the signed-in
// user's gateways, devices and groups from the cloud stand-in (read when the cache is first used
// for that user), applies the dps a device reports, and tells the device and group handles about changes.
package com.tuya.smart.android.device;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.api.response.DevResp;
import com.tuya.smart.android.device.api.response.GwDevResp;
import com.tuya.smart.android.device.bean.DevWrapperBean;
import com.tuya.smart.android.device.bean.DeviceListRespBean;
import com.tuya.smart.android.device.bean.GroupRespBean;
import com.tuya.smart.android.device.bean.GwWrapperBean;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.device.event.DeviceEventSender;
import com.tuya.smart.android.device.event.DeviceListChangeEventModel;
import com.tuya.smart.android.device.event.MqttArrivedEventModel;
import com.tuya.smart.android.device.business.GwBusiness;
import com.tuya.smart.android.device.model.IActiveModel;
import com.tuya.smart.android.hardware.SyteNoHardwareManager;
import com.tuya.smart.android.hardware.event.HgwResponseEventModel;
import com.tuya.smart.android.hardware.event.HgwUpdateEventModel;
import com.tuya.smart.common.ApActiveModel;
import com.tuya.smart.common.DeviceMessageDispatcher;
import com.tuya.smart.common.LocalConnectionManager;
import com.tuya.smart.android.device.utils.DevUtil;
import com.tuya.smart.android.device.utils.RespMapper;
import com.tuya.smart.android.network.cloud.TuyaCloud;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IGroupListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TuyaSmartDevice {
    private static final String TAG = "TuyaSmartDevice";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static TuyaSmartDevice instance;

    private final Map<String, GwWrapperBean> gws = new LinkedHashMap<>();
    private final Map<String, DeviceBean> devices = new LinkedHashMap<>();
    private final Map<Long, GroupBean> groups = new LinkedHashMap<>();
    /** Each listener with the devices it hears of (one listener may serve several device handles). */
    private final Map<IDevListener, Set<String>> devListeners = new LinkedHashMap<>();
    private final Map<IGroupListener, Long> groupListeners = new LinkedHashMap<>();
    /** The user whose devices the cache holds; another user signing in makes it read them again. */
    private String loadedUid;
    private IActiveModel activeModel;
    private GwBusiness gwBusiness;

    public static synchronized TuyaSmartDevice getInstance() {
        if (instance == null) {
            instance = new TuyaSmartDevice();
        }
        return instance;
    }

    /**
     * The device manager hears the device messages (MQTT and LAN) and hands them to the dispatcher on
     * the main thread, where the cache and the listeners are used.
     */
    private TuyaSmartDevice() {
        TuyaSmartSdk.getEventBus().register(this);
    }

    public void onEventMainThread(MqttArrivedEventModel event) {
        DeviceMessageDispatcher.dealWithMqttArrived(event);
    }

    public void onEventMainThread(HgwResponseEventModel event) {
        DeviceMessageDispatcher.dealWithHgwResponse(event);
    }

    public void onEventMainThread(HgwUpdateEventModel event) {
        synchronized (this) {
            if (gwBusiness == null) {
                gwBusiness = new GwBusiness();
            }
        }
        DeviceMessageDispatcher.handleHgwUpdate(event, SyteNoHardwareManager.getInstance(), gwBusiness);
    }

    /** The model that activates a gateway found on the LAN in AP mode. */
    public synchronized IActiveModel getActiveModel() {
        if (activeModel == null) {
            activeModel = new ApActiveModel(TuyaSmartSdk.getContext());
        }
        return activeModel;
    }

    // ---- the cache -------------------------------------------------------------------------

    public synchronized GwWrapperBean getGw(String gwId) {
        ensureLoaded();
        return gwId == null ? null : gws.get(gwId);
    }

    public synchronized DevWrapperBean getDev(String gwId, String devId) {
        GwWrapperBean gw = getGw(gwId);
        return gw == null ? null : gw.getDevMap().get(devId);
    }

    public synchronized Map<String, Object> getDps(String gwId, String devId) {
        DevWrapperBean dev = getDev(gwId, devId);
        return dev == null ? null : dev.getDps();
    }

    public synchronized Map<String, SchemaBean> getSchema(String gwId, String devId) {
        DevWrapperBean dev = getDev(gwId, devId);
        return dev == null ? null : dev.getSchemaMap();
    }

    /** The schema of a device under whichever gateway holds it. */
    public synchronized Map<String, SchemaBean> getSchema(String devId) {
        DevWrapperBean dev = findDev(devId);
        return dev == null ? null : dev.getSchemaMap();
    }

    /** The list entry of a gateway (a Wi-Fi device is its own gateway), or null. */
    public synchronized DeviceBean getDev(String devId) {
        ensureLoaded();
        return devId == null ? null : devices.get(devId);
    }

    public synchronized List<DeviceBean> getDevList() {
        ensureLoaded();
        return new ArrayList<>(devices.values());
    }

    public synchronized GroupBean getGroupBean(long groupId) {
        ensureLoaded();
        return groups.get(groupId);
    }

    public synchronized List<GroupBean> getGroupList() {
        ensureLoaded();
        return new ArrayList<>(groups.values());
    }

    /** Whether the app's MQTT link to the broker is up. */
    public boolean isMqttConnect() {
        return LocalConnectionManager.getInstance().isRealConnect();
    }

    /** Forgets the user's devices and the listeners, e.g. on logout. */
    public synchronized void onDestroy() {
        gws.clear();
        devices.clear();
        groups.clear();
        devListeners.clear();
        groupListeners.clear();
        loadedUid = null;
    }

    private void ensureLoaded() {
        JSONObject user = TuyaCloud.getInstance().currentUser();
        if (user != null && !user.getString("uid").equals(loadedUid)) {
            fetchAll();
        }
    }

    private DevWrapperBean findDev(String devId) {
        ensureLoaded();
        for (GwWrapperBean gw : gws.values()) {
            DevWrapperBean dev = gw.getDevMap().get(devId);
            if (dev != null) {
                return dev;
            }
        }
        return null;
    }

    private boolean fetchAll() {
        try {
            Object raw = TuyaCloud.getInstance().call("tuya.m.my.group.device.list", new JSONObject(), true);
            DeviceListRespBean resp = JSON.parseObject(JSON.toJSONString(raw), DeviceListRespBean.class);
            Map<String, GwWrapperBean> old = new HashMap<>(gws);
            gws.clear();
            devices.clear();
            groups.clear();
            if (resp.getGateways() != null) {
                for (GwDevResp gw : resp.getGateways()) {
                    putGw(gw, old.get(gw.getGwId()));
                }
            }
            if (resp.getGroups() != null) {
                for (GroupRespBean group : resp.getGroups()) {
                    groups.put(group.getId(), group(group));
                }
            }
            loadedUid = TuyaCloud.getInstance().currentUser().getString("uid");
            return true;
        } catch (TuyaCloud.CloudException e) {
            L.e(TAG, "device list: " + e.getCode());
            return false;
        }
    }

    /** Caches a gateway, keeping the LAN state the old entry had; the MQTT link hears from a new one. */
    private GwWrapperBean putGw(GwDevResp resp, GwWrapperBean old) {
        GwWrapperBean gw = new GwWrapperBean();
        gw.setGwBean(RespMapper.gw(resp));
        Map<String, DevWrapperBean> devMap = new LinkedHashMap<>();
        if (resp.getDevices() != null) {
            for (DevResp dev : resp.getDevices()) {
                devMap.put(dev.getDevId(), RespMapper.devWrap(dev));
            }
        }
        gw.setDevMap(devMap);
        if (old != null) {
            gw.setHgwBean(old.getHgwBean());
        } else {
            LocalConnectionManager.getInstance().addGw(resp.getGwId());
        }
        gws.put(resp.getGwId(), gw);
        devices.put(resp.getGwId(), RespMapper.deviceBeanWrap(gw));
        return gw;
    }

    private static GroupBean group(GroupRespBean resp) {
        GroupBean group = new GroupBean();
        group.setId(resp.getId());
        group.setName(resp.getName());
        group.setIconUrl(resp.getIconUrl());
        group.setDevIds(resp.getDevIds() == null ? new ArrayList<String>() : resp.getDevIds());
        group.setShare(resp.getIsShare());
        group.setTime(resp.getTime());
        return group;
    }

    // ---- reading from the cloud --------------------------------------------------------------

    /** Reads all gateways and groups again; removed ones tell their listeners, status changes too, and the list change follows. */
    public void queryGwList() {
        Map<String, Boolean> before;
        List<String> after;
        synchronized (this) {
            before = onlineStates();
            if (!fetchAll()) {
                return;
            }
            after = new ArrayList<>(gws.keySet());
        }
        for (Map.Entry<String, Boolean> entry : before.entrySet()) {
            if (!after.contains(entry.getKey())) {
                dispatchRemoved(entry.getKey());
            } else if (entry.getValue() != isOnline(entry.getKey())) {
                dispatchStatus(entry.getKey());
            }
        }
        // the list arrives as the cloud's answer does: on the main thread, after the caller goes on
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                postListChange();
            }
        });
    }

    /** Reads one gateway again; one the user no longer has is removed. */
    public void queryGw(String gwId) {
        Boolean wasOnline;
        synchronized (this) {
            wasOnline = onlineStates().get(gwId);
        }
        if (!fetchGw(gwId)) {
            return;
        }
        if (wasOnline == null || wasOnline != isOnline(gwId)) {
            dispatchStatus(gwId);
        }
        postListChange();
    }

    /** Adds a gateway that was just bound to the user. */
    public void addGw(String gwId) {
        if (fetchGw(gwId)) {
            postListChange();
        }
    }

    public void removeGw(String gwId, Boolean isShare) {
        synchronized (this) {
            gws.remove(gwId);
            devices.remove(gwId);
        }
        dispatchRemoved(gwId);
        postListChange();
    }

    /** Asks the cloud for the device's dps and applies them as its report. */
    public void updateDpFromCloud(String gwId, String devId) {
        JSONObject params = new JSONObject();
        params.put("gwId", gwId);
        params.put("devId", devId);
        try {
            Object dps = TuyaCloud.getInstance().call("tuya.m.device.dp.get", params, true);
            dpReport(gwId, devId, JSON.toJSONString(dps));
        } catch (TuyaCloud.CloudException e) {
            L.e(TAG, "dp get " + devId + ": " + e.getCode());
        }
    }

    private boolean fetchGw(String gwId) {
        JSONObject params = new JSONObject();
        params.put("gwId", gwId);
        try {
            Object raw = TuyaCloud.getInstance().call("tuya.m.gw.get", params, true);
            synchronized (this) {
                ensureLoaded();
                putGw(JSON.parseObject(JSON.toJSONString(raw), GwDevResp.class), gws.get(gwId));
            }
            return true;
        } catch (TuyaCloud.CloudException e) {
            L.e(TAG, "gw " + gwId + ": " + e.getCode());
            if ("NOT_FOUND".equals(e.getCode()) && getGw(gwId) != null) {
                removeGw(gwId, null);
            }
            return false;
        }
    }

    private synchronized Map<String, Boolean> onlineStates() {
        Map<String, Boolean> states = new HashMap<>();
        for (String gwId : gws.keySet()) {
            states.put(gwId, isOnline(gwId));
        }
        return states;
    }

    /**
     * A gateway (a Wi-Fi device is its own) is online in the cloud or on the LAN; a sub-device when
     * its gateway is and the device itself is online.
     */
    private synchronized boolean isOnline(String devId) {
        if (gws.containsKey(devId)) {
            return gws.get(devId).isOnline();
        }
        for (GwWrapperBean gw : gws.values()) {
            DevWrapperBean dev = gw.getDevMap().get(devId);
            if (dev != null) {
                return gw.isOnline() && dev.getDevBean().getIsOnline();
            }
        }
        return false;
    }

    private synchronized boolean isLocalOnline(String gwId) {
        GwWrapperBean gw = gws.get(gwId);
        return gw != null && gw.isIntranetControl();
    }

    private void postListChange() {
        TuyaSmartSdk.getEventBus().post(new DeviceListChangeEventModel());
    }

    // ---- device reports and listeners -------------------------------------------------------

    /**
     * A device reports data points (the JSON object of those that changed): raw values are
     * decoded, the cached dps updated, and the report sent on as a dp update.
     */
    public void dpReport(String gwId, String devId, String dps) {
        LinkedHashMap<String, Object> dpMap = JSON.parseObject(dps, new TypeReference<LinkedHashMap<String, Object>>() {
        });
        synchronized (this) {
            DevWrapperBean dev = getDev(gwId, devId);
            if (dev == null || dpMap == null || dpMap.isEmpty()) {
                return;
            }
            DevUtil.decodeRaw(dpMap, dev.getSchemaMap());
            dev.getDps().putAll(dpMap);
        }
        DeviceEventSender.dpUpdate(gwId, devId, JSON.toJSONString(dpMap), true);
    }

    public synchronized void registerDevListener(String devId, IDevListener listener) {
        Set<String> devIds = devListeners.get(listener);
        if (devIds == null) {
            devIds = new LinkedHashSet<>();
            devListeners.put(listener, devIds);
        }
        devIds.add(devId);
    }

    public synchronized void unregisterDevListener(IDevListener listener) {
        devListeners.remove(listener);
    }

    /** The listener no longer hears of that device (its other devices stay). */
    public synchronized void unregisterDevListener(String devId, IDevListener listener) {
        Set<String> devIds = devListeners.get(listener);
        if (devIds != null) {
            devIds.remove(devId);
            if (devIds.isEmpty()) {
                devListeners.remove(listener);
            }
        }
    }

    public synchronized void registerGroupListener(long groupId, IGroupListener listener) {
        groupListeners.put(listener, groupId);
    }

    public synchronized void unregisterGroupListener(IGroupListener listener) {
        groupListeners.remove(listener);
    }

    private synchronized List<IDevListener> devListenersOf(String devId) {
        List<IDevListener> listeners = new ArrayList<>();
        for (Map.Entry<IDevListener, Set<String>> entry : devListeners.entrySet()) {
            if (entry.getValue().contains(devId)) {
                listeners.add(entry.getKey());
            }
        }
        return listeners;
    }

    /** The listeners of the groups that hold the device. */
    private synchronized List<IGroupListener> groupListenersOf(String devId) {
        List<IGroupListener> listeners = new ArrayList<>();
        for (Map.Entry<IGroupListener, Long> entry : groupListeners.entrySet()) {
            GroupBean group = groups.get(entry.getValue());
            if (group != null && group.getDevIds().contains(devId)) {
                listeners.add(entry.getKey());
            }
        }
        return listeners;
    }

    private synchronized boolean isGroupOnline(IGroupListener listener) {
        GroupBean group = groups.get(groupListeners.get(listener));
        if (group != null) {
            for (String devId : group.getDevIds()) {
                if (isOnline(devId)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void dispatchDpUpdate(final String devId, final String dps) {
        final List<IDevListener> devs = devListenersOf(devId);
        final List<IGroupListener> groupsOfDev = groupListenersOf(devId);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                for (IDevListener listener : devs) {
                    listener.onDpUpdate(devId, dps);
                }
                for (IGroupListener listener : groupsOfDev) {
                    listener.onDpUpdate(dps);
                }
            }
        });
    }

    public void dispatchDevInfoUpdate(final String devId) {
        final List<IDevListener> devs = devListenersOf(devId);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                for (IDevListener listener : devs) {
                    listener.onDevInfoUpdate(devId);
                }
            }
        });
    }

    /**
     * Brings the gateway's list entry up to date with its online state, in the cloud and on the
     * LAN, and tells the listeners of the gateway and of its groups.
     */
    public void dispatchStatus(final String gwId) {
        final List<IDevListener> devs = devListenersOf(gwId);
        final List<IGroupListener> groupsOfDev = groupListenersOf(gwId);
        final boolean online;
        final boolean localOnline;
        final Map<IGroupListener, Boolean> groupOnline = new HashMap<>();
        synchronized (this) {
            online = isOnline(gwId);
            localOnline = isLocalOnline(gwId);
            DeviceBean device = devices.get(gwId);
            if (device != null) {
                device.setIsOnline(online);
                device.setIsLocalOnline(localOnline);
            }
            for (IGroupListener listener : groupsOfDev) {
                groupOnline.put(listener, isGroupOnline(listener));
            }
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                for (IDevListener listener : devs) {
                    listener.onStatusChanged(gwId, online);
                    listener.onNetworkStatusChanged(gwId, localOnline);
                }
                for (IGroupListener listener : groupsOfDev) {
                    listener.onStatusChanged(groupOnline.get(listener));
                }
            }
        });
    }

    private void dispatchRemoved(final String gwId) {
        final List<IDevListener> devs = devListenersOf(gwId);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                for (IDevListener listener : devs) {
                    listener.onRemoved(gwId);
                }
            }
        });
    }
}
