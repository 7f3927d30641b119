// Stand-in for the MTA statistics SDK (Tencent): a custom event's id (a) and its arguments, as a list (bl) or key-values (bm).
package com.tencent.wxop.stat.a;

import org.json.JSONArray;
import org.json.JSONObject;

public class b {
    public String a;
    public JSONArray bl;
    public JSONObject bm;
}
