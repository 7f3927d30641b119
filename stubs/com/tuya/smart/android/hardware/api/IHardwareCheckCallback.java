// Stand-in for the cloud SDK's LAN gateway filter (the real SDK is not served): says whether a gateway found on the LAN is taken.
package com.tuya.smart.android.hardware.api;

import com.tuya.smart.android.hardware.intranet.bean.HgwBean;

public interface IHardwareCheckCallback {
    boolean check(HgwBean gw);
}
