// Stand-in for the cloud SDK's LAN gateway search base (the real SDK is not served): a searcher
// runs on the main looper's handler and reports each gateway it finds to its listener.
package com.tuya.smart.security.device.link;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.tuya.smart.android.common.utils.SafeHandler;

public abstract class BaseECSearch implements Handler.Callback {
    public interface ActiveGWListener {
        void onActiveGW(String gwId);
    }

    protected final Context mContext;
    protected final SafeHandler mHandler;
    protected ActiveGWListener searchListener;

    public BaseECSearch(Context context) {
        mContext = context;
        mHandler = new SafeHandler(this);
    }

    public void setActiveGWListener(ActiveGWListener listener) {
        searchListener = listener;
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    public void onDestroy() {
        searchListener = null;
        mHandler.destroy();
    }
}
