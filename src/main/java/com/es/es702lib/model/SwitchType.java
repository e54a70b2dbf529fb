/*
 * Switch and SpO2 mode settings with their byte codes. Codes repeat across the two groups, for
 * example 0x00.
 */
package com.es.es702lib.model;

public enum SwitchType {
    SWITCH_ON(0x00),
    SWITCH_OFF(0x01),
    MODE_SPO2_NORMAL(0x00),   //normal mode
    MODE_SPO2_CALI(0x01),     //calibrate mode
    MODE_SPO2_HIGH(0x02);    //high mode

    private int value;

    SwitchType(int value){
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
