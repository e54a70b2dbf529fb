/*
 * Maps each command or data kind exchanged with the device to its one-byte protocol code. Senders
 * read the code through getValue, as SendControlOrder does when building a frame. Receivers turn a
 * code back into a constant with getType. Every listed code is distinct, so the reverse lookup is
 * unambiguous.
 */
package com.es.es702lib.model;

public enum ControlType {

    UNKNOWN(0), //未定义

    //上行数据
    POOR_SIGNAL_QUALITY(0x01),
    ATTENTION_ESENSE(0x02),
    MEDITATION_ESENSE(0x03),
    EEG_DATA(0x04),
    EEG_SUP_DATA(0x3B),
    PRESSURE_DATA(0x1C),
    THERMAL_DATA(0x1B),
    EEG_ALGO(0x05),
    GYRO_DATA(0x06),
    GYRO_ALGO(0x07),
    HR_SPO2_DATA(0x08),
    HR_SPO2_ALGO(0x09),
    HR_SPO2_SUP_ALGO(0x38),
    SPO2_COEFS(0x37),
    HR_SPO2_LOG(0x33),
    MIC_DATA(0x0A),
    MIC_ALGO(0x0B),
    GYRO_TEMP_DATA(0x0C),
    BODY_TEMP_DATA(0x0D),
    BATTERY_VAL_DATA(0X0E),
    BATTERY_SUP_DATA(0x3A),
    FIR_FILTER(0X0F),
    OFFLINE_MODE(0X10),
    SYS_TIME(0X11),
    UPDATA_FIRMWARE(0x12),

    INQUIRE_DEVICE_STATE(0x13), // state

    INQUIRE_DEVICE_HW_MSG(0x14), // hardware message
    INQUIRE_DEVICE_SW_MSG(0x15), // software message
    INQUIRE_DEVICE_SN_MSG(0x16), // serial number

    RECORD_REPORT(0x17),
    UPDATE_REPORT(0x18),

    UPDATE_NOTCH(0x1a),
    BATCH_CONTROL(0x20),
    POWER_OFF(0x21),


    HP_FILTER(0x30),
    LP_FILTER(0X31),
    CALIBRATE_MODE_SPO2(0X32),
    INQUIRE_SPO2_SW_MSG(0x36),
    DEVICE_STAGE(0X35),

    QUERY_FILE_RESULT(0xa0),
    SET_RATE(0xa1),

    QUERY_ENCRYPT_ID(0xe0),
    SEND_ENCRYPT_ID(0xe1),
    ENCRYPT_EEG(0xe4),

    PKG_SEQ(0xf1),
    PKG_NUMBER(0xf2),
    INFO_TEXT(0xf4),

    SERVER_PORT(0xc4);



    private int value;

    ControlType(int value){
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Scans all constants in declaration order. A code with no match, such as 0x40, yields UNKNOWN
     * rather than null, and 0 also yields UNKNOWN because that is its own code.
     */
    public static ControlType getType(int value){
        for(ControlType type:ControlType.values()){
            if(type.getValue() == value){
                return type;
            }
        }
        return UNKNOWN;
    }
}
