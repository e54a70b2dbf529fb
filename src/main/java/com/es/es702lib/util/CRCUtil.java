package com.es.es702lib.util;

/**
 * CRC-16/XMODEM (polynomial 0x1021, MSB first, initial value 0) for the firmware blocks.
 */
public class CRCUtil {
    /** Payload bytes of one firmware block; the device may change it in its first reply. */
    public static int ONE_LEN = 128;

    public static final int[] crc16tab = new int[256];

    static {
        for (int i = 0; i < 256; i++) {
            int crc = i << 8;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
            crc16tab[i] = crc & 0xffff;
        }
    }
}
