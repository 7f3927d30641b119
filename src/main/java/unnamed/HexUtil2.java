/*
 * Converts between byte arrays, one-byte-per-char strings and hex text. bytesToHex writes
 * lowercase ASCII hex digits into a byte array, and hexToBytes parses hex digits in either case.
 * stringToBytes keeps only the low 8 bits of each char, so only Latin-1 text round-trips.
 */
package unnamed;

/**
 * Hex Conversion Ultilitly
 */
public class HexUtil2 {
    public static String bytesToString(byte[] asc){
        StringBuffer sb = new StringBuffer();
        char[] chars = new char[asc.length];
        // Negative bytes sign-extend, so byte −1 becomes char U+FFFF, not U+00FF.
        for(int i=0;i<asc.length;i++){ chars[i]=(char)asc[i]; }
        sb.append(chars);
        return sb.toString();
    }
    public static byte[] stringToBytes(String paramString){
        byte[] RT = new byte[paramString.length()];
        for(int i=0;i<paramString.length();i++){ RT[i]=(byte)paramString.charAt(i); }
        return RT;
    }
    public static byte[] bytesToHex(byte[] asc) {
        byte[] rt = new byte[asc.length*2];
        for(int i=0; i<asc.length; i++) {
            int abyte = asc[i];
            // Masking after the shift removes the sign extension. For example, 0xAB (−85) gives
            // high 0xA and low 0xB, written as "ab".
            int heigh = (abyte>>4)&0x0f;
            int low = abyte&0x0f;
            rt[i*2] = nibbleToHexChar(heigh);
            rt[i*2+1] = nibbleToHexChar(low);
        }
        return rt;
    }
    static private byte nibbleToHexChar(int i){
        if(i<10) return (byte) (i+48);//'0'-'9'
        else return (byte) (i+'a'-10);//'a'-'f'
    }
    /**
     * Only uppercase digits are in the map, which is why hexToBytes uppercases its input first. A
     * character outside the map gives −1.
     */
    static private byte hexCharToNibble(char c){
        String map = "0123456789ABCDEF";
        return (byte) map.indexOf(c);
    }
    public static byte[] hexToBytes(String s){
        byte[] rt =null;
        if(s==null || s.equals("")){ return rt;  }
        s = s.toUpperCase();
        // Two characters make one byte, so an odd trailing character is dropped. A null or empty
        // input returns null rather than an empty array.
        int len =s.length()/2 ;
        char[] chars = s.toCharArray();
        rt = new byte[len];
        for(int i=0;i<len;i++){
            rt[i] = (byte)(
                    hexCharToNibble(chars[i*2])<<4
                            | hexCharToNibble(chars[i*2+1])
            );
        }
        return rt;
    }
}
