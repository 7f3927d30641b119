// Stand-in for Alibaba's network SDK (anetwork): the settings of one request, named by its id.
package anetwork.channel.entity;

public class RequestConfig {
    private final String requestId;

    public RequestConfig(String requestId) {
        this.requestId = requestId;
    }

    public String getRequestId() {
        return requestId;
    }
}
