// Stand-in for the cloud's panel-side APIs (part of the TuyaCloud stand-in; the real servers can't be had).
package com.tuya.smart.android.network.cloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * What a device's panel and its "more" menu ask the cloud. State: a device's "verSw" is the
 * firmware it runs; its "firmware" {version, desc}, when present, is the newer one the cloud offers
 * it (upgrading has the device stand-in install it). "i18n" {productId: {i18nTime, strings {lang:
 * {key: text}}}}: the current language package of each product. Groups and shares as in DeviceApis.
 * "timers" [{id, ownerId, bizId, type, time, loops, status, value}]: the users' device and group timers.
 */
final class PanelApis {

    private PanelApis() {
    }

    static void register(TuyaCloud cloud) {
        cloud.register("tuya.m.device.upgrade.info", (c, p) -> info(device(c, p)));
        cloud.register("tuya.m.device.upgrade.detail", (c, p) -> {
            JSONObject detail = new JSONObject();
            detail.put("dev", info(device(c, p)));
            return detail;
        });
        cloud.register("tuya.m.device.upgrade.start", PanelApis::install);
        cloud.register("tuya.m.device.upgrade.confirm", PanelApis::install);
        // The product's language package; a version other than the current one is not kept any more.
        cloud.register("tuya.m.ui.i18n.get", (c, p) -> {
            String productId = TuyaCloud.param(p, "productId");
            JSONObject all = c.state().getJSONObject("i18n");
            JSONObject pkg = all == null ? null : all.getJSONObject(productId);
            if (pkg == null || (p.get("i18nTime") != null && pkg.getLongValue("i18nTime") != p.getLongValue("i18nTime"))) {
                throw new TuyaCloud.CloudException("NOT_FOUND", "language package of " + productId + " not found");
            }
            return pkg.getJSONObject("strings");
        });
        // Who shared the device with the user, and the user giving it back.
        cloud.register("tuya.m.share.dev.info", (c, p) -> {
            JSONObject share = receivedShare(c, TuyaCloud.param(p, "devId"));
            JSONObject owner = c.find("users", "uid", share.getString("ownerId"));
            JSONObject info = new JSONObject();
            info.put("name", owner == null ? null : owner.getString("nickName"));
            info.put("mobile", owner == null ? null : owner.getString("mobile"));
            info.put("shareName", share.getString("remark"));
            return info;
        });
        cloud.register("tuya.m.share.dev.leave", (c, p) -> {
            String devId = TuyaCloud.param(p, "devId");
            if (!receivedShare(c, devId).getJSONArray("devIds").remove(devId)) {
                // a device the user has through a shared group is not given back on its own
                throw new TuyaCloud.CloudException("NOT_FOUND", "share of " + devId + " not found");
            }
            DeviceApis.tell(uid(c), "del", devId, true);
            return true;
        });
        // A new group of the user's devices of one product, or a group's new members.
        cloud.register("tuya.m.group.add", (c, p) -> {
            long id = 1;
            for (Object o : c.list("groups")) {
                id = Math.max(id, ((JSONObject) o).getLongValue("id") + 1);
            }
            JSONObject group = new JSONObject();
            group.put("id", id);
            group.put("name", TuyaCloud.param(p, "name"));
            group.put("ownerId", uid(c));
            group.put("devIds", ownDevices(c, p));
            group.put("time", System.currentTimeMillis() / 1000);
            c.list("groups").add(group);
            return true;
        });
        cloud.register("tuya.m.group.dev.update", (c, p) -> {
            JSONObject group = c.require("groups", "id", TuyaCloud.param(p, "groupId"));
            if (!uid(c).equals(group.getString("ownerId"))) {
                throw new TuyaCloud.CloudException("NOT_FOUND", "group " + group.get("id") + " not found");
            }
            group.put("devIds", ownDevices(c, p));
            return true;
        });
        // The timers of a device or group ("bizId" with "type" device or device_group): list, add, update.
        cloud.register("s.m.linkage.timer.get.v2", (c, p) -> {
            JSONArray timers = new JSONArray();
            for (Object o : c.list("timers")) {
                JSONObject timer = (JSONObject) o;
                if (isTimerOf(c, timer, p)) {
                    timers.add(timer);
                }
            }
            return timers;
        });
        cloud.register("s.m.linkage.timer.add.v2", (c, p) -> {
            long id = 1;
            for (Object o : c.list("timers")) {
                id = Math.max(id, ((JSONObject) o).getLongValue("id") + 1);
            }
            JSONObject timer = new JSONObject();
            timer.put("id", id);
            timer.put("ownerId", uid(c));
            timer.put("bizId", TuyaCloud.param(p, "bizId"));
            timer.put("type", TuyaCloud.param(p, "type"));
            c.list("timers").add(setTimer(timer, p));
            return id;
        });
        cloud.register("s.m.linkage.timer.update.v2", (c, p) -> {
            JSONObject timer = c.require("timers", "id", Long.valueOf(TuyaCloud.param(p, "id")));
            if (!isTimerOf(c, timer, p)) {
                throw new TuyaCloud.CloudException("NOT_FOUND", "timer " + timer.get("id") + " not found");
            }
            setTimer(timer, p);
            return true;
        });
    }

