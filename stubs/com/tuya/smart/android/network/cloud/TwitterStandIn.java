// Stand-in for Twitter's sign-in service (OAuth 1.0a; the real service can't be reached from here): a small HTTP
// server on this machine that the served twitter4j talks to. Unless the system property
// "twitter4j.oauth.requestTokenURL" already points twitter4j elsewhere, start() (TuyaCloud.init calls it at the
// app's start) opens it on a free port of this machine (host from "twitter.host", default "localhost") and sets
// twitter4j's OAuth addresses (twitter4j.oauth.requestTokenURL, .authorizationURL, .authenticationURL,
// .accessTokenURL) to it.
// It hands a request token to an app that names its consumer key; its authorisation page, opened with that token
// (TwitterAuthorizeActivity, once the account agrees), answers as the Twitter account named by "twitter.account"
// (default "twitter-user") with the verifier; the app trades token and verifier for that account's access token,
// the same one each time and from one run to the next.
package com.tuya.smart.android.network.cloud;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

final class TwitterStandIn {
    private static final String URL_PROPERTY = "twitter4j.oauth.requestTokenURL";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static HttpServer server;
    /** Request token → its consumer key, secret and (once the account agreed) verifier. */
    private static final Map<String, String[]> requestTokens = new HashMap<>();

    private TwitterStandIn() {
    }

    static synchronized void start() {
        if (server != null || System.getProperty(URL_PROPERTY) != null) {
            return;
        }
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        } catch (IOException e) {
            return;
        }
        server.createContext("/oauth/", TwitterStandIn::handle);
        server.start();
        String base = "http://" + System.getProperty("twitter.host", "localhost") + ":" + server.getAddress().getPort() + "/oauth/";
        System.setProperty("twitter4j.oauth.authorizationURL", base + "authorize");
        System.setProperty("twitter4j.oauth.authenticationURL", base + "authenticate");
        System.setProperty("twitter4j.oauth.accessTokenURL", base + "access_token");
        System.setProperty(URL_PROPERTY, base + "request_token");
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> p = params(exchange);
        String path = exchange.getRequestURI().getPath();
        String answer = null;
        synchronized (TwitterStandIn.class) {
            String consumer = p.get("oauth_consumer_key");
            String[] request = requestTokens.get(p.get("oauth_token"));
            if (path.endsWith("/request_token") && consumer != null && !consumer.isEmpty()) {
                String token = random();
                requestTokens.put(token, new String[]{consumer, random(), null});
                answer = "oauth_token=" + token + "&oauth_token_secret=" + requestTokens.get(token)[1]
                        + "&oauth_callback_confirmed=true";
            } else if ((path.endsWith("/authenticate") || path.endsWith("/authorize")) && request != null) {
                request[2] = String.valueOf(1000000 + RANDOM.nextInt(9000000));
                answer = "oauth_token=" + p.get("oauth_token") + "&oauth_verifier=" + request[2];
            } else if (path.endsWith("/access_token") && request != null && request[0].equals(consumer)
                    && request[2] != null && request[2].equals(p.get("oauth_verifier"))) {
                requestTokens.remove(p.get("oauth_token"));
                String account = System.getProperty("twitter.account", "twitter-user");
                long userId = account.hashCode() & 0x7fffffffL;
                String access = userId + "-" + name(consumer + "\n" + account);
                answer = "oauth_token=" + access + "&oauth_token_secret=" + name(access) + "&user_id=" + userId
                        + "&screen_name=" + account;
            }
        }
        byte[] body = (answer != null ? answer : "Could not authenticate you.").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(answer != null ? 200 : 401, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The OAuth parameters of the Authorization header, the query and the form body. */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> p = new HashMap<>();
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        if (header != null && header.startsWith("OAuth ")) {
            for (String pair : header.substring(6).split(",")) {
                put(p, pair.trim().replace("\"", ""));
            }
        }
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                put(p, pair);
            }
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[1024];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
        }
        for (String pair : body.toString("UTF-8").split("&")) {
            put(p, pair);
        }
        return p;
    }

    private static void put(Map<String, String> p, String pair) throws IOException {
        int eq = pair.indexOf('=');
        if (eq > 0) {
            p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** A token made from the name alone, so that it is the same in every run. */
    private static String name(String name) {
        return UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }

    private static String random() {
        return Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE) + Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE);
    }
}
