// Stand-in for the cloud SDK's MD5Util: the MD5 digest of a text or a file, Base64 encoded (the real SDK is not served).
package com.tuya.smart.android.common.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

    public static String md5AsBase64(String text) {
        MessageDigest digest = md5();
        return new String(Base64.encodeBase64(digest.digest(text.getBytes(StandardCharsets.UTF_8))), StandardCharsets.US_ASCII);
    }

    public static String md5AsBase64(File file) throws IOException {
        MessageDigest digest = md5();
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
            }
        }
        return new String(Base64.encodeBase64(digest.digest()), StandardCharsets.US_ASCII);
    }

    private static MessageDigest md5() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
