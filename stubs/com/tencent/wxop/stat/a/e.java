// Stand-in for the MTA statistics SDK (Tencent): the kinds of reported events.
package com.tencent.wxop.stat.a;

public enum e {
    CUSTOM
}
