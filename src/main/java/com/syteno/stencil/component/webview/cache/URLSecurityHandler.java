package com.syteno.stencil.component.webview.cache;

/**
 * Decides on the URLs the cache may serve; URLCacheManager holds one.
 */
public interface URLSecurityHandler {
}
