package com.syteno.stencil.bean;

/**
 * An action of a scene as the action list shows it.
 */
public class ActionBeanWrapper {
}
