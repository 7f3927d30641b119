// Stand-in for the cloud's BLE device APIs (part of the TuyaCloud stand-in; the real servers can't be had):
// registering and activating a BLE gadget for the user, its firmware info, and a small HTTP server on this
// machine (host from the system property "tuya.storage.host", default "localhost"; a free port) that hands
// out the firmware images.
package com.tuya.smart.android.network.cloud;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tuya.smart.android.common.utils.MD5Util;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * State: "bleGadgets": the BLE gadgets waiting to be bound, each like a device plus its "mac" and "uuid"
 * (see BleGadgetStandIn); registering gives one a devId, activating binds it to the user (ability 5) under
 * a new localKey. "bleFirmware": [{productId, version, desc, image (the image's text)}]: the newest
 * firmware of each product; a device's "verSw" is its current version, as the device last reported it.
 */
final class BleApis {
    private static HttpServer server;

    private BleApis() {
    }

    static void register(TuyaCloud cloud) {
        cloud.register("tuya.m.device.ble.register", (c, p) -> {
            JSONObject gadget = c.require("bleGadgets", "uuid", TuyaCloud.param(p, "uuid"));
            if (gadget.getString("devId") == null) {
                gadget.put("devId", "ble" + UUID.randomUUID().toString().replace("-", "").substring(0, 12));
            }
            JSONObject result = new JSONObject();
            result.put("devId", gadget.getString("devId"));
            return result;
        });
        cloud.register("tuya.m.device.ble.active", (c, p) -> {
            JSONObject gadget = c.require("bleGadgets", "devId", TuyaCloud.param(p, "devId"));
            c.list("bleGadgets").remove(gadget);
            gadget.put("ownerId", c.currentUser().getString("uid"));
            gadget.put("online", true);
            gadget.put("ability", 5);
            gadget.put("localKey", UUID.randomUUID().toString().replace("-", "").substring(0, 16));
            gadget.put("time", System.currentTimeMillis() / 1000);
            c.list("devices").add(gadget);
            JSONObject result = new JSONObject();
            result.put("localKey", gadget.getString("localKey"));
            result.put("schema", gadget.getJSONArray("schema").toJSONString());
            result.put("uid", gadget.getString("ownerId"));
            return result;
        });
        // The software version a linked device reports becomes the device's own.
        cloud.register("tuya.m.device.ble.version.update", (c, p) -> {
            JSONObject device = c.require("devices", "devId", TuyaCloud.param(p, "devId"));
            device.put("verSw", TuyaCloud.param(p, "softVer"));
            return true;
        });
        cloud.register("tuya.m.device.ble.upgrade.info", (c, p) -> {
            JSONObject device = c.require("devices", "devId", TuyaCloud.param(p, "devId"));
            if (!c.currentUser().getString("uid").equals(device.getString("ownerId"))) {
                throw new TuyaCloud.CloudException("NOT_FOUND", "no device " + device.getString("devId"));
            }
            JSONObject firmware = c.find("bleFirmware", "productId", TuyaCloud.param(p, "productId"));
            JSONObject gw = new JSONObject();
            gw.put("currentVersion", device.getString("verSw"));
            gw.put("upgradeStatus", firmware != null && !firmware.getString("version").equals(device.getString("verSw")) ? 1 : 0);
            if (firmware != null) {
                byte[] image = firmware.getString("image").getBytes(StandardCharsets.UTF_8);
                gw.put("version", firmware.getString("version"));
                gw.put("desc", firmware.getString("desc"));
                gw.put("url", url(firmware.getString("productId")));
                gw.put("fileSize", image.length);
                gw.put("md5", MD5Util.md5AsBase64(firmware.getString("image")));
                gw.put("upgradeType", 0);
            }
            JSONObject info = new JSONObject();
            info.put("gw", gw);
            return info;
        });
    }

    private static synchronized String url(String productId) throws TuyaCloud.CloudException {
        if (server == null) {
            try {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            } catch (IOException e) {
                throw new TuyaCloud.CloudException("STORAGE_UNAVAILABLE", e.getMessage());
            }
            server.createContext("/", BleApis::handle);
            server.start();
        }
        return "http://" + System.getProperty("tuya.storage.host", "localhost") + ":" + server.getAddress().getPort()
                + "/ble/" + productId + ".bin";
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        TuyaCloud c = TuyaCloud.getInstance();
        byte[] image = null;
        synchronized (c) {
            JSONObject firmware = path.startsWith("/ble/") && path.endsWith(".bin")
                    ? c.find("bleFirmware", "productId", path.substring(5, path.length() - 4)) : null;
            if (firmware != null) {
                image = firmware.getString("image").getBytes(StandardCharsets.UTF_8);
            }
        }
        exchange.sendResponseHeaders(image == null ? 404 : 200, image == null ? -1 : image.length);
        if (image != null) {
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(image);
            }
        }
        exchange.close();
    }
}
