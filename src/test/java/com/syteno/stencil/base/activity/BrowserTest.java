/*
 * Robolectric tests of BrowserActivity: the browser route loads the page and sets the title, calls
 * from the page's script reach native plugins, and cached resources are served without a second
 * fetch. open builds the activity from an intent, web returns the shadow of its TuyaWebView, and
 * call invokes the "TuyaNative" bridge and returns the script the app evaluated in reply. The URL
 * cache is cleared before each test.
 */
package com.syteno.stencil.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;

import com.sun.net.httpserver.HttpServer;
import com.syteno.stencil.R;
import com.syteno.stencil.component.webview.webview.TuyaWebView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import testsupport.AppTestBase;
import unnamed.BrowserRouterProvider;
import unnamed.Router;
import unnamed.URLCacheManager;
import unnamed.UrlParser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BrowserTest extends AppTestBase {

    @Before
    public void freshCache() {
        // Clears the URL cache so that rules and entries from an earlier test are not carried
        // over.
        URLCacheManager.setCache(null);
    }

    static BrowserActivity open(Intent intent) {
        return Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
    }

    /**
     * The view with id webview must be a TuyaWebView, or the cast throws.
     */
    static ShadowWebView web(Activity activity) {
        return shadowOf((TuyaWebView) activity.findViewById(R.id.webview));
    }

    /** The page calls a plugin as its script would; returns the script the app answered with. */
    static String call(Activity activity, String plugin, String action, String params) {
        ((TuyaWebView.NativeBridge) web(activity).getJavascriptInterface("TuyaNative")).call(plugin, action, params, "c1");
        idle();
        return web(activity).getLastEvaluatedJavascript();
    }

    @Test
    public void theBrowserRouteShowsThePageAndItsScriptsReachTheApp() {
        loginAs("u1");
        // Registers the provider that handles the "browser" route, so UrlParser can resolve it.
        Router.getInstance().registerProvider(new BrowserRouterProvider());
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(new UrlParser("syteNo://browser?url=http%3A%2F%2Flocalhost%2Fnews.html&Title=News").open(home));
        BrowserActivity browser = open(shadowOf(home).getNextStartedActivity());
        assertEquals("http://localhost/news.html", web(browser).getLastLoadedUrl());
        assertEquals("News", browser.getTitle().toString());

        String answer = call(browser, "Base", "isTuyaWebViewSDK", "{}");
        // A success looks like onResult("c1",true, ...), with a payload that includes
        // "os":"android".
        assertTrue(answer, answer.contains("onResult(\"c1\",true,") && answer.contains("\"os\":\"android\""));
        answer = call(browser, "TypeCheck", "type", "{}");
        assertTrue(answer, answer.contains("\"type\":\"NONE\""));
    }

    @Test
    public void callsThePluginsCannotServeAreRejected() {
        loginAs("u1");
        // The "Uri" extra hands the page URL to the activity directly, without the route.
        BrowserActivity browser = open(new Intent().putExtra("Uri", "http://localhost/a.html"));
        String answer = call(browser, "Base", "umeng", "{\"e\":\"click\"}");
        // A rejection carries false together with an error code: HY_PARAM_ERR for bad parameters
        // and HY_NO_HANDLER for an unknown plugin.
        assertTrue(answer, answer.contains(",false,") && answer.contains("HY_PARAM_ERR"));
        answer = call(browser, "Base", "isInstall", "{\"android\":\"com.example.none\"}");
        assertTrue(answer, answer.contains(",false,"));
        answer = call(browser, "Nobody", "x", "{}");
        assertTrue(answer, answer.contains(",false,") && answer.contains("HY_NO_HANDLER"));
    }

    @Test
    public void resourcesARuleNamesAreServedFromTheCacheOnceFetched() throws Exception {
        // the rules come from the web config server (the services stand-in), fetched as the browser opens
        loginAs("u1");
        AtomicInteger hits = new AtomicInteger();
        // Port 0 on the loopback address asks for any free port. Each request adds a hit and gets
        // the same small script.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            hits.incrementAndGet();
            byte[] body = "var x = 1;".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/javascript; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        String base = "http://localhost:" + server.getAddress().getPort();
        BrowserActivity browser = open(new Intent().putExtra("Uri", base + "/index.html"));
        // Waits up to 100 × 50 ms, about 5 s, for the rules to be fetched, and stops as soon as
        // they are present.
        for (int i = 0; i < 100 && URLCacheManager.getCache().getCacheRules() == null; i++) {
            Thread.sleep(50);
        }
        WebViewClient client = web(browser).getWebViewClient();
        try {
            // The served MIME type loses its charset part. style.css matches no rule, so null is
            // returned and the WebView loads it itself.
            WebResourceResponse first = client.shouldInterceptRequest(browser.getWebView(), base + "/app.js");
            assertEquals("application/javascript", first.getMimeType());
            assertEquals("var x = 1;", read(first.getData()));
            assertNull(client.shouldInterceptRequest(browser.getWebView(), base + "/style.css"));
        } finally {
            server.stop(0);
        }
        // The server has stopped, so this second app.js can only come from the cache. The single
        // hit is the first fetch.
        WebResourceResponse again = client.shouldInterceptRequest(browser.getWebView(), base + "/app.js");
        assertEquals("var x = 1;", read(again.getData()));
        assertEquals(1, hits.get());
    }

    /**
     * Reads until read returns 0 or -1 and decodes the bytes as UTF-8.
     */
    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
