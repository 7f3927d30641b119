// Stand-in for Alibaba's network SDK (anetwork): the bounded map behind a network stat recorder, dropping its oldest entry past 100.
package anetwork.channel.stat;

import java.util.LinkedHashMap;
import java.util.Map;

public class NetworkStatCache$1 extends LinkedHashMap<String, String> {
    private static final int MAX_ENTRIES = 100;

    public NetworkStatCache$1(INetworkStat owner) {
        super(16, 0.75f, true);
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<String, String> eldest) {
        return size() > MAX_ENTRIES;
    }
}
