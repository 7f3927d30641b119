// Stand-in for the Umeng push SDK's UTrack (push analytics are not rebuilt): counts the messages the app reports as opened.
package com.umeng.message;

import android.content.Context;
import android.util.Log;

import com.umeng.message.entity.UMessage;

public class UTrack {
    private static UTrack instance;

    private int clicks;

    /** The answer to an alias change: whether it was done, and why not. */
    public interface ICallBack {
        void onMessage(boolean success, String message);
    }

    public static synchronized UTrack getInstance(Context context) {
        if (instance == null) {
            instance = new UTrack();
        }
        return instance;
    }

    public synchronized void trackMsgClick(UMessage message) {
        clicks++;
        Log.d("UTrack", "message opened: " + message.title + " (" + clicks + ")");
    }
}
