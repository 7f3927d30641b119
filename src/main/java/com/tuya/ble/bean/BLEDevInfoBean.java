/*
 * Parses a fixed 43-byte block of device information out of a larger byte array. The block holds
 * two bytes of device version, two of protocol version, one flag byte, six random bytes and a
 * 32-byte auth key, in that order. The constructor copies each slice into its own array. The
 * getters expose the raw arrays, and the versions and key can also be rendered as text through
 * ByteFormatUtil and HexUtil2.
 */
package com.tuya.ble.bean;

import java.io.Serializable;

import unnamed.ByteFormatUtil;
import unnamed.HexUtil2;

public class BLEDevInfoBean implements Serializable {
    /**
     * Field widths in bytes. Their sum, 43, is the number of bytes the constructor needs from
     * startIndex on.
     */
    private static final int LENGTH_DEVIVE_VERSION = 2;
    private static final int LENGTH_PROTOCAL_VERSION = 2;
    private static final int LENGTH_FLAG = 1;
    private static final int LENGTH_RANDOM = 6;
    private static final int LENGTH_AUTH_KEY = 32;

    byte[] deviceVersion = new byte[LENGTH_DEVIVE_VERSION];
    byte[] protocalVersion = new byte[LENGTH_PROTOCAL_VERSION];
    int flag;
    byte[] random = new byte[LENGTH_RANDOM];
    byte[] authKey = new byte[LENGTH_AUTH_KEY];

    public BLEDevInfoBean(byte[] originalData, int startIndex) {
        int totalLength = LENGTH_DEVIVE_VERSION + LENGTH_PROTOCAL_VERSION + LENGTH_FLAG + LENGTH_RANDOM + LENGTH_AUTH_KEY;
        // Rejects null data, a negative start, or fewer than 43 bytes remaining. For example, a
        // 50-byte array allows startIndex from 0 up to 7.
        if (originalData == null || startIndex < 0 || originalData.length - startIndex < totalLength) {
            throw new IllegalArgumentException("device info out of range");
        }
        // Walks the 43 bytes once and picks the target array by cumulative offset: 0-1 device
        // version, 2-3 protocol version, 4 flag, 5-10 random, 11-42 auth key. For i = 12, the key
        // index is 12 - 2 - 2 - 1 - 6 = 1.
        for (int i = 0; i < totalLength; i++) {
            if (i < LENGTH_DEVIVE_VERSION) {
                deviceVersion[i] = originalData[i + startIndex];
            } else if (i < LENGTH_DEVIVE_VERSION + LENGTH_PROTOCAL_VERSION) {
                protocalVersion[i - LENGTH_DEVIVE_VERSION] = originalData[i + startIndex];
            } else if (i < LENGTH_DEVIVE_VERSION + LENGTH_PROTOCAL_VERSION + LENGTH_FLAG) {
                // The flag byte is widened with its sign, so byte values from 0x80 upward become
                // negative ints.
                flag = originalData[i + startIndex];
            } else if (i < LENGTH_DEVIVE_VERSION + LENGTH_PROTOCAL_VERSION + LENGTH_FLAG + LENGTH_RANDOM) {
                random[i - LENGTH_DEVIVE_VERSION - LENGTH_PROTOCAL_VERSION - LENGTH_FLAG] = originalData[i + startIndex];
            } else if (i < LENGTH_DEVIVE_VERSION + LENGTH_PROTOCAL_VERSION + LENGTH_FLAG + LENGTH_RANDOM + LENGTH_AUTH_KEY) {
                authKey[i - LENGTH_DEVIVE_VERSION - LENGTH_PROTOCAL_VERSION - LENGTH_FLAG - LENGTH_RANDOM] = originalData[i + startIndex];
            }
        }
    }

    /**
     * Returns the internal array itself, so a caller's writes change this bean.
     */
    public byte[] getDeviceVersion() {
        return deviceVersion;
    }

    public String getDeviceVersionString(){
        return ByteFormatUtil.bcdToVersion(deviceVersion);
    }

    public void setDeviceVersion(byte[] deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    public byte[] getProtocalVersion() {
        return protocalVersion;
    }

    public String getProtocalVersionString(){
        return ByteFormatUtil.bcdToVersion(protocalVersion);
    }

    public void setProtocalVersion(byte[] protocalVersion) {
        this.protocalVersion = protocalVersion;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public byte[] getRandom() {
        return random;
    }

    public void setRandom(byte[] random) {
        this.random = random;
    }

    public byte[] getAuthKey() {
        return authKey;
    }

    public void setAuthKey(byte[] authKey) {
        this.authKey = authKey;
    }

    public String getAuthKeyString(){
        return HexUtil2.bytesToString(getAuthKey());
    }

    @Override
    public String toString() {
        return "BLEDevInfoBean{" +
                "deviceVersion=" + getDeviceVersionString() +
                ", protocalVersion=" + getProtocalVersionString() +
                ", flag=" + flag +
                ", random=" + ByteFormatUtil.bytesToHexDisplay(getRandom()) +
                ", authKey=" + getAuthKeyString() +
                ", raw authKey=" + ByteFormatUtil.bytesToHexDisplay(getAuthKey()) +
                '}';
    }
}
