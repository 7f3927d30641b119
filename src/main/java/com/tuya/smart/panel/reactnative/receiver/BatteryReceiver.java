package com.tuya.smart.panel.reactnative.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.syteno.stencil.event.type.BatteryEventModel;

/**
 * Posts the phone's battery changes to the panel (BatteryPresenter keeps the latest).
 */
public class BatteryReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        TuyaSmartSdk.getEventBus().post(new BatteryEventModel());
    }
}
