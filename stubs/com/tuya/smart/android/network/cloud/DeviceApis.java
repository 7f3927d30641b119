// Stand-in for the cloud's device APIs (part of the TuyaCloud stand-in; the real servers can't be had).
package com.tuya.smart.android.network.cloud;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.common.DeviceMessageDispatcher;
import com.tuya.smart.common.LocalConnectionManager;

import org.eclipse.paho.client.mqttv3.MqttException;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The signed-in user's devices, groups and shares, and the device stand-ins behind them: a device
 * takes the dps published to it and reports the new values back to the app. A member that a device or
 * group is shared to or taken from, and the owner of a device removed or a group dismissed, is told on
 * its MQTT topic (tell). State keys:
 * <ul>
 * <li>"devices": [{devId, gwId (the gateway holding it; absent for a Wi-Fi device, its own
 * gateway), name, ownerId (uid), online, dps {dpId: value}, schema [{id, code, name, mode, type,
 * property {type, ...}}], productId, icon, pv, bv, verSw, localKey, ui, uiType, uiPhase, i18nTime,
 * rnFind, supportGroup, panelConfig {}, uiConfig {}, gwType, runtimeEnv, ability, attribute, time,
 * properties {code: value}, lat, lon}]</li>
 * <li>"groups": [{id, name, ownerId, devIds [], iconUrl, time}]</li>
 * <li>"shares": [{id, ownerId, uid (the member), name (the owner's name for the member), remark
 * (the member's name for the owner), devIds [], groupIds []}]: the owner shares those devices and
 * groups with the member</li>
 * <li>"pairing": the device stand-ins in pairing mode, each like a device without ownerId, plus
 * the ssid and password of the one Wi-Fi it can join (none: any)</li>
 * <li>"tokens": [{token, secret, uid}]: the pairing tokens handed out</li>
 * </ul>
 */
final class DeviceApis {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private DeviceApis() {
    }

    static void register(TuyaCloud cloud) {
        // The gateways (each with its devices) and the groups the user owns or has been shared.
        cloud.register("tuya.m.my.group.device.list", (c, p) -> {
            String uid = uid(c);
            Map<String, Boolean> visible = visible(c, uid);
            JSONArray gateways = new JSONArray();
            List<String> gwIds = new ArrayList<>();
            for (String devId : visible.keySet()) {
                String gwId = gwIdOf(c.find("devices", "devId", devId));
                if (!gwIds.contains(gwId)) {
                    gwIds.add(gwId);
                    gateways.add(gateway(c, gwId, visible));
                }
            }
            JSONArray groups = new JSONArray();
            for (Object o : c.list("groups")) {
                JSONObject group = (JSONObject) o;
                if (uid.equals(group.getString("ownerId"))) {
                    groups.add(groupResp(c, group, false));
                }
            }
            for (JSONObject share : shares(c, "uid", uid)) {
                for (Object groupId : array(share, "groupIds")) {
                    JSONObject group = c.find("groups", "id", groupId);
                    if (group != null) {
                        groups.add(groupResp(c, group, true));
                    }
                }
            }
            JSONObject result = new JSONObject();
            result.put("gateways", gateways);
            result.put("groups", groups);
            return result;
        });
        cloud.register("tuya.m.gw.get", (c, p) -> {
            JSONObject gateway = gateway(c, TuyaCloud.param(p, "gwId"), visible(c, uid(c)));
            if (gateway == null) {
                throw notFound("gateway", p.getString("gwId"));
            }
            return gateway;
        });
        cloud.register("tuya.m.gw.rename", (c, p) -> {
            JSONObject device = owned(c, TuyaCloud.param(p, "gwId"));
            device.put("name", TuyaCloud.param(p, "name"));
            // Whoever has it (the owner's other phones, the members) hears of its new name.
            JSONObject data = new JSONObject();
            data.put("gwId", gwIdOf(device));
            data.put("devId", device.getString("devId"));
            data.put("name", device.getString("name"));
            for (Object user : c.list("users")) {
                String uid = ((JSONObject) user).getString("uid");
                if (visible(c, uid).containsKey(device.getString("devId"))) {
                    tell(uid, new JSONObject().fluentPut("protocol", 1).fluentPut("data", data));
                }
            }
            return true;
        });
        // Removing a device: the owner unbinds it (and its sub-devices); one it was shared leaves the user.
        cloud.register("tuya.m.gw.reset", (c, p) -> {
            String uid = uid(c);
            String gwId = TuyaCloud.param(p, "gwId");
            JSONObject device = c.find("devices", "devId", gwId);
            if (device != null && uid.equals(device.getString("ownerId"))) {
                unbind(c, gwId);
            } else if (visible(c, uid).containsKey(gwId)) {
                for (JSONObject share : shares(c, "uid", uid)) {
                    if (array(share, "devIds").remove(gwId)) {
                        tell(uid, "del", gwId, true);
                    }
                }
            } else {
                throw notFound("gateway", gwId);
            }
            return true;
        });
        cloud.register("tuya.m.gw.reset.factory", (c, p) -> {
            unbind(c, owned(c, TuyaCloud.param(p, "gwId")).getString("devId"));
            return true;
        });
        // The device takes the dps (a JSON object; a null value asks for the current one) and reports them back.
        cloud.register("tuya.m.device.dp.publish", (c, p) -> {
            JSONObject device = visibleDevice(c, TuyaCloud.param(p, "devId"));
            JSONObject dps = JSON.parseObject(TuyaCloud.param(p, "dps"));
            if (!isOnline(c, device)) {
                throw new TuyaCloud.CloudException("GW_OFFLINE", "The device is offline");
            }
            publish(device, dps);
            return true;
        });
        cloud.register("tuya.m.device.dp.get", (c, p) -> {
            JSONObject device = visibleDevice(c, TuyaCloud.param(p, "devId"));
            return new JSONObject(object(device, "dps"));
        });
        // A data point's statistics from the device's recorded reports since the hour given (local
        // time): how many, their sum, least, greatest and average (a bool counts true as 1).
        cloud.register("tuya.m.device.dp.stat", (c, p) -> {
            String devId = TuyaCloud.param(p, "devId");
            visibleDevice(c, devId);
            String dpId = TuyaCloud.param(p, "dpId");
            long since;
            try {
                since = new SimpleDateFormat("yyyy-MM-dd HH", Locale.US).parse(TuyaCloud.param(p, "year") + "-"
                        + TuyaCloud.param(p, "month") + "-" + TuyaCloud.param(p, "day") + " " + TuyaCloud.param(p, "hour")).getTime();
            } catch (ParseException e) {
                throw new TuyaCloud.CloudException("PARAM_ILLEGAL", "time " + e.getMessage());
            }
            int count = 0;
            double sum = 0;
            double min = Double.NaN;
            double max = Double.NaN;
            for (Object o : c.list("dpReports")) {
                JSONObject report = (JSONObject) o;
                Object value = report.getJSONObject("dps").get(dpId);
                if (devId.equals(report.getString("devId")) && report.getLongValue("time") >= since
                        && (value instanceof Number || value instanceof Boolean)) {
                    double v = value instanceof Boolean ? ((Boolean) value ? 1 : 0) : ((Number) value).doubleValue();
                    count++;
                    sum += v;
                    min = count == 1 ? v : Math.min(min, v);
                    max = count == 1 ? v : Math.max(max, v);
                }
            }
            JSONObject stat = new JSONObject(new LinkedHashMap<>());
            stat.put("dpId", dpId);
            stat.put("count", count);
            if (count > 0) {
                stat.put("sum", sum);
                stat.put("min", min);
                stat.put("max", max);
                stat.put("avg", sum / count);
            }
            return stat;
        });
        // The gateway is placed where the phone is (the lat and lon the SDK sends along).
        cloud.register("tuya.m.gw.location.update", (c, p) -> {
            JSONObject gateway = visibleDevice(c, TuyaCloud.param(p, "gwId"));
            gateway.put("lat", TuyaCloud.param(p, "lat"));
            gateway.put("lon", TuyaCloud.param(p, "lon"));
            return true;
        });
        // A device that is no gateway has no sub-devices: an empty map of them (the scene's condition picker reads it).
        cloud.register("tuya.m.device.property.get", (c, p) -> {
            JSONObject properties = new JSONObject(new LinkedHashMap<>(object(visibleDevice(c, TuyaCloud.param(p, "devId")), "properties")));
            properties.putIfAbsent("sub-devices", "{}");
            return properties;
        });
        cloud.register("tuya.m.device.property.save", (c, p) -> {
            JSONObject device = visibleDevice(c, TuyaCloud.param(p, "devId"));
            object(device, "properties").put(TuyaCloud.param(p, "code"), p.getString("value"));
            return true;
        });
        cloud.register("tuya.m.group.rename", (c, p) -> {
            ownedGroup(c, p).put("name", TuyaCloud.param(p, "name"));
            return true;
        });
        cloud.register("tuya.m.group.dismiss", (c, p) -> {
            JSONObject group = ownedGroup(c, p);
            c.list("groups").remove(group);
            for (Object o : c.list("shares")) {
                if (removeId(array((JSONObject) o, "groupIds"), group.get("id"))) {
                    tell(((JSONObject) o).getString("uid"), "all", null, true);
                }
            }
            tell(group.getString("ownerId"), "all", null, false);
            return true;
        });
        // Every online device of the group takes the dps; with none online the group is offline.
        cloud.register("tuya.m.group.dp.publish", (c, p) -> {
            String uid = uid(c);
            JSONObject group = c.require("groups", "id", TuyaCloud.param(p, "groupId"));
            if (!uid.equals(group.getString("ownerId")) && !sharedGroupIds(c, uid).contains(group.getLongValue("id"))) {
                throw notFound("groups", group.get("id"));
            }
            JSONObject dps = JSON.parseObject(TuyaCloud.param(p, "dps"));
            boolean sent = false;
            for (Object devId : array(group, "devIds")) {
                JSONObject device = c.find("devices", "devId", devId);
                if (device != null && isOnline(c, device)) {
                    publish(device, dps);
                    sent = true;
                }
            }
            if (!sent) {
                throw new TuyaCloud.CloudException("GW_OFFLINE", "No device of the group is online");
            }
            return true;
        });
        registerShares(cloud);
        registerPairing(cloud);
    }

    private static void registerShares(TuyaCloud cloud) {
        cloud.register("tuya.m.share.sent.list", (c, p) -> {
            JSONArray people = new JSONArray();
            for (JSONObject share : shares(c, "ownerId", uid(c))) {
                JSONObject member = c.find("users", "uid", share.getString("uid"));
                people.add(person(share.getLongValue("id"), share.getString("name"), member));
            }
            return people;
        });
        cloud.register("tuya.m.share.received.list", (c, p) -> {
            JSONArray people = new JSONArray();
            for (JSONObject share : shares(c, "uid", uid(c))) {
                JSONObject owner = c.find("users", "uid", share.getString("ownerId"));
                people.add(person(share.getLongValue("id"), share.getString("remark"), owner));
            }
            return people;
        });
        cloud.register("tuya.m.share.received.get", (c, p) -> {
            JSONObject share = share(c, p, "uid");
            JSONObject owner = c.find("users", "uid", share.getString("ownerId"));
            JSONArray devices = new JSONArray();
            for (Object devId : array(share, "devIds")) {
                JSONObject device = c.find("devices", "devId", devId);
                if (device != null) {
                    JSONObject entry = new JSONObject();
                    entry.put("id", devId);
                    entry.put("name", device.getString("name"));
                    entry.put("iconUrl", device.getString("icon"));
                    devices.add(entry);
                }
            }
            JSONObject info = new JSONObject();
            info.put("name", person(0, share.getString("remark"), owner).getString("name"));
            info.put("devices", devices);
            return info;
        });
        cloud.register("tuya.m.share.received.rename", (c, p) -> {
            share(c, p, "uid").put("remark", TuyaCloud.param(p, "name"));
            return true;
        });
        cloud.register("tuya.m.share.sent.remove", (c, p) -> removeShare(c, share(c, p, "ownerId")));
        cloud.register("tuya.m.share.received.remove", (c, p) -> removeShare(c, share(c, p, "uid")));
        cloud.register("tuya.m.share.dev.users", (c, p) -> {
            String devId = owned(c, TuyaCloud.param(p, "devId")).getString("devId");
            return members(c, "devIds", devId);
        });
        cloud.register("tuya.m.share.dev.remove", (c, p) -> {
            JSONObject share = share(c, p, "ownerId");
            boolean removed = removeId(array(share, "devIds"), TuyaCloud.param(p, "devId"));
            if (removed) {
                tell(share.getString("uid"), "del", p.getString("devId"), true);
            }
            return removed;
        });
        cloud.register("tuya.m.share.group.users", (c, p) -> members(c, "groupIds", ownedGroup(c, p).get("id")));
        cloud.register("tuya.m.share.group.remove", (c, p) -> {
            JSONObject share = share(c, p, "ownerId");
            boolean removed = removeId(array(share, "groupIds"), ownedGroup(c, p).get("id"));
            if (removed) {
                tell(share.getString("uid"), "all", null, true);
            }
            return removed;
        });
        cloud.register("tuya.m.share.group.add", (c, p) -> {
            JSONObject group = ownedGroup(c, p);
            JSONObject member = account(c, TuyaCloud.param(p, "countryCode"), TuyaCloud.param(p, "mobile"));
            JSONArray groupIds = array(relation(c, member, null), "groupIds");
            if (!hasId(groupIds, group.get("id"))) {
                groupIds.add(group.getLongValue("id"));
                tell(member.getString("uid"), "all", null, true);
            }
            return true;
        });
        // Opens (or renames) the share relation with the user of that account; answers its id.
        cloud.register("tuya.m.share.member.add", (c, p) -> {
            JSONObject member = account(c, TuyaCloud.param(p, "countryCode"), TuyaCloud.param(p, "account"));
            return relation(c, member, p.getString("name")).getLongValue("id");
        });
    }

    private static void registerPairing(TuyaCloud cloud) {
        cloud.register("tuya.m.device.token.create", (c, p) -> {
            JSONObject token = new JSONObject();
            token.put("token", String.format(Locale.US, "%08x", RANDOM.nextInt()));
            token.put("secret", String.format(Locale.US, "%04x", RANDOM.nextInt(0x10000)));
            token.put("uid", uid(c));
            c.list("tokens").add(token);
            JSONObject answer = token.clone();
            answer.remove("uid");
            return answer;
        });
        // The devices in pairing mode that can join the given Wi-Fi join it and are bound to the
        // token's user (only the first one unless multi), whose phones are told; answers their ids.
        cloud.register("tuya.m.device.pairing.join", (c, p) -> {
            JSONObject token = c.require("tokens", "token", TuyaCloud.param(p, "token"));
            JSONArray joined = new JSONArray();
            Iterator<Object> it = c.list("pairing").iterator();
            while (it.hasNext() && (joined.isEmpty() || p.getBooleanValue("multi"))) {
                JSONObject device = (JSONObject) it.next();
                if ((device.getIntValue("attribute") & 32) != 0) {
                    continue; // a camera is bound through its own ways (CameraApis), with its key
                }
                String ssid = device.getString("ssid");
                if (ssid != null && (!ssid.equals(p.getString("ssid")) || !String.valueOf(device.getString("password")).equals(String.valueOf(p.getString("password"))))) {
                    continue;
                }
                it.remove();
                device.remove("ssid");
                device.remove("password");
                device.put("ownerId", token.getString("uid"));
                device.put("token", token.getString("token"));
                device.put("online", true);
                device.put("time", System.currentTimeMillis() / 1000);
                c.list("devices").add(device);
                joined.add(device.getString("devId"));
                tell(token.getString("uid"), "add", device.getString("devId"), false);
            }
            return joined;
        });
    }

    // ---- devices ------------------------------------------------------------------------------

    private static String uid(TuyaCloud c) throws TuyaCloud.CloudException {
        JSONObject user = c.currentUser();
        if (user == null) {
            throw new TuyaCloud.CloudException(TuyaCloud.SESSION_INVALID, "session invalid");
        }
        return user.getString("uid");
    }

    private static TuyaCloud.CloudException notFound(String what, Object id) {
        return new TuyaCloud.CloudException("NOT_FOUND", what + " " + id + " not found");
    }

    private static String gwIdOf(JSONObject device) {
        String gwId = device.getString("gwId");
        return gwId == null ? device.getString("devId") : gwId;
    }

    /** The ids of the devices the user sees, own ones first, each with whether it was shared. */
    private static Map<String, Boolean> visible(TuyaCloud c, String uid) {
        Map<String, Boolean> visible = new LinkedHashMap<>();
        for (Object o : c.list("devices")) {
            JSONObject device = (JSONObject) o;
            if (uid.equals(device.getString("ownerId"))) {
                visible.put(device.getString("devId"), false);
            }
        }
        for (JSONObject share : shares(c, "uid", uid)) {
            List<Object> devIds = new ArrayList<Object>(array(share, "devIds"));
            // A shared group brings its devices along: its panel opens through one of them.
            for (Object groupId : array(share, "groupIds")) {
                JSONObject group = c.find("groups", "id", groupId);
                if (group != null) {
                    devIds.addAll(array(group, "devIds"));
                }
            }
            for (Object devId : devIds) {
                JSONObject device = c.find("devices", "devId", devId);
                // A shared gateway brings its sub-devices along.
                for (Object o : c.list("devices")) {
                    JSONObject d = (JSONObject) o;
                    if (device != null && gwIdOf(d).equals(gwIdOf(device)) && !visible.containsKey(d.getString("devId"))) {
                        visible.put(d.getString("devId"), true);
                    }
                }
            }
        }
        return visible;
    }

    private static JSONObject visibleDevice(TuyaCloud c, String devId) throws TuyaCloud.CloudException {
        if (!visible(c, uid(c)).containsKey(devId)) {
            throw notFound("device", devId);
        }
        return c.find("devices", "devId", devId);
    }

    private static JSONObject owned(TuyaCloud c, String devId) throws TuyaCloud.CloudException {
        JSONObject device = c.find("devices", "devId", devId);
        if (device == null || !uid(c).equals(device.getString("ownerId"))) {
            throw notFound("device", devId);
        }
        return device;
    }

    /** The gateway as the SDK reads it, with the devices of it the user sees; null when none. */
    static JSONObject gateway(TuyaCloud c, String gwId, Map<String, Boolean> visible) {
        JSONArray devices = new JSONArray();
        JSONObject base = null;
        for (Object o : c.list("devices")) {
            JSONObject device = (JSONObject) o;
            String devId = device.getString("devId");
            if (visible.containsKey(devId) && gwIdOf(device).equals(gwId)) {
                if (devId.equals(gwId)) {
                    base = device;
                    devices.add(0, devResp(device));
                } else {
                    devices.add(devResp(device));
                }
            }
        }
        if (devices.isEmpty()) {
            return null;
        }
        if (base == null) {
            base = c.find("devices", "devId", devices.getJSONObject(0).getString("devId"));
        }
        JSONObject gateway = devResp(base);
        gateway.remove("dps");
        gateway.remove("schema");
        gateway.remove("devId");
        gateway.put("id", gwId);
        gateway.put("gwId", gwId);
        gateway.put("iconUrl", base.getString("icon"));
        gateway.put("isShare", visible.get(base.getString("devId")));
        gateway.put("devices", devices);
        return gateway;
    }

    /** A device as the SDK reads it: online as isOnline, the schema as text, uiConfig {} when it has none. */
    private static JSONObject devResp(JSONObject device) {
        JSONObject resp = new JSONObject(new LinkedHashMap<>(device));
        resp.remove("ownerId");
        resp.remove("online");
        resp.remove("properties");
        resp.put("isOnline", device.getBooleanValue("online"));
        resp.put("dps", new JSONObject(object(device, "dps")));
        resp.put("uiConfig", new JSONObject(object(device, "uiConfig")));
        Object schema = device.get("schema");
        if (schema instanceof JSONArray) {
            JSONArray entries = new JSONArray();
            for (Object o : (JSONArray) schema) {
                JSONObject entry = new JSONObject((JSONObject) o);
                if (entry.get("property") instanceof JSONObject) {
                    entry.put("property", entry.getJSONObject("property").toJSONString());
                }
                entries.add(entry);
            }
            resp.put("schema", entries.toJSONString());
        }
        return resp;
    }

    /** A device answers when it and the gateway holding it are online. */
    private static boolean isOnline(TuyaCloud c, JSONObject device) {
        JSONObject gw = c.find("devices", "devId", gwIdOf(device));
        return device.getBooleanValue("online") && (gw == null || gw.getBooleanValue("online"));
    }

    /**
     * The device stand-in takes the dps its schema has and may write (a null value only asks for
     * the current one) and reports their values back to the app.
     */
    private static void publish(JSONObject device, JSONObject dps) {
        JSONObject state = object(device, "dps");
        Map<String, String> modes = new LinkedHashMap<>();
        Object schema = device.get("schema");
        JSONArray entries = schema instanceof String ? JSON.parseArray((String) schema) : (JSONArray) schema;
        if (entries != null) {
            for (Object o : entries) {
                JSONObject entry = (JSONObject) o;
                modes.put(entry.getString("id"), entry.getString("mode"));
            }
        }
        JSONObject report = new JSONObject(new LinkedHashMap<>());
        for (Map.Entry<String, Object> dp : dps.entrySet()) {
            if (entries != null && !modes.containsKey(dp.getKey())) {
                continue;
            }
            if (dp.getValue() != null && !"ro".equals(modes.get(dp.getKey()))) {
                state.put(dp.getKey(), dp.getValue());
            }
            report.put(dp.getKey(), state.get(dp.getKey()));
        }
        if (!report.isEmpty()) {
            final String gwId = gwIdOf(device);
            final String devId = device.getString("devId");
            final String reported = report.toJSONString();
            TuyaCloud.getInstance().recordReport(devId, report);
            MAIN.post(() -> DeviceMessageDispatcher.onDpReceived(gwId, devId, reported, true));
        }
    }

    /** Removes the gateway and its devices from the user, the groups and the shares, and tells the owner and the members. */
    private static void unbind(TuyaCloud c, String gwId) {
        Set<String> members = new LinkedHashSet<>();
        Set<Object> groupIds = new LinkedHashSet<>();
        Iterator<Object> it = c.list("devices").iterator();
        while (it.hasNext()) {
            JSONObject device = (JSONObject) it.next();
            if (gwIdOf(device).equals(gwId)) {
                it.remove();
                for (Object o : c.list("groups")) {
                    if (array((JSONObject) o, "devIds").remove(device.getString("devId"))) {
                        groupIds.add(((JSONObject) o).getString("id"));
                    }
                }
                for (Object o : c.list("shares")) {
                    if (array((JSONObject) o, "devIds").remove(device.getString("devId"))) {
                        members.add(((JSONObject) o).getString("uid"));
                    }
                }
            }
        }
        // A member holding a group that had one of them had them too.
        for (Object o : c.list("shares")) {
            for (Object groupId : array((JSONObject) o, "groupIds")) {
                if (groupIds.contains(String.valueOf(groupId))) {
                    members.add(((JSONObject) o).getString("uid"));
                }
            }
        }
        for (String uid : members) {
            tell(uid, "del", gwId, true);
        }
        tell(c.currentUser().getString("uid"), "del", gwId, false);
    }

    /** Ends the share relation; the member's phones hear that its devices and groups left. */
    private static boolean removeShare(TuyaCloud c, JSONObject share) {
        boolean removed = c.list("shares").remove(share);
        for (Object devId : array(share, "devIds")) {
            tell(share.getString("uid"), "del", (String) devId, true);
        }
        if (!array(share, "groupIds").isEmpty()) {
            tell(share.getString("uid"), "all", null, true);
        }
        return removed;
    }

    /** Tells the user's app on its topic, as the cloud does, that a gateway came to ("add") or left ("del") its list, or to read it all again ("all"). */
    static void tell(String uid, String type, String gwId, boolean isShare) {
        JSONObject data = new JSONObject();
        data.put("gwId", gwId);
        data.put("isShare", isShare);
        JSONObject message = new JSONObject();
        message.put("protocol", 0);
        message.put("type", type);
        message.put("data", data);
        tell(uid, message);
    }

    /** Sends the message to the user's app on its topic. */
    static void tell(String uid, JSONObject message) {
        try {
            if (MqttBrokerStandIn.running != null) {
                MqttBrokerStandIn.running.publish(LocalConnectionManager.USER_TOPIC + uid, message.toJSONString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (MqttException e) {
            L.d("DeviceApis", "tell " + uid + ": " + e);
        }
    }

    // ---- groups and shares -------------------------------------------------------------------

    private static JSONObject ownedGroup(TuyaCloud c, JSONObject p) throws TuyaCloud.CloudException {
        JSONObject group = c.find("groups", "id", TuyaCloud.param(p, "groupId"));
        if (group == null || !uid(c).equals(group.getString("ownerId"))) {
            throw notFound("group", p.getString("groupId"));
        }
        return group;
    }

    private static List<Long> sharedGroupIds(TuyaCloud c, String uid) {
        List<Long> ids = new ArrayList<>();
        for (JSONObject share : shares(c, "uid", uid)) {
            for (Object id : array(share, "groupIds")) {
                ids.add(((Number) id).longValue());
            }
        }
        return ids;
    }

    private static JSONObject groupResp(TuyaCloud c, JSONObject group, boolean share) {
        JSONObject resp = new JSONObject();
        resp.put("id", group.getLongValue("id"));
        resp.put("name", group.getString("name"));
        resp.put("devIds", array(group, "devIds"));
        resp.put("isShare", share);
        resp.put("time", group.getLongValue("time"));
        String icon = group.getString("iconUrl");
        if (icon == null && !array(group, "devIds").isEmpty()) {
            JSONObject device = c.find("devices", "devId", array(group, "devIds").get(0));
            icon = device == null ? null : device.getString("icon");
        }
        resp.put("iconUrl", icon);
        return resp;
    }

    /** The share relations whose field (ownerId or uid) is the user. */
    private static List<JSONObject> shares(TuyaCloud c, String field, String uid) {
        List<JSONObject> shares = new ArrayList<>();
        for (Object o : c.list("shares")) {
            if (uid.equals(((JSONObject) o).getString(field))) {
                shares.add((JSONObject) o);
            }
        }
        return shares;
    }

    /** The relation named by relationId in which the user is the owner (field ownerId) or the member (uid). */
    private static JSONObject share(TuyaCloud c, JSONObject p, String field) throws TuyaCloud.CloudException {
        JSONObject share = c.find("shares", "id", TuyaCloud.param(p, "relationId"));
        if (share == null || !uid(c).equals(share.getString(field))) {
            throw notFound("share", p.getString("relationId"));
        }
        return share;
    }

    /** The user's relation with the member (another user), opened when there is none; a name given renames it. */
    static JSONObject relation(TuyaCloud c, JSONObject member, String name) throws TuyaCloud.CloudException {
        String uid = uid(c);
        if (uid.equals(member.getString("uid"))) {
            throw new TuyaCloud.CloudException("SHARE_SELF", "You cannot share with yourself");
        }
        JSONObject relation = null;
        long maxId = 0;
        for (Object o : c.list("shares")) {
            JSONObject share = (JSONObject) o;
            maxId = Math.max(maxId, share.getLongValue("id"));
            if (uid.equals(share.getString("ownerId")) && member.getString("uid").equals(share.getString("uid"))) {
                relation = share;
            }
        }
        if (relation == null) {
            relation = new JSONObject();
            relation.put("id", maxId + 1);
            relation.put("ownerId", uid);
            relation.put("uid", member.getString("uid"));
            relation.put("devIds", new JSONArray());
            relation.put("groupIds", new JSONArray());
            c.list("shares").add(relation);
        }
        if (name != null && !name.isEmpty()) {
            relation.put("name", name);
        }
        return relation;
    }

    /** The members of the user's relations that hold the id in the field (devIds or groupIds). */
    private static JSONArray members(TuyaCloud c, String field, Object id) throws TuyaCloud.CloudException {
        JSONArray members = new JSONArray();
        for (JSONObject share : shares(c, "ownerId", uid(c))) {
            if (hasId(array(share, field), id)) {
                JSONObject user = c.find("users", "uid", share.getString("uid"));
                JSONObject member = person(share.getLongValue("id"), share.getString("name"), user);
                member.put("headPic", user == null ? null : user.getString("headPic"));
                members.add(member);
            }
        }
        return members;
    }

    /** A relation as a person: its id, the given name (else the user's nickname) and the user's account. */
    private static JSONObject person(long relationId, String name, JSONObject user) {
        JSONObject person = new JSONObject();
        person.put("id", relationId);
        String nickName = user == null ? null : user.getString("nickName");
        person.put("name", name != null ? name : nickName);
        person.put("username", user == null ? null : user.getString(user.getString("mobile") != null ? "mobile" : "username"));
        return person;
    }

    /** The user with that phone number (under the country code), user name or email. */
    static JSONObject account(TuyaCloud c, String countryCode, String account) throws TuyaCloud.CloudException {
        for (Object o : c.list("users")) {
            JSONObject user = (JSONObject) o;
            if ((countryCode.equals(user.getString("phoneCode")) && account.equals(user.getString("mobile")))
                    || account.equals(user.getString("username")) || account.equalsIgnoreCase(String.valueOf(user.getString("email")))) {
                return user;
            }
        }
        throw new TuyaCloud.CloudException("USER_NOT_EXISTS", "The account does not exist");
    }

    // ---- JSON helpers -----------------------------------------------------------------------

    /** Ids are compared as text, since the data may hold a number where a string is given, or the reverse. */
    private static boolean hasId(JSONArray ids, Object id) {
        for (Object o : ids) {
            if (String.valueOf(o).equals(String.valueOf(id))) {
                return true;
            }
        }
        return false;
    }

    private static boolean removeId(JSONArray ids, Object id) {
        Iterator<Object> it = ids.iterator();
        while (it.hasNext()) {
            if (String.valueOf(it.next()).equals(String.valueOf(id))) {
                it.remove();
                return true;
            }
        }
        return false;
    }

    private static JSONArray array(JSONObject o, String key) {
        JSONArray array = o.getJSONArray(key);
        if (array == null) {
            array = new JSONArray();
            o.put(key, array);
        }
        return array;
    }

    private static JSONObject object(JSONObject o, String key) {
        JSONObject object = o.getJSONObject(key);
        if (object == null) {
            object = new JSONObject(new LinkedHashMap<>());
            o.put(key, object);
        }
        return object;
    }
}
