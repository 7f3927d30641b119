package com.syteno.stencil.bean;

/**
 * The choices of a picker dialog a device's H5 page asks for.
 */
public class AlertPickBean {
}
