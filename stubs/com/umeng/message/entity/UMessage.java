// Stand-in for the Umeng push SDK's message (push is not rebuilt): title, text and the app's custom payload of the
// message JSON.
package com.umeng.message.entity;

import org.json.JSONObject;

public class UMessage {
    public String title;
    public String text;
    public String custom;

    public UMessage(JSONObject json) {
        title = json.optString("title");
        text = json.optString("text");
        custom = json.optString("custom");
    }
}
