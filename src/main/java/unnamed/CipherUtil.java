/*
 * Wraps the library's AES helper so callers pass and get back strings with a string key. A null or
 * empty key, or any exception thrown by the helper, yields an empty string instead of an error.
 */
package unnamed;

import android.text.TextUtils;

import com.tuya.smart.android.common.utils.AESUtil;

public class CipherUtil {

    public static String encrypt(String plaintext, String k){
        String RT="";
        if (!TextUtils.isEmpty(k)) {
            AESUtil tck = new AESUtil();
            tck.setALGO("AES");
            // The key bytes come from the platform default charset, so both sides must use the
            // same key string.
            tck.setKeyValue(k.getBytes());
            try { RT=tck.encrypt(plaintext);
            } catch (Exception e){e.printStackTrace();}
        }
        return RT;
    }

    /**
     * A value made by encrypt decrypts only with the identical key string.
     */
    public static String decrypt(String ciphertext, String k) {
        String RT="";
        if (!TextUtils.isEmpty(k)) {
            AESUtil tck = new AESUtil();
            tck.setALGO("AES");
            tck.setKeyValue(k.getBytes());
            try {  RT=tck.decrypt(ciphertext);
            } catch (Exception e){e.printStackTrace();}
        }
        return RT;
    }

}
