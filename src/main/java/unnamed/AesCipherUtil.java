/*
 * Wraps the Tuya AESUtil so callers can AES-encrypt or decrypt with a raw key. Each method builds
 * its own AESUtil set to "AES" with the given key, so no state is shared between calls. Both
 * encrypt paths turn the payload into hex text and append one 0x00 byte before encrypting. The
 * decrypt path hex-encodes the cipher bytes before decrypting, then trims or rewrites the last
 * byte of the result.
 */
package unnamed;

import android.text.TextUtils;

import com.tuya.smart.android.common.utils.AESUtil;
import com.tuya.smart.android.common.utils.HexUtil;

public class AesCipherUtil {

    /**
     * bytes encrypt
     *
     * @param input  data to encrypt
     * @param aseKey encrypt key
     * @return encrypt string
     */
    public static String encryptBytes(byte[] input, byte[] aseKey) {
        AESUtil aesUtils = new AESUtil();
        aesUtils.setALGO("AES");
        aesUtils.setKeyValue(aseKey);
        // The payload goes in as hex characters, not raw bytes, and an extra slot is kept so a
        // 0x00 terminator can follow the last hex character.
        byte[] ascData = HexUtil2.bytesToHex(input);
        byte[] rawData = new byte[ascData.length + 1];
        System.arraycopy(ascData, 0, rawData, 0, ascData.length);
        rawData[rawData.length - 1] = 0x00;
        String encrypt = new String(rawData);
        String encryptOver = "";
        try {
            encryptOver = aesUtils.encrypt(encrypt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encryptOver;
    }

    /**
     * string encrypt
     *
     * @param input  data to encrypt
     * @param aseKey encrypt key
     * @return encrypt string
     */
    public static String encryptHexString(String input, byte[] aseKey) {
        AESUtil aesUtils = new AESUtil();
        aesUtils.setALGO("AES");
        aesUtils.setKeyValue(aseKey);
        // Parses the input string to bytes and re-encodes them as hex, so the same terminated hex
        // text is built as in encryptBytes.
        byte[] inputStringBytes = HexUtil2.stringToBytes(input);
        String inputTransfer = HexUtil.bytesToHexString(inputStringBytes);
        byte[] rawData = new byte[inputTransfer.getBytes().length + 1];
        System.arraycopy(inputTransfer.getBytes(), 0, rawData, 0, inputTransfer.getBytes().length);
        rawData[rawData.length - 1] = 0x00;
        String encrypt = new String(rawData);
        String encryptOver = "";
        try {
            encryptOver = aesUtils.encrypt(encrypt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encryptOver;
    }

    /**
     * bytes decrypt
     *
     * @param input   bytes to decrypt
     * @param aseKey  decrypt key
     * @param addZero true to replace the last character with '\0', false to drop it
     * @return decrypted string
     */
    public static String decryptToString(byte[] input, byte[] aseKey, boolean addZero) {
        AESUtil aesUtils = new AESUtil();
        aesUtils.setALGO("AES");
        aesUtils.setKeyValue(aseKey);
        // AESUtil.decrypt takes hex text, so the cipher bytes are hex-encoded first.
        String decrypt = HexUtil.bytesToHexString(input);
        String dec = null;
        try {
            dec = aesUtils.decrypt(decrypt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String ret = "";
        // A failed decrypt leaves dec null, and TextUtils.isEmpty treats null as empty, so the
        // method then returns "".
        if (!TextUtils.isEmpty(dec)) {
            if (!addZero) {
                // Drops the last byte: a 4-byte result keeps bytes 0 to 2.
                byte[] src = new byte[dec.getBytes().length - 1];
                System.arraycopy(dec.getBytes(), 0, src, 0, dec.getBytes().length - 1);
                ret = new String(src);
            } else {
                // Keeps the length but overwrites the last byte: a 4-byte result keeps bytes 0 to
                // 2 and sets byte 3 to 0x00.
                byte[] src = new byte[dec.getBytes().length];
                System.arraycopy(dec.getBytes(), 0, src, 0, dec.getBytes().length - 1);
                src[src.length - 1] = 0x00;
                ret = new String(src);
            }
        }
        return ret;
    }

}
