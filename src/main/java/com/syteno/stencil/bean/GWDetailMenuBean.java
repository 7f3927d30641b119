package com.syteno.stencil.bean;

/**
 * A button of the right menu a device's H5 page asks for.
 */
public class GWDetailMenuBean {
}
