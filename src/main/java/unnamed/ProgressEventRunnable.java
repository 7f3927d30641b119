/*
 * Delivers one received chunk of response data to a network listener. When outer.cancelled is
 * false, the chunk is wrapped in a progress event with its index and the total. Otherwise it goes
 * into an input stream stored on outer and shared by the runnables of that Repeater; the first of
 * them creates the stream and hands it to the listener.
 */
package unnamed;

import android.os.RemoteException;

import anet.channel.util.ALog;

import anetwork.channel.aidl.DefaultProgressEvent;
import anetwork.channel.aidl.ParcelableNetworkListener;
import anetwork.channel.aidl.adapter.ParcelableInputStreamImpl;

class ProgressEventRunnable implements Runnable {
    final Repeater outer;
    final int index;
    final anet.channel.a.a responseData;
    final int total;
    final ParcelableNetworkListener listener;

    ProgressEventRunnable(Repeater outer, int index, anet.channel.a.a responseData, int total, ParcelableNetworkListener listener) {
        this.outer = outer;
        this.index = index;
        this.responseData = responseData;
        this.total = total;
        this.listener = listener;
    }

    @Override
    public void run() {
        // The debug log line is built only when ALog allows level 2.
        if (ALog.isPrintLog(2)) {
            ALog.d("ANet.Repeater", "[onDataReceiveSize] index:" + this.index, this.outer.tag);
        }
        if (!this.outer.cancelled) {
            DefaultProgressEvent progressEvent = new DefaultProgressEvent();
            progressEvent.setSize(this.responseData.c());
            progressEvent.setTotal(this.total);
            progressEvent.setDesc("");
            progressEvent.setIndex(this.index);
            progressEvent.setBytedata(this.responseData.a());
            try {
                this.listener.a(progressEvent);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            try {
                // The first runnable to get here creates, sets up and delivers the stream, then
                // returns; later ones only add their chunk to it.
                if (this.outer.inputStream == null) {
                    this.outer.inputStream = new ParcelableInputStreamImpl();
                    this.outer.inputStream.b(this.total);
                    this.outer.inputStream.c(this.outer.request.getRequestId());
                    this.outer.inputStream.a(this.responseData);
                    this.listener.a(this.outer.inputStream);
                    return;
                }
                this.outer.inputStream.a(this.responseData);
            } catch (Exception e2) {
                // On any failure, an existing stream gets b() called on it, and a RemoteException
                // from that call is dropped.
                if (this.outer.inputStream != null) {
                    try {
                        this.outer.inputStream.b();
                    } catch (RemoteException e1) {
                    }
                }
            }
        }
    }
}
