// Stand-in for Alibaba's network SDK (anetwork): a request parameter, a() its key and b() its value.
package anetwork.channel;

public interface Param {
    String a();

    String b();
}
