// Stand-in for the cloud's scene APIs (part of the TuyaCloud stand-in; the real servers can't be had).
package com.tuya.smart.android.network.cloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * The signed-in user's scenes, run on the device stand-ins, and the cities a weather condition can
 * name. State keys:
 * <ul>
 * <li>"scenes": [{id, ownerId (uid), name, code, background, conditions [{id, entityId, entityName,
 * expr [["$dp1", "==", true]], exprDisplay}], actions [{id, entityId, entityName, executorProperty
 * {dpId: value}, actionDisplay}]}]</li>
 * <li>"cities": [{cityId, city, countryCode, lat, lon}]</li>
 * </ul>
 * The devices are those of DeviceApis ("devices"), reached through its APIs.
 */
final class SceneApis {
    private SceneApis() {
    }

    static void register(TuyaCloud cloud) {
        cloud.register("tuya.m.scene.list", (c, p) -> {
            String uid = uid(c);
            JSONArray scenes = new JSONArray();
            for (Object o : c.list("scenes")) {
                if (uid.equals(((JSONObject) o).getString("ownerId"))) {
                    scenes.add(resp((JSONObject) o));
                }
            }
            return scenes;
        });
        // A scene without an id is added; one with an id replaces the user's scene of that id.
        cloud.register("tuya.m.scene.save", (c, p) -> {
            String uid = uid(c);
            JSONObject scene = JSON.parseObject(TuyaCloud.param(p, "scene"));
            TuyaCloud.param(scene, "name");
            String id = scene.getString("id");
            if (id == null || id.isEmpty()) {
                scene.put("id", nextId(c.list("scenes"), "s"));
                c.list("scenes").add(scene);
            } else {
                JSONObject old = owned(c, id);
                c.list("scenes").set(c.list("scenes").indexOf(old), scene);
            }
            scene.put("ownerId", uid);
            for (String key : new String[]{"conditions", "actions"}) {
                JSONArray items = scene.getJSONArray(key);
                if (items == null) {
                    scene.put(key, new JSONArray());
                    continue;
                }
                for (Object o : items) {
                    JSONObject item = (JSONObject) o;
                    if (item.getString("id") == null || item.getString("id").isEmpty()) {
                        item.put("id", nextId(items, key.substring(0, 1)));
                    }
                }
            }
            return resp(scene);
        });
        cloud.register("tuya.m.scene.remove", (c, p) -> c.list("scenes").remove(owned(c, TuyaCloud.param(p, "sceneId"))));
        // Each action's dps go to its device, which reports them back; an offline or removed device is skipped.
        cloud.register("tuya.m.scene.execute", (c, p) -> {
            JSONObject scene = owned(c, TuyaCloud.param(p, "sceneId"));
            for (Object o : scene.getJSONArray("actions")) {
                JSONObject action = (JSONObject) o;
                JSONObject params = new JSONObject();
                params.put("devId", action.getString("entityId"));
                params.put("dps", JSON.toJSONString(action.getJSONObject("executorProperty")));
                try {
                    c.call("tuya.m.device.dp.publish", params, true);
                } catch (TuyaCloud.CloudException e) {
                    // the device does not take it; the app shows that task as offline or unanswered
                }
            }
            return true;
        });
        // The devices the user sees, from the device list of DeviceApis.
        cloud.register("tuya.m.scene.device.list", (c, p) -> {
            JSONObject all = (JSONObject) c.call("tuya.m.my.group.device.list", new JSONObject(), true);
            JSONArray devices = new JSONArray();
            for (Object g : all.getJSONArray("gateways")) {
                JSONObject gateway = (JSONObject) g;
                for (Object d : gateway.getJSONArray("devices")) {
                    JSONObject device = (JSONObject) d;
                    JSONObject entry = new JSONObject();
                    entry.put("devId", device.getString("devId"));
                    entry.put("name", device.getString("name"));
                    entry.put("isOnline", device.getBooleanValue("isOnline"));
                    entry.put("iconUrl", device.getString("icon"));
                    entry.put("runtimeEnv", device.getString("runtimeEnv"));
                    entry.put("isShare", gateway.getBooleanValue("isShare"));
                    devices.add(entry);
                }
            }
            return devices;
        });
        // The data points of a device the user sees: {id, name, type, property (JSON text)}.
        cloud.register("tuya.m.scene.condition.list", (c, p) -> {
            String devId = TuyaCloud.param(p, "devId");
            JSONObject params = new JSONObject();
            params.put("devId", devId);
            c.call("tuya.m.device.dp.get", params, true);
            Object schema = c.find("devices", "devId", devId).get("schema");
            JSONArray entries = schema instanceof String ? JSON.parseArray((String) schema) : (JSONArray) schema;
            JSONArray points = new JSONArray();
            if (entries != null) {
                for (Object o : entries) {
                    JSONObject entry = (JSONObject) o;
                    Object property = entry.get("property");
                    JSONObject prop = property instanceof String ? JSON.parseObject((String) property) : (JSONObject) property;
                    JSONObject point = new JSONObject();
                    point.put("id", entry.getLongValue("id"));
                    point.put("name", entry.getString("name"));
                    point.put("type", prop == null ? entry.getString("type") : prop.getString("type"));
                    point.put("property", prop == null ? null : prop.toJSONString());
                    points.add(point);
                }
            }
            return points;
        });
        // The city nearest to the point.
        cloud.register("tuya.m.scene.city.locate", (c, p) -> {
            double lon = Double.parseDouble(TuyaCloud.param(p, "lon"));
            double lat = Double.parseDouble(TuyaCloud.param(p, "lat"));
            JSONObject nearest = null;
            double best = Double.MAX_VALUE;
            for (Object o : c.list("cities")) {
                JSONObject city = (JSONObject) o;
                double d = Math.pow(city.getDoubleValue("lon") - lon, 2) + Math.pow(city.getDoubleValue("lat") - lat, 2);
                if (d < best) {
                    best = d;
                    nearest = city;
                }
            }
            if (nearest == null) {
                throw new TuyaCloud.CloudException("NOT_FOUND", "no city near " + lon + "," + lat);
            }
            return nearest;
        });
        cloud.register("tuya.m.scene.city.list", (c, p) -> {
            String country = TuyaCloud.param(p, "countryCode");
            JSONArray cities = new JSONArray();
            for (Object o : c.list("cities")) {
                if (country.equalsIgnoreCase(((JSONObject) o).getString("countryCode"))) {
                    cities.add(o);
                }
            }
            return cities;
        });
    }

