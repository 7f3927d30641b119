package com.syteno.stencil.component.webview.cache;

/**
 * A listener on the URL cache's processing; URLCacheManager keeps the list.
 */
public interface URLCacheProcessEventHandler {
}
