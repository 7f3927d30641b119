package com.tuya.smart.common;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.CRC32;

/**
 * The CRC32 check of the binary protocols, and the LAN frame a gateway is sent:
 * prefix 0x000055AA, seq, type, length (of what follows), data, crc32 (of all before it), suffix 0x0000AA55.
 * A gateway answers in the same frame with a return code (4 bytes) before its data.
 */
public class ChecksumUtil {
    public static final int PREFIX = 0x000055AA;
    public static final int SUFFIX = 0x0000AA55;
    private static final AtomicInteger SEQ = new AtomicInteger();

    public static int checksum(byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(data);
        return (int) crc.getValue();
    }

    public static byte[] buildPayload(int type, String data) {
        return buildPayload(type, data == null ? new byte[0] : data.getBytes(StandardCharsets.UTF_8));
    }

    public static byte[] buildPayload(int type, byte[] data) {
        byte[] head = ByteUtil.concat(ByteUtil.toBytes(PREFIX), ByteUtil.toBytes(SEQ.incrementAndGet()),
                ByteUtil.toBytes(type), ByteUtil.toBytes(data.length + 8), data);
        return ByteUtil.concat(head, ByteUtil.toBytes(checksum(head)), ByteUtil.toBytes(SUFFIX));
    }
}
