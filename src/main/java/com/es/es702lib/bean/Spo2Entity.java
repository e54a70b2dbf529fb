/*
 * Stores three int readings named red, ir and green, fixed at construction and exposed only
 * through getters.
 */
package com.es.es702lib.bean;

public class Spo2Entity {

    private int red;
    private int ir;
    private int green;

    public Spo2Entity(int red, int ir, int green) {
        this.red = red;
        this.ir = ir;
        this.green = green;
    }

    public int getRed() {
        return red;
    }

    public int getIr() {
        return ir;
    }

    public int getGreen() {
        return green;
    }
}
