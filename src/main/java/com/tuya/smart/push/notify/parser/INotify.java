/*
 * Contract for one notification handler: it exposes its notification model and flags and
 * dispatches a parsed push message.
 */
package com.tuya.smart.push.notify.parser;

import android.content.Context;

import unnamed.NotificationModel;
import unnamed.PushMessage2;

/**
 * 用于通知解析器接口
 */

public interface INotify {
    NotificationModel getNotifyData();

    boolean show();

    boolean isEnabled();

    boolean isCancelable();

    void dispatch(Context context, PushMessage2 message);
}
