/*
 * Rendering contract that declares no methods.
 */
package com.tuya.smart.push.notify.render;

public interface IRender {

}
