/*
 * Parses a 4-byte upgrade result notice into a status and returns null for anything it does not
 * recognise.
 */
package com.tuya.ble.bean;

public class BLEOtaBean {
    public static final int STATUS_UPGRADE_SUCCESS = 0;
    public static final int STATUS_UPGRADE_FAIL = 1;

    private int mStatus = -1;

    private BLEOtaBean(int status) {
        this.mStatus = status;
    }

    public static BLEOtaBean CREATE(byte[] srcData) {
        BLEOtaBean bean = null;
        // Only arrays of exactly 4 bytes are accepted. The first three bytes must match data in
        // order; a mismatch breaks out with the status still -1. A fourth byte of 1 gives
        // STATUS_UPGRADE_SUCCESS and 2 gives STATUS_UPGRADE_FAIL. Any other value leaves the
        // status at -1, and no bean is built.
        if (srcData != null && srcData.length == 4) {
            byte[] data = {(byte) 0xAA, (byte) 0x55, (byte) 0xFF};
            int status = -1;
            for (int i = 0; i < 4; i++) {
                if (i != 3) {
                    if (data[i] != srcData[i]) {
                        break;
                    }
                } else {
                    switch (srcData[3]) {
                        case 1:
                            status = STATUS_UPGRADE_SUCCESS;
                            break;
                        case 2:
                            status = STATUS_UPGRADE_FAIL;
                            break;
                    }
                }
            }

            if (status != -1) {
                bean = new BLEOtaBean(status);
            }
        }
        return bean;
    }

    public int getStatus() {
        return mStatus;
    }
}
