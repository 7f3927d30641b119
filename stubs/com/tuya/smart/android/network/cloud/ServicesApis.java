// Stand-in for the cloud's panel UI packages (part of the TuyaCloud stand-in; the real servers can't be had):
// the upgrade API and a small HTTP server on this machine (host from the system property "tuya.storage.host",
// default "localhost"; a free port) that hands out each package as a zip, and the icon font; the product
// list; and the app's web config server (AppConfig), whose address it puts in the system property
// "sdk.web.host" unless that names another.
package com.tuya.smart.android.network.cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.MD5Util;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * State: "uiPackages" {uiId: {version, files {path: text}}}: the current UI package of each panel, a
 * device's "ui" being "uiId_version". "iconFont" {version, iconname, ttf (the font file's text)}: the
 * current icon font. "webCacheRules" {rules {key: {pattern, priority, value, timeout}}}: the web cache
 * rules of the web config (cacheRule.json). The products are those of the devices ("devices") that have
 * a panel UI.
 */
final class ServicesApis {
    private static HttpServer server;

    private ServicesApis() {
    }

    static void register(TuyaCloud cloud) {
        try {
            String base = url("");
            if (System.getProperty("sdk.web.host") == null) {
                System.setProperty("sdk.web.host", base.substring("http://".length(), base.length() - 1));
            }
        } catch (TuyaCloud.CloudException e) {
            // no web config server; the app's web cache keeps its stored rules
        }
        // The products of the devices that have a panel UI, each once, with its UI and language package time.
        cloud.register("tuya.m.product.list", (c, p) -> {
            JSONObject products = new JSONObject(true);
            for (Object o : c.list("devices")) {
                JSONObject device = (JSONObject) o;
                if (device.getString("ui") != null && !products.containsKey(device.getString("productId"))) {
                    JSONObject product = new JSONObject();
                    product.put("id", device.getString("productId"));
                    product.put("ui", device.getString("ui"));
                    product.put("uiType", device.getString("uiType"));
                    product.put("uiPhase", device.getString("uiPhase"));
                    product.put("i18nTime", device.getLongValue("i18nTime"));
                    products.put(device.getString("productId"), product);
                }
            }
            JSONArray list = new JSONArray();
            list.addAll(products.values());
            return list;
        });
        // Where the package of a UI ("uiId" or "uiId_version") is downloaded from.
        cloud.register("s.m.ui.upgrade", (c, p) -> {
            String uiId = TuyaCloud.param(p, "uiId").split("_")[0];
            JSONObject pkg = pkg(c, uiId);
            if (pkg == null) {
                throw new TuyaCloud.CloudException("NOT_FOUND", "ui " + uiId + " not found");
            }
            JSONObject ui = new JSONObject();
            ui.put("ui", uiId + "_" + pkg.getString("version"));
            ui.put("url", url("ui/" + uiId));
            return ui;
        });
        cloud.register("tuya.m.iconfont.version.get", (c, p) -> {
            JSONObject version = new JSONObject();
            version.put("version", font(c).getString("version"));
            return version;
        });
        cloud.register("tuya.m.cssttf.get", (c, p) -> {
            JSONObject font = font(c);
            byte[] ttf = font.getString("ttf").getBytes(StandardCharsets.UTF_8);
            JSONObject info = new JSONObject();
            info.put("ttf", url("font/iconfont.ttf"));
            info.put("ttfFileMd5", MD5Util.md5AsBase64(font.getString("ttf")));
            info.put("ttfFileSize", ttf.length);
            info.put("iconname", font.getString("iconname"));
            return info;
        });
    }

    private static JSONObject pkg(TuyaCloud c, String uiId) {
        JSONObject all = c.state().getJSONObject("uiPackages");
        return all == null ? null : all.getJSONObject(uiId);
    }

    private static JSONObject font(TuyaCloud c) throws TuyaCloud.CloudException {
        JSONObject font = c.state().getJSONObject("iconFont");
        if (font == null) {
            throw new TuyaCloud.CloudException("NOT_FOUND", "no icon font");
        }
        return font;
    }

    private static synchronized String url(String path) throws TuyaCloud.CloudException {
        if (server == null) {
            try {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            } catch (IOException e) {
                throw new TuyaCloud.CloudException("STORAGE_UNAVAILABLE", e.getMessage());
            }
            server.createContext("/", ServicesApis::handle);
            server.start();
        }
        return "http://" + System.getProperty("tuya.storage.host", "localhost") + ":" + server.getAddress().getPort()
                + "/" + path;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        TuyaCloud c = TuyaCloud.getInstance();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        JSONObject served = null;
        synchronized (c) {
            JSONObject font = c.state().getJSONObject("iconFont");
            JSONObject rules = c.state().getJSONObject("webCacheRules");
            if (path.matches("/[^/]+/webview/config/[^/]+/cacheRule\\.json") && rules != null) {
                served = rules;
                bytes.write(rules.toJSONString().getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/font/iconfont.ttf") && font != null) {
                served = font;
                bytes.write(font.getString("ttf").getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/ui/") && (served = pkg(c, path.substring("/ui/".length()))) != null) {
                try (ZipOutputStream out = new ZipOutputStream(bytes)) {
                    for (Map.Entry<String, Object> file : served.getJSONObject("files").entrySet()) {
                        out.putNextEntry(new ZipEntry(file.getKey()));
                        out.write(String.valueOf(file.getValue()).getBytes(StandardCharsets.UTF_8));
                        out.closeEntry();
                    }
                }
            }
        }
        exchange.sendResponseHeaders(served == null ? 404 : 200, served == null ? -1 : bytes.size());
        if (served != null) {
            try (OutputStream body = exchange.getResponseBody()) {
                bytes.writeTo(body);
            }
        }
        exchange.close();
    }
}
