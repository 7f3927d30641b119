/*
 * Describes one HTTP request: a parsed Uri plus the method, body, headers, redirect, retry and
 * timeout settings that a connector reads through the getters. Only the Uri, the headers and the
 * redirect flag can change after construction. The method therefore stays GET, the body stays null
 * and both timeouts stay 5000 ms.
 */
package unnamed;

import android.net.Uri;

import java.util.Map;

public class HttpRequest {
    private Uri uri;
    private String method = "GET";
    private byte[] body;
    /**
     * Null means no extra headers; setHeaders stores the caller's map itself, so later changes the
     * caller makes to that map show up here.
     */
    private Map<String, String> headers = null;
    private boolean followRedirects = true;
    private int retryCount = 1;
    private int connectTimeout = 5000;
    private int readTimeout = 5000;
    private String proxyMode = "NONE";

    /**
     * HttpRequest初始化
     *
     * @param url 请求地址
     */
    public HttpRequest(String url) {
        // Failing here keeps uri non-null, and setUri also ignores null, so getUri never returns
        // null.
        if (url == null) {
            throw new NullPointerException("HttpRequest init error, url is null.");
        }

        this.uri = Uri.parse(url);
    }

    /**
     * 获取请求地址
     */
    public Uri getUri() {
        return uri;
    }

    /**
     * 设置请求地址
     */
    public void setUri(Uri uri) {
        if (uri != null) {
            this.uri = uri;
        }
    }

    /**
     * 获取请求method
     */
    public String getMethod() {
        return method;
    }

    /**
     * 获取请求体
     */
    public byte[] getBody() {
        return body;
    }

    /**
     * 获取请求头
     */
    public Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * 设置请求头
     */
    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    /**
     * 获取超时时间, 默认为5000毫秒
     */
    public int getConnectTimeout() {
        return connectTimeout;
    }

    /**
     * 获取超时时间, 默认为5000毫秒
     */
    public int getReadTimeout() {
        return readTimeout;
    }

    /**
     * 是否跟随重定向
     *
     * @return true: 请求重定向
     * false: 请求不进行重定向
     */
    public boolean isFollowRedirects() {
        return followRedirects;
    }

    /**
     * 设置是否跟随重定向
     *
     * @param isRedirect true: 请求进行重定向
     *                   false: 请求不进行重定向
     */
    public void setFollowRedirects(boolean isRedirect) {
        this.followRedirects = isRedirect;
    }

    /**
     * 获取请求重试次数
     */
    public int getRetryCount() {
        return retryCount;
    }
}
