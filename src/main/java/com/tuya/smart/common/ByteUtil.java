/*
 * Packs and reads big-endian ints and joins byte arrays for the frame and signature code.
 */
package com.tuya.smart.common;

/**
 * Byte helpers of the binary protocols: ints are four bytes, big-endian.
 */
public class ByteUtil {

    public static byte[] toBytes(int value) {
        // Highest byte first, so 0x01020304 gives {1, 2, 3, 4}.
        return new byte[]{(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
    }

    public static int toInt(byte[] bytes, int offset) {
        // Masking with 0xff stops sign extension, so byte 0xFF adds 255 rather than -1; bytes
        // offset to offset + 3 must exist.
        return ((bytes[offset] & 0xff) << 24) | ((bytes[offset + 1] & 0xff) << 16)
                | ((bytes[offset + 2] & 0xff) << 8) | (bytes[offset + 3] & 0xff);
    }

    public static byte[] concat(byte[]... parts) {
        int length = 0;
        for (byte[] part : parts) {
            length += part.length;
        }
        byte[] out = new byte[length];
        int pos = 0;
        for (byte[] part : parts) {
            System.arraycopy(part, 0, out, pos, part.length);
            pos += part.length;
        }
        return out;
    }
}
