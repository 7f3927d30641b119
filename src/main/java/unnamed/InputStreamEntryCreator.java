/*
 * Parcelable creator that rebuilds an InputStreamEntry from a parcel; the untyped interface
 * methods delegate to readEntry and newEntryArray.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import anetwork.channel.aidl.adapter.ParcelableInputStreamWrapper;
import anetwork.channel.entity.InputStreamEntry;

/**
 * InputStreamEntry CREATOR
 */
public final class InputStreamEntryCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel in) {
        return readEntry(in);
    }

    @Override
    public Object[] newArray(int size) {
        return newEntryArray(size);
    }

    public InputStreamEntry readEntry(Parcel in) {
        InputStreamEntry stream = new InputStreamEntry((InputStreamEntryCreator) null);
        // Reads exactly one strong binder at the parcel's current position, passes it to
        // ParcelableInputStreamWrapper.a and stores the return value as the entry's inputStream.
        stream.inputStream = ParcelableInputStreamWrapper.a(in.readStrongBinder());
        return stream;
    }

    public InputStreamEntry[] newEntryArray(int size) {
        return new InputStreamEntry[size];
    }
}
