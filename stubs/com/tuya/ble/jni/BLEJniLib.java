// Stand-in for the BLE native wrapper (libBLE, not served): packs data points into the frame a BLE device takes.
package com.tuya.ble.jni;

import java.io.ByteArrayOutputStream;

public class BLEJniLib {
    private static BLEJniLib instance;

    public static synchronized BLEJniLib getInstance() {
        if (instance == null) {
            instance = new BLEJniLib();
        }
        return instance;
    }

    /**
     * The frame of a dp command: the sequence number, then each dp as id, type, length and its
     * value bytes (the arrays are read in step, one entry per dp).
     */
    public byte[] packDps(int[] ids, int[] types, int[] len, byte[][] data, int sequence) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(sequence);
        for (int i = 0; i < ids.length; i++) {
            out.write(ids[i]);
            out.write(types[i]);
            out.write(len[i]);
            out.write(data[i], 0, len[i]);
        }
        return out.toByteArray();
    }
}
