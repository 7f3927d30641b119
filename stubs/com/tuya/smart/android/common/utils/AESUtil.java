// Stand-in for the cloud SDK's AESUtil: encrypts text to hex and decrypts hex to text with the given algorithm and key (the real SDK is not served).
package com.tuya.smart.android.common.utils;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AESUtil {
    private String algo = "AES";
    private byte[] keyValue;

    public void setALGO(String algo) {
        this.algo = algo;
    }

    public void setKeyValue(byte[] keyValue) {
        this.keyValue = keyValue;
    }

    /** The cipher text of the data's bytes, as hex. */
    public String encrypt(String data) throws Exception {
        return HexUtil.bytesToHexString(cipher(Cipher.ENCRYPT_MODE).doFinal(data.getBytes(StandardCharsets.UTF_8)));
    }

    /** The text whose cipher text the hex holds. */
    public String decrypt(String hex) throws Exception {
        return new String(cipher(Cipher.DECRYPT_MODE).doFinal(HexUtil.hexStringToBytes(hex)), StandardCharsets.UTF_8);
    }

    private Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance(algo);
        cipher.init(mode, new SecretKeySpec(keyValue, "AES"));
        return cipher;
    }
}
