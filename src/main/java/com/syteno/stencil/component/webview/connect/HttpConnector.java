/*
 * Performs blocking HTTP requests with HttpURLConnection for the web component. connect retries
 * tryConnect on IOException and returns the first response it gets. tryConnect applies the
 * request's method, timeouts, redirect rule, headers and body, then collects the status, one value
 * per header and the whole body. connectAsync only wraps connect with a callback.
 */
package com.syteno.stencil.component.webview.connect;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import unnamed.HttpRequest;
import unnamed.HttpResponse;
import unnamed.Logger;
import unnamed.ResponseCallback;

/**
 * Plain HTTP for the web component. Response header names are lower case.
 */
public class HttpConnector {
    private static final String TAG = "HttpConnector";

    /**
     * Tries up to the request's retry count; when no response came at all, the status stays 0 and
     * the error message says why.
     */
    public HttpResponse connect(HttpRequest request) {
        HttpResponse response = new HttpResponse();
        // A retry count of 0 or less still makes one attempt, and a count of 3 makes at most
        // three, stopping at the first that does not throw.
        for (int i = 0; i < Math.max(1, request.getRetryCount()); i++) {
            try {
                // Any status, 404 or 500 included, counts as a response and ends the loop; only an
                // IOException leads to another try.
                return tryConnect(request);
            } catch (IOException e) {
                Logger.error(TAG, "request failed: " + request.getUri() + " " + e);
                // Each failure overwrites the message, so after the last try it holds only the
                // last exception.
                response.setErrorMessage(e.toString());
            }
        }
        return response;
    }

    /**
     * Connects in the calling thread and hands the response to the callback's onResult, also when
     * none came (status 0, no body).
     */
    public void connectAsync(HttpRequest request, ResponseCallback<HttpResponse> callback) {
        // Runs on the caller's thread and blocks it through all retries before the callback fires;
        // the second onResult argument is always 0.
        HttpResponse response = connect(request);
        if (callback != null) {
            callback.onResult(response, 0);
        }
    }

    private HttpResponse tryConnect(HttpRequest request) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUri().toString()).openConnection();
        try {
            connection.setRequestMethod(request.getMethod());
            connection.setConnectTimeout(request.getConnectTimeout());
            connection.setReadTimeout(request.getReadTimeout());
            connection.setInstanceFollowRedirects(request.isFollowRedirects());
            if (request.getHeaders() != null) {
                for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (request.getBody() != null) {
                // doOutput must be set before the body can be written, and writing before
                // getResponseCode sends the body with the request.
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(request.getBody());
                }
            }
            HttpResponse response = new HttpResponse();
            response.setStatusCode(connection.getResponseCode());
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                // The status line comes under a null key and is skipped; for a header sent more
                // than once only the first value in its list is kept.
                if (header.getKey() != null && !header.getValue().isEmpty()) {
                    // Names are lower-cased with Locale.US so that lookups do not depend on the
                    // sender's case or the phone's language, e.g. Content-Type becomes
                    // content-type.
                    response.putHeader(header.getKey().toLowerCase(Locale.US), header.getValue().get(0));
                }
            }
            // From 400 up the body is in the error stream, which is null when the server sent
            // none; the response then has no body.
            InputStream in = connection.getResponseCode() >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (in != null) {
                try {
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        body.write(buffer, 0, n);
                    }
                    response.setBody(body.toByteArray());
                } finally {
                    in.close();
                }
            }
            return response;
        } finally {
            // Also runs after an exception, so the connection is released before connect tries
            // again.
            connection.disconnect();
        }
    }
}
