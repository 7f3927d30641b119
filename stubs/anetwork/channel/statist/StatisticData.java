// Stand-in for Alibaba's network SDK (anetwork): the figures of one request.
package anetwork.channel.statist;

public class StatisticData {
    public long oneWayTime_ANet;
    public long totalSize;
}
