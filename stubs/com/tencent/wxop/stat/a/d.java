// Stand-in for the MTA statistics SDK (Tencent): the base of a reported event, with its context, session and reporting info.
package com.tencent.wxop.stat.a;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class d {
    protected final Context context;
    protected final int sessionId;
    protected final com.tencent.wxop.stat.f reportedInfo;

    public d(Context context, int sessionId, com.tencent.wxop.stat.f reportedInfo) {
        this.context = context;
        this.sessionId = sessionId;
        this.reportedInfo = reportedInfo;
    }

    /** The kind of event. */
    public abstract e ac();

    /** Writes the event's own fields into the report. */
    public abstract boolean b(JSONObject json) throws JSONException;
}
