// Stand-in for the MTA statistics SDK (Tencent): the custom properties kept per event id.
package com.tencent.wxop.stat;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class e {
    private static final Map<String, Properties> properties = new HashMap<>();

    /** The properties kept for the event id, or null. */
    public static Properties p(String eventId) {
        return properties.get(eventId);
    }
}
