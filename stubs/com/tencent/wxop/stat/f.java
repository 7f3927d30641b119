// Stand-in for the MTA statistics SDK (Tencent): the reporting info an event may be given.
package com.tencent.wxop.stat;

public class f {
}
