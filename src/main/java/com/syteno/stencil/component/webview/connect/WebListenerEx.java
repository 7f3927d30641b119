package com.syteno.stencil.component.webview.connect;

import java.util.Map;

import unnamed.DownloadStatus;

/**
 * Gets a finished download: the body (null on failure), the response headers, the request type
 * and the download's status.
 */
public interface WebListenerEx {
    void onFinished(byte[] data, Map<String, String> headers, int type, DownloadStatus status);
}
