// Stand-in for the cloud's personal center APIs (part of the TuyaCloud stand-in; the real servers can't be had).
package com.tuya.smart.android.network.cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Messages, feedback, push switch and device sharing of the signed-in user. State keys:
 * <ul>
 * <li>"messages": [{id, uid, msgContent, msgType (0 system, 1 device, 2 member), dateTime, icon,
 * attachPics, actionURL, time (s)}]</li>
 * <li>"feedbackTypes": [{type (category name), list [{title, hdId, hdType}]}]</li>
 * <li>"feedbacks": [{id, uid, hdId, hdType, content, ctime (s, rising)}]</li>
 * <li>"users"[].pushEnable: "1" or "0" (absent: "1")</li>
 * <li>"appLogs" (see LogApis): read back by the debug log screen</li>
 * <li>"shares" (see DeviceApis): sharing devices adds their ids to the relation with the member</li>
 * <li>"devices"[].virtual (see DeviceApis): true for a device that lives only in the cloud; those with no
 * ownerId are the experience center's demos</li>
 * </ul>
 */
final class PersonalApis {
    private PersonalApis() {
    }

    static void register(TuyaCloud cloud) {
        // The experience center's list: the virtual devices that no user owns (the cloud's demos, which
        // anyone may try in a panel), each its own gateway as DeviceApis gives it; there are no demo groups.
        cloud.register("tuya.m.device.list.all", (c, p) -> {
            JSONArray gateways = new JSONArray();
            for (Object o : c.list("devices")) {
                JSONObject device = (JSONObject) o;
                if (device.getBooleanValue("virtual") && device.getString("ownerId") == null) {
                    String devId = device.getString("devId");
                    gateways.add(DeviceApis.gateway(c, devId, Collections.singletonMap(devId, false)));
                }
            }
            JSONObject result = new JSONObject();
            result.put("gateways", gateways);
            result.put("groups", new JSONArray());
            return result;
        });
        cloud.register("tuya.m.msg.list", (c, p) -> mine(c, "messages"));
        cloud.register("tuya.m.msg.remove", (c, p) -> {
            List<String> ids = Arrays.asList(TuyaCloud.param(p, "ids").split(","));
            JSONArray mine = mine(c, "messages");
            for (Object o : mine) {
                if (ids.contains(((JSONObject) o).getString("id"))) {
                    c.list("messages").remove(o);
                }
            }
            return true;
        });
        cloud.register("tuya.m.msg.latest.time", (c, p) -> {
            long latest = 0;
            for (Object o : mine(c, "messages")) {
                latest = Math.max(latest, ((JSONObject) o).getLongValue("time"));
            }
            return latest;
        });
        cloud.register("tuya.m.feedback.type.list", (c, p) -> c.list("feedbackTypes"));
        cloud.register("tuya.m.feedback.talk.list", (c, p) -> {
            JSONArray talks = new JSONArray();
            for (Object o : mine(c, "feedbacks")) {
                JSONObject msg = (JSONObject) o;
                JSONObject talk = null;
                for (Object t : talks) {
                    if (sameTalk((JSONObject) t, msg.getString("hdId"), msg.getIntValue("hdType"))) {
                        talk = (JSONObject) t;
                    }
                }
                if (talk == null) {
                    talk = new JSONObject();
                    talk.put("hdId", msg.getString("hdId"));
                    talk.put("hdType", msg.getIntValue("hdType"));
                    talk.put("title", title(c, msg.getString("hdId"), msg.getIntValue("hdType")));
                    talks.add(talk);
                }
                talk.put("content", msg.getString("content"));
            }
            return talks;
        });
        // Messages of one conversation newer than lastTime, at most pageSize; lastTime answers the
        // newest one's time.
        cloud.register("tuya.m.feedback.msg.list", (c, p) -> {
            int lastTime = p.getIntValue("lastTime");
            int pageSize = p.getIntValue("pageSize");
            JSONArray list = new JSONArray();
            for (Object o : mine(c, "feedbacks")) {
                JSONObject msg = (JSONObject) o;
                if (sameTalk(msg, p.getString("hdId"), p.getIntValue("hdType")) && msg.getIntValue("ctime") > lastTime
                        && list.size() < pageSize) {
                    list.add(msg);
                    lastTime = msg.getIntValue("ctime");
                }
            }
            JSONObject page = new JSONObject();
            page.put("list", list);
            page.put("lastTime", lastTime);
            return page;
        });
        cloud.register("tuya.m.feedback.add", (c, p) -> {
            String content = TuyaCloud.param(p, "content");
            int ctime = (int) (System.currentTimeMillis() / 1000);
            long id = 0;
            for (Object o : c.list("feedbacks")) {
                ctime = Math.max(ctime, ((JSONObject) o).getIntValue("ctime") + 1);
                id = Math.max(id, ((JSONObject) o).getLongValue("id"));
            }
            JSONObject msg = new JSONObject();
            msg.put("id", id + 1);
            msg.put("uid", uid(c));
            msg.put("hdId", p.getString("hdId"));
            msg.put("hdType", p.getIntValue("hdType"));
            msg.put("content", content);
            msg.put("ctime", ctime);
            c.list("feedbacks").add(msg);
            return msg;
        });
        cloud.register("tuya.m.push.status.get", (c, p) -> {
            JSONObject status = new JSONObject();
            String enable = c.currentUser().getString("pushEnable");
            status.put("isPushEnable", enable == null ? "1" : enable);
            return status;
        });
        cloud.register("tuya.m.push.status.update", (c, p) -> {
            c.currentUser().put("pushEnable", TuyaCloud.param(p, "isPushEnable"));
            return true;
        });
        // Shares the user's own devices with the account; answers the relation and the receiver.
        cloud.register("tuya.m.share.dev.add", (c, p) -> {
            String uid = uid(c);
            JSONObject member = DeviceApis.account(c, TuyaCloud.param(p, "countryCode"), TuyaCloud.param(p, "mobile"));
            String[] devIds = TuyaCloud.param(p, "devIds").split(",");
            for (String devId : devIds) {
                JSONObject device = c.require("devices", "devId", devId);
                if (!uid.equals(device.getString("ownerId"))) {
                    throw new TuyaCloud.CloudException("NOT_FOUND", "devices " + devId + " not found");
                }
            }
            JSONObject relation = DeviceApis.relation(c, member, null);
            JSONArray shared = relation.getJSONArray("devIds");
            for (String devId : devIds) {
                if (!shared.contains(devId)) {
                    shared.add(devId);
                    DeviceApis.tell(member.getString("uid"), "add", devId, true);
                }
            }
            JSONObject answer = new JSONObject();
            answer.put("relationId", relation.getLongValue("id"));
            answer.put("receiverName", relation.getString("name") != null ? relation.getString("name") : member.getString("nickName"));
            return answer;
        });
        // The member of a relation the user opened and the devices shared with them.
        cloud.register("tuya.m.share.sent.get", (c, p) -> {
            JSONObject share = sent(c, p);
            JSONObject member = c.find("users", "uid", share.getString("uid"));
            JSONArray devices = new JSONArray();
            JSONArray devIds = share.getJSONArray("devIds");
            for (Object devId : devIds == null ? new JSONArray() : devIds) {
                JSONObject device = c.find("devices", "devId", devId);
                if (device != null) {
                    JSONObject dev = new JSONObject();
                    dev.put("id", device.getString("devId"));
                    dev.put("name", device.getString("name"));
                    dev.put("iconUrl", device.getString("icon"));
                    devices.add(dev);
                }
            }
            JSONObject info = new JSONObject();
            info.put("name", share.getString("name") != null ? share.getString("name") : member == null ? null : member.getString("nickName"));
            info.put("devices", devices);
            return info;
        });
        cloud.register("tuya.m.share.sent.rename", (c, p) -> {
            sent(c, p).put("name", TuyaCloud.param(p, "name"));
            return true;
        });
        // The log lines the app has uploaded (see LogApis), oldest first.
        cloud.register("tuya.m.app.log.list", (c, p) -> {
            JSONArray lines = new JSONArray();
            for (Object o : c.list("appLogs")) {
                if ("log".equals(((JSONObject) o).getString("type"))) {
                    lines.add(((JSONObject) o).getString("log"));
                }
            }
            return lines;
        });
        // The nickname of the device's owner.
        cloud.register("tuya.m.share.dev.from", (c, p) -> {
            JSONObject device = c.require("devices", "devId", TuyaCloud.param(p, "devId"));
            return c.require("users", "uid", device.getString("ownerId")).getString("nickName");
        });
        // Gives back a device that was shared with the user.
        cloud.register("tuya.m.share.dev.received.remove", (c, p) -> {
            String devId = TuyaCloud.param(p, "devId");
            boolean removed = false;
            for (Object o : c.list("shares")) {
                JSONObject share = (JSONObject) o;
                if (uid(c).equals(share.getString("uid")) && share.getJSONArray("devIds") != null) {
                    removed |= share.getJSONArray("devIds").remove(devId);
                }
            }
            if (!removed) {
                throw new TuyaCloud.CloudException("NOT_FOUND", "devices " + devId + " not found");
            }
            DeviceApis.tell(uid(c), "del", devId, true);
            return true;
        });
    }

