/*
 * Static helpers that convert between byte arrays and hex text, decode hex into ASCII text, and
 * turn a packed int into IPv4 dotted form with the low byte first. Each method stands alone and
 * keeps no state.
 */
package com.es.es702lib.util;

public class HexStringUtils {
    /**
     * 根据一个字节数组返回16进制的字符串
     */
    public static String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder();
        if (src == null || src.length <= 0) {
            return "";
        }
        for (int i = 0; i < src.length; i++) {
            // Masking makes negative bytes unsigned, and single digits get a leading zero, so 0x0A
            // gives "0a" and every byte gives exactly two characters.
            int v = src[i] & 0xFF;
            String s = Integer.toHexString(v);
            if (s.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(s);
        }
        String resultString = stringBuilder.toString();
        return resultString.toLowerCase();
    }

    /**
     * 根据16进制字符串返回字节数组
     */
    public static byte[] hexStringToBytes(String hexString) {
        // Null or empty input gives null rather than an empty array.
        if (hexString == null || hexString.equals("")) {
            return null;
        }
        hexString = hexString.toUpperCase();
        // Two characters make one byte, so an odd-length string drops its last character: "1f2"
        // gives the single byte 0x1F.
        int length = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] d = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
        }
        return d;
    }

    public static String toStringHex1(String s) {
        byte[] baKeyword = new byte[s.length() / 2];
        for (int i = 0; i < baKeyword.length; i++) {
            try {
                // Each pair parses as a hex byte, so "4142" decodes to "AB"; a pair that fails to
                // parse is logged and its byte stays zero.
                baKeyword[i] = (byte) (0xff & Integer.parseInt(s.substring(i * 2, i * 2 + 2), 16));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            s = new String(baKeyword, "ASCII");//使用哪种码
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * 将字符转成字节
     */
    private static byte charToByte(char c) {
        // The index in the uppercase digit table is the nibble value, which is why
        // hexStringToBytes uppercases its input first.
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

    //获取ip string 逆序
    public static String ipString(int ipInt) {
        StringBuilder sb = new StringBuilder();
        // Low byte first: 0x0100A8C0 gives 192.168.0.1.
        sb.append(ipInt & 0xFF).append(".");
        sb.append((ipInt >> 8) & 0xFF).append(".");
        sb.append((ipInt >> 16) & 0xFF).append(".");
        sb.append((ipInt >> 24) & 0xFF);
        return sb.toString();
    }

    public static int[] ipIntArray(int ipInt) {
        int[] ip = new int[4];
        ip[0] = ipInt & 0xFF;
        ip[1] = (ipInt >> 8) & 0xFF;
        ip[2] = (ipInt >> 16) & 0xFF;
        ip[3] = (ipInt >> 24) & 0xFF;
        return ip;
    }
}
