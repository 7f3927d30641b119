// Stand-in for the cloud's app version service (part of the TuyaCloud stand-in; the real servers can't be had):
// the newest app version and a small HTTP server on this machine (host from the system property
// "tuya.storage.host", default "localhost"; a free port) that hands out its package.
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

/**
 * State: "appVersion" {version, message, upgradeLevel, apk (the package file's text)}: the newest app version
 * (absent: none offered).
 */
final class UpdateApis {
    private static HttpServer server;

    private UpdateApis() {
    }

    static void register(TuyaCloud cloud) {
        cloud.register("tuya.m.app.version.get", (c, p) -> {
            JSONObject app = c.state().getJSONObject("appVersion");
            JSONObject info = new JSONObject();
            if (app != null) {
                info.put("version", app.getString("version"));
                info.put("message", app.getString("message"));
                info.put("upgradeLevel", app.getIntValue("upgradeLevel"));
                info.put("url", url(app.getString("version")));
                info.put("md5", MD5Util.md5AsBase64(app.getString("apk")));
            }
            return info;
        });
    }

    private static synchronized String url(String version) throws TuyaCloud.CloudException {
        if (server == null) {
            try {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            } catch (IOException e) {
                throw new TuyaCloud.CloudException("STORAGE_UNAVAILABLE", e.getMessage());
            }
            server.createContext("/", UpdateApis::handle);
            server.start();
        }
        return "http://" + System.getProperty("tuya.storage.host", "localhost") + ":" + server.getAddress().getPort()
                + "/app/" + version + ".apk";
    }

    private static void handle(HttpExchange exchange) throws IOException {
        byte[] apk = null;
        TuyaCloud c = TuyaCloud.getInstance();
        synchronized (c) {
            JSONObject app = c.state().getJSONObject("appVersion");
            if (app != null && exchange.getRequestURI().getPath().equals("/app/" + app.getString("version") + ".apk")) {
                apk = app.getString("apk").getBytes(StandardCharsets.UTF_8);
            }
        }
        exchange.sendResponseHeaders(apk == null ? 404 : 200, apk == null ? -1 : apk.length);
        if (apk != null) {
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(apk);
            }
        }
        exchange.close();
    }
}
