// Stand-in for Alibaba's network SDK (anetwork): the listener of a request in another process, getting each chunk as an event or the body as a stream.
package anetwork.channel.aidl;

import android.os.RemoteException;

import anetwork.channel.aidl.adapter.ParcelableInputStreamImpl;

public interface ParcelableNetworkListener {
    void a(DefaultProgressEvent event) throws RemoteException;

    void a(ParcelableInputStreamImpl stream) throws RemoteException;
}
