/*
 * Extends the plugin-capable web view so that resource requests can be answered from a URL cache.
 * The installed WebViewClient records each page's URL as the page starts and forwards every
 * intercepted request to interceptRequest. That method asks the cache held by URLCacheManager for
 * a response tied to the current page.
 */
package com.syteno.stencil.component.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syteno.stencil.component.webview.cache.URLCacheInterface;
import com.syteno.stencil.component.webview.webview.TuyaWebView;

import unnamed.URLCacheManager;

/**
 * The browser's web view: plugins as in TuyaWebView, and resources that the URL cache
 * (URLCacheManager) takes are served from it.
 */
public class BrowserHybridWebView extends TuyaWebView {
    /**
     * Volatile because onPageStarted writes it on the main thread while shouldInterceptRequest
     * reads it on a WebView worker thread.
     */
    private volatile String topPageUrl;

    public BrowserHybridWebView(Context context) {
        super(context);
        init();
    }

    public BrowserHybridWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                topPageUrl = url;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return interceptRequest(view, url);
            }
        });
    }

    private WebResourceResponse interceptRequest(WebView view, String url) {
        URLCacheInterface cache = URLCacheManager.getCache();
        // Returning null lets the web view load the URL over the network as usual: when no cache
        // is set, when it is disabled, or when it does not take this URL.
        if (cache == null || !cache.isEnabled() || !cache.isCacheable(url)) {
            return null;
        }
        return cache.getCachedResponse(view, url, topPageUrl);
    }
}
