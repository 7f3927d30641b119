/*
 * Reports gateways found on the local network by listening for DeviceFindEvent on the SDK event
 * bus. Only gateways with an empty version are passed to searchListener. The constructor registers
 * with the bus and starts the hardware service. pause and resume turn reporting off and on, and
 * onDestroy pauses, destroys the base and unregisters.
 */
package com.tuya.smart.common;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.device.event.DeviceFindEvent;
import com.tuya.smart.android.device.event.DeviceFindEventModel;
import com.tuya.smart.android.hardware.SyteNoHardwareManager;
import com.tuya.smart.android.hardware.intranet.bean.HgwBean;
import com.tuya.smart.security.device.link.BaseECSearch;

public class LegacyGwSearcher extends BaseECSearch implements DeviceFindEvent {
    /**
     * Starts false, so gateways are reported from construction onward until pause is called.
     */
    private boolean paused;

    public LegacyGwSearcher(Context context) {
        super(context);
        TuyaSmartSdk.getEventBus().register(this);
        SyteNoHardwareManager.getInstance().checkServiceAndStart();
    }

    public void resume() {
        paused = false;
    }

    public void pause() {
        paused = true;
    }

    @Override
    public void onEventMainThread(DeviceFindEventModel deviceFindEventModel) {
        if (paused) {
            return;
        }

        HgwBean gw = deviceFindEventModel.getGw();
        // Gateways that report any version are skipped, and nothing is reported without a
        // listener.
        if (searchListener != null && TextUtils.isEmpty(gw.getVersion())) {
            searchListener.onActiveGW(gw.getGwId());
        }
    }

    @Override
    public void onDestroy() {
        // Pausing first means events that arrive before the bus unregistration are ignored.
        pause();
        super.onDestroy();
        TuyaSmartSdk.getEventBus().unregister(this);
    }
}
