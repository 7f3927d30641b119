/*
 * Exposes the shared NetworkStatRecorder instance as the app's INetworkStat.
 */
package unnamed;

import anetwork.channel.stat.INetworkStat;

/**
 * 网络信息获取提供者
 */
public class NetworkStatProvider {

    /**
     * 获取网络状态更新对象
     */
    public static INetworkStat getNetworkStat() {
        return NetworkStatRecorder.getInstance();
    }

}
