/*
 * Turns a custom event into JSON. b(JSONObject) writes the event id from bj.a under "ei", and a
 * positive bk under "du". It then writes bj.bl under "ar" when that is set. Otherwise it writes
 * bj.bm under "kv", first merging in any Properties that e.p returns for the event id. Because bm
 * is changed in place, properties merged by one call stay in bj for later calls.
 */
package com.tencent.wxop.stat.a;

import android.content.Context;

import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户自定义事件。
 */
public final class a extends d {
    protected b bj;
    private long bk;

    public a(Context context, int i, String str, com.tencent.wxop.stat.f statSpecifyReportedInfo) {
        super(context, i, statSpecifyReportedInfo);
        this.bj = new b();
        // -1 keeps "du" out of the JSON, since only values above zero are written.
        this.bk = -1L;
        this.bj.a = str;
    }

    public final b ab() {
        return this.bj;
    }

    @Override
    public final e ac() {
        return e.CUSTOM;
    }

    @Override
    public final boolean b(JSONObject json) throws JSONException {
        json.put("ei", this.bj.a);
        if(this.bk > 0L) {
            json.put("du", this.bk);
        }
        // bl wins: when it is non-null, "ar" is written and bm is neither merged nor written.
        if(null == this.bj.bl) {
            if(null != this.bj.a) {
                Properties properties = com.tencent.wxop.stat.e.p(this.bj.a);
                if((null != properties) && (properties.size() > 0)) {
                    // A null or empty bm is replaced by the properties. Otherwise each entry is
                    // put into the existing object, replacing equal keys: bm {"x":1} with
                    // properties {x=2,y=3} ends as {"x":2,"y":3}.
                    if((null == this.bj.bm) || (this.bj.bm.length() == 0)) {
                        this.bj.bm = new JSONObject(properties);
                    }else {
                        Iterator it = properties.entrySet().iterator();
                        while(it.hasNext()) {
                            Map.Entry entry = (Map.Entry)it.next();
                            try {
                                this.bj.bm.put(entry.getKey().toString(), entry.getValue());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
            json.put("kv", this.bj.bm);
        }else {
            json.put("ar", this.bj.bl);
        }
        return true;
    }
}
