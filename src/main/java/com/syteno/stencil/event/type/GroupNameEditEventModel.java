package com.syteno.stencil.event.type;

/**
 * Posted after a group was renamed.
 */
public class GroupNameEditEventModel {
}
