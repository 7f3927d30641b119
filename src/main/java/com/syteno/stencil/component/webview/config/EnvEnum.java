package com.syteno.stencil.component.webview.config;

/**
 * The server environment a service reports to.
 */
public enum EnvEnum {
    ONLINE
}
