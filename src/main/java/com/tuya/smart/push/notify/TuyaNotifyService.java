/*
 * Receives Umeng push messages, builds a UMessage from the JSON in the intent's "body" extra and
 * logs its fields. The message's custom string is parsed by formatMessage into a PushMessage2,
 * which is passed to a NotifyDispatcher, and the click is then tracked. Any exception along this
 * path is caught and logged, so a malformed body or payload skips both dispatch and tracking.
 */
package com.tuya.smart.push.notify;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.common.utils.L;
import com.syteno.stencil.app.StencilApp;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageService;
import com.umeng.message.common.UmLog;
import com.umeng.message.entity.UMessage;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

import unnamed.NotifyDispatcher;
import unnamed.PushMessage2;

public class TuyaNotifyService extends UmengMessageService {
    private static final String PUSH_UPDATE = "update";

    private static final String TAG = "pushdebug";


    @Override
    public void onMessage(Context context, Intent intent) {
        try {
            String message = intent.getStringExtra("body");
            UMessage msg = new UMessage(new JSONObject(message));
            UmLog.d(TAG, "message=" + message);
            UmLog.d(TAG, "custom=" + msg.custom);
            UmLog.d(TAG, "title=" + msg.title);
            UmLog.d(TAG, "text=" + msg.text);
            new NotifyDispatcher(StencilApp.context).dispatch(formatMessage(msg.custom));
            // Runs only if dispatch returned without throwing.
            UTrack.getInstance(StencilApp.context).trackMsgClick(msg);

        } catch (Exception e) {
            L.e(TAG, e.toString());
        }
    }

    /**
     * Parses a "tuya://type?key=value&..." push payload; returns null for any other input.
     */
    public PushMessage2 formatMessage(String msg) {
        PushMessage2 pushMessage = null;
        if (!TextUtils.isEmpty(msg)
                && StringUtils.startsWith(msg, "tuya://")) {

            pushMessage = new PushMessage2();
            int index = StringUtils.indexOf(msg, "//");
            String s = msg.substring(index + 2);
            // A second '?' would start a third piece, which is ignored, so only the text between
            // the first and second '?' is parsed as parameters.
            String[] param = s.split("[?]");
            // With no '?' at all, the whole remainder becomes the type and no fields are set.
            pushMessage.setType(param[0]);
            String msgParamStr = null;
            if (param.length > 1) {
                msgParamStr = param[1];
            }

            if (!TextUtils.isEmpty(msgParamStr)) {
                // Splitting on '=' or '&' gives alternating key and value tokens, for example
                // "a=12&ct=Hi" becomes ["a","12","ct","Hi"]. The -1 limit keeps trailing empty
                // tokens, so "a=" still yields an empty message id. An unrecognised key advances
                // by one token only, so its value is next checked as a key.
                String[] msgParam = msgParamStr.split("=|&", -1);
                for (int j = 0; j < msgParam.length; j++) {
                    if (TextUtils.equals(msgParam[j], "a")) {
                        // Moves past the value; a known key at the very end with no '=' throws
                        // ArrayIndexOutOfBoundsException.
                        j++;
                        pushMessage.setMessageId(msgParam[j]);
                    } else if (TextUtils.equals(msgParam[j], "ct")) {
                        j++;
                        pushMessage.setTitle(msgParam[j]);
                    } else if (TextUtils.equals(msgParam[j], "cc")) {
                        j++;
                        pushMessage.setContent(msgParam[j]);
                    } else if (TextUtils.equals(msgParam[j], "p")) {
                        j++;
                        // The value is parsed as a fastjson object; text that is not valid JSON
                        // throws, and onMessage catches and logs it.
                        pushMessage.setExtras(JSON.parseObject(msgParam[j]));
                    } else if (TextUtils.equals(msgParam[j], "link")) {
                        j++;
                        pushMessage.setLink(msgParam[j]);
                    }
                }
            }

        }
        return pushMessage;
    }
}
