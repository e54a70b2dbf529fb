/*
 * Describes one parsed field: a code byte, an extended code that defaults to NO_CODE, its raw
 * value bytes, and apValue, which starts at -1.
 */
package com.es.es702lib.entity;

public class GearEntity {

    public static byte NO_CODE = -1;
    public static final byte RAW_DATA_CODE = -128;
    public static final byte POOR_SIGNAL_CODE = 2;
    public static final byte GYRO_CODE = -126;
    public static final byte AP_CODE = 17;
    public static final byte VERSION_CODE = 82;
    public static final byte NOISE_CODE = 2;

    public byte code = -1;
    public byte extended_code = NO_CODE;
    public byte[] value;
    public float apValue = -1;

}
