/*
 * Singleton that stores, for each request uuid, a short JSON string holding one-way time and total
 * size. The map is wrapped by Collections.synchronizedMap, so each put is synchronized.
 */
package unnamed;

import anet.channel.util.StringUtils;

import anetwork.channel.stat.INetworkStat;
import anetwork.channel.stat.NetworkStatCache$1;
import anetwork.channel.statist.StatisticData;

import java.util.Collections;
import java.util.Map;

public class NetworkStatRecorder implements INetworkStat {
    private Map<String, String> statCache;

    /**
     * Holder idiom: INSTANCE is created when the holder class first loads, on the first
     * getInstance call.
     */
    static class SingletonHolder {
        public static NetworkStatRecorder INSTANCE = new NetworkStatRecorder();
    }

    public static NetworkStatRecorder getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private NetworkStatRecorder() {
        statCache = Collections.synchronizedMap(new NetworkStatCache$1(this));
    }

    @Override
    public void a(String uuid, StatisticData statisticData) {
        // Blank uuids are dropped. A stored value looks like {"oneWayTime" : 12, "totalSize" :
        // 3400}.
        if (!StringUtils.isBlank(uuid)) {
            StringBuilder sb = new StringBuilder(48);
            sb.append("{\"oneWayTime\" : ").append(statisticData.oneWayTime_ANet).append(", \"totalSize\" : ").append(statisticData.totalSize).append("}");
            statCache.put(uuid, sb.toString());
        }
    }
}
