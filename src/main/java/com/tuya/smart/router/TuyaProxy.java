/*
 * Proxy that invokes a named method with arguments, with or without returning a result.
 */
package com.tuya.smart.router;

public interface TuyaProxy {

    void invoke(String method, Object... args);

    Object invokeForResult(String method, Object... args);

}
