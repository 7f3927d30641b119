// Stand-in for the cloud's pairing APIs (part of the TuyaCloud stand-in; the real servers can't be had).
package com.tuya.smart.android.network.cloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Iterator;
import java.util.UUID;

/**
 * Device categories, LAN pairing results, QR codes and scan binding. State keys:
 * <ul>
 * <li>"deviceTypes": [{name, iconUrl, pid, scheme, productIds [], display {ezTip, ezAddBtText,
 * ezHelpBtText, ezHelpUrl, ezTipIconUrl, apTip, ...}}]: the categories of the add-device page</li>
 * <li>"qrcodes": [{code, actionName, actionData}]: the codes the cloud knows (anything else is
 * QR_PROTOCOL_NOT_RECOGNIZED)</li>
 * <li>"pairing" (see DeviceApis): a device there with a "uuid" is bound by scanning it</li>
 * <li>devices joined by pairing keep the "token" they joined under</li>
 * <li>a virtual device added by a scanned code is one of a product that a device of "devices" or "pairing" has</li>
 * </ul>
 */
final class ConfigApis {
    private ConfigApis() {
    }

    static void register(TuyaCloud cloud) {
        cloud.register("tuya.m.device.type.list", (c, p) -> {
            String productId = p.getString("productId");
            JSONArray types = new JSONArray();
            for (Object o : c.list("deviceTypes")) {
                JSONObject type = (JSONObject) o;
                JSONArray productIds = type.getJSONArray("productIds");
                if (productId == null || (productIds != null && productIds.contains(productId))) {
                    types.add(type);
                }
            }
            return types;
        });
        // The devices that joined under the token (EZ LAN pairing polls this).
        cloud.register("tuya.m.device.config.result", (c, p) -> {
            String token = TuyaCloud.param(p, "token");
            c.require("tokens", "token", token);
            JSONArray success = new JSONArray();
            for (Object o : c.list("devices")) {
                JSONObject device = (JSONObject) o;
                if (token.equals(device.getString("token"))) {
                    success.add(gateway(c, device.getString("devId")));
                }
            }
            JSONObject result = new JSONObject();
            result.put("successDevices", success);
            result.put("errorDevices", new JSONArray());
            return result;
        });
        // Answers the gateways that could not be bound to the user: those another user owns or unknown.
        cloud.register("tuya.m.gw.bind", (c, p) -> {
            String uid = c.currentUser().getString("uid");
            JSONArray failed = new JSONArray();
            for (Object gwId : ids(p, "gwIds")) {
                JSONObject device = c.find("devices", "devId", gwId);
                if (device == null || !uid.equals(device.getString("ownerId"))) {
                    JSONObject failure = new JSONObject();
                    failure.put("gwId", gwId);
                    failed.add(failure);
                }
            }
            return failed;
        });
        cloud.register("tuya.m.gw.view", (c, p) -> {
            JSONArray gateways = new JSONArray();
            for (Object gwId : ids(p, "gwIds")) {
                gateways.add(gateway(c, String.valueOf(gwId)));
            }
            return gateways;
        });
        cloud.register("tuya.m.qrcode.parse", (c, p) -> {
            JSONObject code = c.find("qrcodes", "code", TuyaCloud.param(p, "code"));
            if (code == null) {
                throw new TuyaCloud.CloudException("QR_PROTOCOL_NOT_RECOGNIZED", "unknown QR code");
            }
            return code;
        });
        // A scanned device in pairing mode (by its uuid) joins the user, whose phones are told.
        cloud.register("tuya.m.device.user.bind", (c, p) -> {
            String uuid = TuyaCloud.param(p, "token");
            Iterator<Object> it = c.list("pairing").iterator();
            while (it.hasNext()) {
                JSONObject device = (JSONObject) it.next();
                if (uuid.equals(device.getString("uuid"))) {
                    it.remove();
                    device.put("ownerId", c.currentUser().getString("uid"));
                    device.put("online", true);
                    device.put("time", System.currentTimeMillis() / 1000);
                    c.list("devices").add(device);
                    DeviceApis.tell(c.currentUser().getString("uid"), "add", device.getString("devId"), false);
                    JSONObject result = new JSONObject();
                    result.put("devId", device.getString("devId"));
                    return result;
                }
            }
            // A device the user already holds (bound by the scan before) stays bound.
            JSONObject own = c.find("devices", "devId", p.getString("devId"));
            if (own != null && c.currentUser().getString("uid").equals(own.getString("ownerId"))) {
                JSONObject result = new JSONObject();
                result.put("devId", own.getString("devId"));
                return result;
            }
            throw new TuyaCloud.CloudException("NOT_FOUND", "no device " + uuid + " in pairing mode");
        });
        // A virtual device of a product the cloud knows (a device of it, bound or waiting), with that product's panel.
        cloud.register("s.m.dev.virtual.add", (c, p) -> {
            JSONObject product = c.find("devices", "productId", TuyaCloud.param(p, "productId"));
            product = product != null ? product : c.require("pairing", "productId", p.getString("productId"));
            JSONObject device = new JSONObject();
            for (String key : new String[]{"ui", "uiType", "rnFind", "verSw", "schema"}) {
                if (product.containsKey(key)) {
                    device.put(key, product.get(key));
                }
            }
            device.put("devId", "vdev" + UUID.randomUUID().toString().replace("-", "").substring(0, 12));
            device.put("name", TuyaCloud.param(p, "productId"));
            device.put("productId", p.getString("productId"));
            device.put("ownerId", c.currentUser().getString("uid"));
            device.put("online", true);
            device.put("virtual", true);
            device.put("dps", new JSONObject());
            c.list("devices").add(device);
            DeviceApis.tell(c.currentUser().getString("uid"), "add", device.getString("devId"), false);
            JSONObject result = new JSONObject();
            result.put("devId", device.getString("devId"));
            return result;
        });
    }

    private static JSONArray ids(JSONObject p, String key) throws TuyaCloud.CloudException {
        Object ids = p.get(key);
        if (ids == null) {
            throw new TuyaCloud.CloudException("PARAM_ILLEGAL", key + " is empty");
        }
        return ids instanceof JSONArray ? (JSONArray) ids : JSON.parseArray(JSON.toJSONString(ids));
    }

    private static JSONObject gateway(TuyaCloud c, String gwId) throws TuyaCloud.CloudException {
        JSONObject query = new JSONObject();
        query.put("gwId", gwId);
        JSONObject gateway = (JSONObject) c.call("tuya.m.gw.get", query, true);
        gateway.put("id", gwId);
        return gateway;
    }
}
