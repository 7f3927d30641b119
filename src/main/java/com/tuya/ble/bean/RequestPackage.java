package com.tuya.ble.bean;

/**
 * The value bytes of one data point as they are packed into a dp command.
 */
public class RequestPackage {
    private final byte[] data;

    public RequestPackage(byte[] data) {
        this.data = data;
    }

    /** A zeroed value of the given length, filled in by the caller. */
    public RequestPackage(int len) {
        this(new byte[len]);
    }

    public byte[] getData() {
        return data;
    }

    public int getLen() {
        return data.length;
    }
}
