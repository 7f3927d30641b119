// Stand-in for the cloud SDK's MVP presenter base (the real SDK is not served).
package com.tuya.smart.android.mvp.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.sdk.TuyaSdk;

public class BasePresenter implements Handler.Callback {
    protected SafeHandler mHandler;

    public BasePresenter() {
        mHandler = new SafeHandler(this);
    }

    public BasePresenter(Context context) {
        this();
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    /** Subscribes the presenter's onEvent methods to the SDK's event bus until onDestroy. */
    protected void initEventBus() {
        TuyaSdk.getEventBus().register(this);
    }

    /** Ends the subscription of initEventBus. */
    protected void unRegisterEventBus() {
        if (TuyaSdk.getEventBus().isRegistered(this)) {
            TuyaSdk.getEventBus().unregister(this);
        }
    }

    public void onDestroy() {
        if (TuyaSdk.getEventBus().isRegistered(this)) {
            TuyaSdk.getEventBus().unregister(this);
        }
        mHandler.destroy();
    }
}
