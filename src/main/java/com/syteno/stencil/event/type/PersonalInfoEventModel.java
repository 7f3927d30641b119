package com.syteno.stencil.event.type;

/**
 * Posted after the user's nickname or head picture changed.
 */
public class PersonalInfoEventModel {
}
