/*
 * Declares an empty interface with no methods for a no-device list fragment.
 */
package com.tuya.smart.home.white.view;

public interface IWhiteNoDeviceListFragment {
}