    private static boolean isTimerOf(TuyaCloud c, JSONObject timer, JSONObject p) throws TuyaCloud.CloudException {
        return uid(c).equals(timer.getString("ownerId")) && TuyaCloud.param(p, "bizId").equals(timer.getString("bizId"))
                && TuyaCloud.param(p, "type").equals(timer.getString("type"));
    }

    /** The timer's time, days, on/off and the dps it publishes (the "dps" of its "instruct"). */
    private static JSONObject setTimer(JSONObject timer, JSONObject p) throws TuyaCloud.CloudException {
        timer.put("time", TuyaCloud.param(p, "time"));
        timer.put("loops", TuyaCloud.param(p, "loops"));
        timer.put("status", p.getBooleanValue("status"));
        JSONObject dps = JSON.parseObject(TuyaCloud.param(p, "instruct")).getJSONObject("dps");
        timer.put("value", dps == null ? null : dps.toJSONString());
        return timer;
    }

    private static String uid(TuyaCloud c) throws TuyaCloud.CloudException {
        if (c.currentUser() == null) {
            throw new TuyaCloud.CloudException(TuyaCloud.SESSION_INVALID, "session invalid");
        }
        return c.currentUser().getString("uid");
    }

    /** The devIds given, each a device the user owns. */
    private static JSONArray ownDevices(TuyaCloud c, JSONObject p) throws TuyaCloud.CloudException {
        JSONArray devIds = JSON.parseArray(TuyaCloud.param(p, "devIds"));
        for (Object devId : devIds) {
            JSONObject device = c.require("devices", "devId", devId);
            if (!uid(c).equals(device.getString("ownerId"))) {
                throw new TuyaCloud.CloudException("NOT_FOUND", "device " + devId + " not found");
            }
        }
        return devIds;
    }

    /** The share through which the user was given the device, or else a group holding it. */
    private static JSONObject receivedShare(TuyaCloud c, String devId) throws TuyaCloud.CloudException {
        String uid = uid(c);
        for (Object o : c.list("shares")) {
            JSONObject share = (JSONObject) o;
            if (uid.equals(share.getString("uid")) && share.getJSONArray("devIds") != null && share.getJSONArray("devIds").contains(devId)) {
                return share;
            }
        }
        for (Object o : c.list("shares")) {
            JSONObject share = (JSONObject) o;
            JSONArray groupIds = uid.equals(share.getString("uid")) ? share.getJSONArray("groupIds") : null;
            for (Object groupId : groupIds == null ? new JSONArray() : groupIds) {
                JSONObject group = c.find("groups", "id", groupId);
                if (group != null && group.getJSONArray("devIds") != null && group.getJSONArray("devIds").contains(devId)) {
                    return share;
                }
            }
        }
        throw new TuyaCloud.CloudException("NOT_FOUND", "share of " + devId + " not found");
    }

    /** The device the user owns or was shared, by devId. */
    private static JSONObject device(TuyaCloud c, JSONObject p) throws TuyaCloud.CloudException {
        if (c.currentUser() == null) {
            throw new TuyaCloud.CloudException(TuyaCloud.SESSION_INVALID, "session invalid");
        }
        JSONObject device = c.require("devices", "devId", TuyaCloud.param(p, "devId"));
        String uid = c.currentUser().getString("uid");
        boolean shared = false;
        for (Object o : c.list("shares")) {
            JSONObject share = (JSONObject) o;
            shared |= uid.equals(share.getString("uid")) && share.getJSONArray("devIds") != null
                    && share.getJSONArray("devIds").contains(device.getString("devId"));
        }
        if (!uid.equals(device.getString("ownerId")) && !shared) {
            throw new TuyaCloud.CloudException("NOT_FOUND", "device " + device.getString("devId") + " not found");
        }
        return device;
    }

    private static JSONObject info(JSONObject device) {
        JSONObject firmware = device.getJSONObject("firmware");
        JSONObject info = new JSONObject();
        info.put("currentVersion", device.getString("verSw"));
        info.put("version", firmware == null ? device.getString("verSw") : firmware.getString("version"));
        info.put("desc", firmware == null ? null : firmware.getString("desc"));
        info.put("upgradeStatus", firmware == null ? 0 : 1);
        return info;
    }

    private static Object install(TuyaCloud c, JSONObject p) throws TuyaCloud.CloudException {
        JSONObject device = device(c, p);
        JSONObject firmware = device.getJSONObject("firmware");
        if (firmware == null) {
            throw new TuyaCloud.CloudException("NO_UPGRADE", "The device runs the latest firmware");
        }
        if (!device.getBooleanValue("online")) {
            throw new TuyaCloud.CloudException("GW_OFFLINE", "The device is offline");
        }
        device.put("verSw", firmware.getString("version"));
        device.remove("firmware");
        return true;
    }
}
