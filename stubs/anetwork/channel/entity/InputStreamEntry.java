// Stand-in for Alibaba's network SDK (anetwork): a response body stream handed across processes.
package anetwork.channel.entity;

import anetwork.channel.aidl.adapter.ParcelableInputStreamWrapper;

public class InputStreamEntry {
    public ParcelableInputStreamWrapper inputStream;

    public InputStreamEntry(unnamed.InputStreamEntryCreator creator) {
    }
}
