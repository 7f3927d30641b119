// Stand-in for Alibaba's network SDK (anetwork): the local side of a response body stream served by another process.
package anetwork.channel.aidl.adapter;

import android.os.IBinder;

public class ParcelableInputStreamWrapper {
    private final IBinder remote;

    private ParcelableInputStreamWrapper(IBinder remote) {
        this.remote = remote;
    }

    /** Wraps the stream's binder; null for none. */
    public static ParcelableInputStreamWrapper a(IBinder remote) {
        return remote == null ? null : new ParcelableInputStreamWrapper(remote);
    }
}
