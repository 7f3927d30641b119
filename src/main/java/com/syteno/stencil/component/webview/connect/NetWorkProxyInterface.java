package com.syteno.stencil.component.webview.connect;

import java.util.Map;

import unnamed.NetworkResponse;

/**
 * A network channel that may carry the web component's requests instead of plain HTTP.
 */
public interface NetWorkProxyInterface {
    boolean shouldProxy(int type, String url);

    NetworkResponse sendRequest(int type, String url, Map<String, String> headers, boolean followRedirects,
                                boolean post, int retryCount);

    void onCacheHit(String url);
}
