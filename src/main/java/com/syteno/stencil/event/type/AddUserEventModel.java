package com.syteno.stencil.event.type;

/**
 * Posted after a device was shared with a new member; member lists reload on it.
 */
public class AddUserEventModel {
}
