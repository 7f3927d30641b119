package com.tuya.ble.bean;

import java.nio.charset.StandardCharsets;

/**
 * The advertisement of a BLE device: flags, the 16-bit service UUID (bytes 5-6, little-endian), then
 * its service data (byte 11 bound flag, 12-19 product id, 20-35 device uuid, ASCII padded with zeros)
 * and the local name.
 */
public class ScanDataBean {
    private final int uuid;
    private final boolean bind;
    private final String productId;
    private final String devUuid;
    private final String localName;

    public ScanDataBean(byte[] scanRecord) {
        uuid = (scanRecord[5] & 0xFF) | ((scanRecord[6] & 0xFF) << 8);
        bind = scanRecord[11] != 0;
        productId = text(scanRecord, 12, 8);
        devUuid = text(scanRecord, 20, 16);
        // the local name (AD type 9) follows the service data, when present
        localName = scanRecord.length > 38 && scanRecord[37] == 9 ? text(scanRecord, 38, (scanRecord[36] & 0xFF) - 1) : null;
    }

    private static String text(byte[] record, int start, int len) {
        int end = Math.min(start + len, record.length);
        int n = start;
        while (n < end && record[n] != 0) {
            n++;
        }
        return new String(record, start, n - start, StandardCharsets.US_ASCII);
    }

    public int getUUID() {
        return uuid;
    }

    public boolean hasBind() {
        return bind;
    }

    public String getProductIdString() {
        return productId;
    }

    public String getDevUuid() {
        return devUuid;
    }

    public String getLocalName() {
        return localName;
    }
}
