package com.syteno.stencil.component.webview.connect.api;

import unnamed.ApiRequest;

/**
 * Turns an api request into the URL that serves it.
 */
public interface IApiAdapter {
    String formatUrl(ApiRequest request);
}
