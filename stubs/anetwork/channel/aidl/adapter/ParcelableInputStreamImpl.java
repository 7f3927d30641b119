// Stand-in for Alibaba's network SDK (anetwork): a response body collected chunk by chunk for a reader in another process.
package anetwork.channel.aidl.adapter;

import android.os.RemoteException;

import java.io.ByteArrayOutputStream;

public class ParcelableInputStreamImpl {
    private final ByteArrayOutputStream body = new ByteArrayOutputStream();
    private int total;
    private String requestId;
    private boolean closed;

    /** The body's expected length. */
    public void b(int total) {
        this.total = total;
    }

    /** The request the body belongs to. */
    public void c(String requestId) {
        this.requestId = requestId;
    }

    /** Appends a received chunk. */
    public synchronized void a(anet.channel.a.a chunk) {
        if (!closed) {
            body.write(chunk.a(), 0, chunk.c());
        }
    }

    /** Closes the stream; later chunks are dropped. */
    public synchronized void b() throws RemoteException {
        closed = true;
    }
}
