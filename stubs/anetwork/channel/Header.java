// Stand-in for Alibaba's network SDK (anetwork): a request header.
package anetwork.channel;

public interface Header {
    String getName();

    String getValue();
}
