package com.syteno.stencil.component.webview.cache;

import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import java.util.Map;

import unnamed.CacheRule;

/**
 * A cache that answers a web view's resource requests (see URLCacheManager).
 */
public interface URLCacheInterface {
    boolean isCacheable(String url);

    boolean isEnabled();

    void updateConfig();

    WebResourceResponse getCachedResponse(WebView view, String url, String topPageUrl);

    Map<String, CacheRule> getCacheRules();

    boolean isConfigExpired(boolean isBootLaunch);
}
