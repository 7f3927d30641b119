/*
 * Formats bytes for display: a hex dump, and a version string built from two BCD bytes.
 */
package unnamed;

public class ByteFormatUtil {
    /**
     * bytes array to hex string
     *
     * @param data byte array
     * @return hex format string
     */
    public static String bytesToHexDisplay(byte[] data) {
        // Returns "" for null or empty input.
        if (data == null || data.length == 0) {
            return "";
        }

        StringBuilder stringBuilder = new StringBuilder(data.length);
        for (byte byteChar : data) {
            // Each byte becomes two uppercase hex digits plus a space, so {0x0A, 0xFF} gives "0A
            // FF " with a trailing space.
            stringBuilder.append(String.format("%02X ", byteChar));
        }
        return stringBuilder.toString();
    }

    /**
     * Needs exactly two bytes, or "" is returned. Each byte gives "high nibble, low nibble", and a
     * zero high nibble is dropped: {0x01, 0x23} gives "1.23" and {0x12, 0x05} gives "12.5".
     */
    public static String bcdToVersion(byte[] data) {
        String version = "";
        if (data != null && data.length == 2) {
            StringBuilder stringBuilder = new StringBuilder();
            // Masking with 0xF removes the sign extension of negative bytes.
            int num1 = (data[0] >> 4) & 0xF;
            int num2 = data[0] & 0xF;
            int num3 = (data[1] >> 4) & 0xF;
            int num4 = data[1] & 0xF;
            if (num1 > 0) {
                stringBuilder.append(num1);
            }
            stringBuilder.append(num2);
            stringBuilder.append(".");
            if (num3 > 0) {
                stringBuilder.append(num3);
            }
            stringBuilder.append(num4);
            version = stringBuilder.toString();
        }
        return version;
    }
 }
