// Stand-in for the cloud's file storage (the real servers can't be had): a small HTTP server on this machine
// (host from the system property "tuya.storage.host", default "localhost"; a free port) that takes the PUT of a
// file signed by "tuya.m.storage.upload.sign", records it under the state's "storage" and serves it back by GET.
package com.tuya.smart.android.network.cloud;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

final class StorageServer {
    private static HttpServer server;

    private StorageServer() {
    }

    /** The upload address of the object; the PUT must carry the authorization given with it. */
    static synchronized String url(TuyaCloud c, String objectKey, String authorization) throws TuyaCloud.CloudException {
        if (server == null) {
            try {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            } catch (IOException e) {
                throw new TuyaCloud.CloudException("STORAGE_UNAVAILABLE", e.getMessage());
            }
            server.createContext("/", StorageServer::handle);
            server.start();
        }
        signs(c).put(authorization, objectKey);
        return address(objectKey);
    }

    /** The address that serves a stored object; an object never uploaded is the error the callers handle. */
    static synchronized String served(TuyaCloud c, String objectKey) throws TuyaCloud.CloudException {
        if (object(c, "storage").getJSONObject(objectKey) == null) {
            throw new TuyaCloud.CloudException("NOT_FOUND", "storage " + objectKey + " not found");
        }
        return address(objectKey);
    }

    private static String address(String objectKey) {
        return "http://" + System.getProperty("tuya.storage.host", "localhost") + ":" + server.getAddress().getPort()
                + "/" + objectKey;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
        }
        byte[] data = body.toByteArray();
        String key = exchange.getRequestURI().getPath().substring(1);
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        boolean stored = false;
        TuyaCloud c = TuyaCloud.getInstance();
        synchronized (c) {
            JSONObject kept = object(c, "storage").getJSONObject(key);
            if ("GET".equals(exchange.getRequestMethod()) && kept != null) {
                exchange.sendResponseHeaders(200, kept.getBytes("data").length);
                exchange.getResponseBody().write(kept.getBytes("data"));
                exchange.close();
                return;
            }
            if ("PUT".equals(exchange.getRequestMethod()) && authorization != null
                    && key.equals(signs(c).getString(authorization))) {
                signs(c).remove(authorization);
                JSONObject file = new JSONObject();
                file.put("size", data.length);
                file.put("data", data);
                file.put("contentType", exchange.getRequestHeaders().getFirst("Content-Type"));
                object(c, "storage").put(key, file);
                stored = true;
            }
        }
        exchange.sendResponseHeaders(stored ? 200 : 403, -1);
        exchange.close();
    }

    private static JSONObject signs(TuyaCloud c) {
        return object(c, "uploadSigns");
    }

    private static JSONObject object(TuyaCloud c, String key) {
        JSONObject o = c.state().getJSONObject(key);
        if (o == null) {
            o = new JSONObject();
            c.state().put(key, o);
        }
        return o;
    }
}
