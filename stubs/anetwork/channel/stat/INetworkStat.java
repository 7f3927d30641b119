// Stand-in for Alibaba's network SDK (anetwork): records the statistics of a finished request by its id.
package anetwork.channel.stat;

import anetwork.channel.statist.StatisticData;

public interface INetworkStat {
    void a(String uuid, StatisticData statisticData);
}