    private static String uid(TuyaCloud c) throws TuyaCloud.CloudException {
        JSONObject user = c.currentUser();
        if (user == null) {
            throw new TuyaCloud.CloudException(TuyaCloud.SESSION_INVALID, "session invalid");
        }
        return user.getString("uid");
    }

    private static JSONObject owned(TuyaCloud c, String sceneId) throws TuyaCloud.CloudException {
        JSONObject scene = c.find("scenes", "id", sceneId);
        if (scene == null || !uid(c).equals(scene.getString("ownerId"))) {
            throw new TuyaCloud.CloudException("NOT_FOUND", "scene " + sceneId + " not found");
        }
        return scene;
    }

    private static JSONObject resp(JSONObject scene) {
        JSONObject resp = scene.clone();
        resp.remove("ownerId");
        return resp;
    }

    /** The prefix with a number higher than any id of the list that has it. */
    private static String nextId(JSONArray items, String prefix) {
        int max = 0;
        for (Object o : items) {
            String id = String.valueOf(((JSONObject) o).getString("id"));
            if (id.startsWith(prefix) && id.substring(prefix.length()).matches("\\d+")) {
                max = Math.max(max, Integer.parseInt(id.substring(prefix.length())));
            }
        }
        return prefix + (max + 1);
    }
}