    /** The user's own share relation named by relationId. */
    private static JSONObject sent(TuyaCloud c, JSONObject p) throws TuyaCloud.CloudException {
        JSONObject share = c.require("shares", "id", TuyaCloud.param(p, "relationId"));
        if (!uid(c).equals(share.getString("ownerId"))) {
            throw new TuyaCloud.CloudException("NOT_FOUND", "shares " + p.getString("relationId") + " not found");
        }
        return share;
    }

    private static String uid(TuyaCloud c) throws TuyaCloud.CloudException {
        JSONObject user = c.currentUser();
        if (user == null) {
            throw new TuyaCloud.CloudException(TuyaCloud.SESSION_INVALID, "session invalid");
        }
        return user.getString("uid");
    }

    /** The entries of list key that belong to the signed-in user. */
    private static JSONArray mine(TuyaCloud c, String key) throws TuyaCloud.CloudException {
        String uid = uid(c);
        JSONArray mine = new JSONArray();
        for (Object o : c.list(key)) {
            if (uid.equals(((JSONObject) o).getString("uid"))) {
                mine.add(o);
            }
        }
        return mine;
    }

    private static boolean sameTalk(JSONObject o, String hdId, int hdType) {
        return String.valueOf(hdId).equals(String.valueOf(o.getString("hdId"))) && hdType == o.getIntValue("hdType");
    }

    private static String title(TuyaCloud c, String hdId, int hdType) {
        for (Object t : c.list("feedbackTypes")) {
            JSONArray list = ((JSONObject) t).getJSONArray("list");
            for (Object o : list == null ? new JSONArray() : list) {
                if (sameTalk((JSONObject) o, hdId, hdType)) {
                    return ((JSONObject) o).getString("title");
                }
            }
        }
        // a device's own conversation (its more menu's feedback) is named after the device
        JSONObject device = c.find("devices", "devId", hdId);
        return device == null ? null : device.getString("name");
    }
}
