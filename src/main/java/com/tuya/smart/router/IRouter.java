/*
 * Router contract that declares no methods.
 */
package com.tuya.smart.router;

public interface IRouter {
}
