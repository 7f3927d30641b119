// Stand-in for Alibaba's network SDK (anet): a received chunk of a response body, a() its bytes and c() how many are used.
package anet.channel.a;

public class a {
    private final byte[] buffer;
    private final int length;

    public a(byte[] buffer, int length) {
        this.buffer = buffer;
        this.length = length;
    }

    public byte[] a() {
        return buffer;
    }

    public int c() {
        return length;
    }
}
