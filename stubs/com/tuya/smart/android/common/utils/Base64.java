// Stand-in for the cloud SDK's Base64 helper: byte arrays in and out, without line breaks (the real SDK is not served).
package com.tuya.smart.android.common.utils;

public class Base64 {

    public static byte[] encodeBase64(byte[] data) {
        return android.util.Base64.encode(data, android.util.Base64.NO_WRAP);
    }

    public static byte[] decodeBase64(byte[] data) {
        return android.util.Base64.decode(data, android.util.Base64.NO_WRAP);
    }
}
