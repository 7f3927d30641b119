package com.syteno.stencil.bean;

import java.util.Map;

/**
 * A signed upload from the cloud: the storage address to PUT the file to and the headers the PUT must carry.
 */
public class StorageSign {
    private String uri;
    private Map<String, String> headers;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }
}
