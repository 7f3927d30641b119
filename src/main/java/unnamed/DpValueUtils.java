package unnamed;

/**
 * Decoding of the bytes of a data point's value.
 */
public class DpValueUtils {

    /** A big-endian signed value of up to four bytes. */
    public static int bytesToInt(byte[] data) {
        int value = data.length > 0 && data[0] < 0 ? -1 : 0;
        for (byte b : data) {
            value = (value << 8) | (b & 0xFF);
        }
        return value;
    }
}
