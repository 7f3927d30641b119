package com.syteno.stencil.event.type;

/**
 * Asks the screens that listen for it to close themselves.
 */
public class PageCloseEventModel {
}
