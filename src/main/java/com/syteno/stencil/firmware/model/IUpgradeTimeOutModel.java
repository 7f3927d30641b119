/*
 * Empty interface that declares no methods.
 */
package com.syteno.stencil.firmware.model;

public interface IUpgradeTimeOutModel {
}
