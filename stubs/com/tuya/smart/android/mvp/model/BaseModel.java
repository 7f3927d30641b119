// Stand-in for the cloud SDK's MVP model base: results go to the presenter's handler as Result (the real SDK is not served).
package com.tuya.smart.android.mvp.model;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.bean.Result;

public abstract class BaseModel implements IModel {
    protected Context mContext;
    protected SafeHandler mHandler;

    public BaseModel(Context context) {
        this(context, null);
    }

    public BaseModel(Context context, SafeHandler handler) {
        mContext = context;
        mHandler = handler;
    }

    protected void resultSuccess(int what, Object obj) {
        send(what, new Result(obj));
    }

    protected void resultError(int what, String errorCode, String error) {
        send(what, new Result(errorCode, error));
    }

    private void send(int what, Result result) {
        if (mHandler != null) {
            Message msg = mHandler.obtainMessage(what, result);
            mHandler.sendMessage(msg);
        }
    }
}
