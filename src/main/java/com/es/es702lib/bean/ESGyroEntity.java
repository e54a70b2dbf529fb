/*
 * Wraps one six-value motion sample: three gyro axes followed by three accelerometer axes, read
 * from an int array. Every constructed sample is logged at error level.
 */
package com.es.es702lib.bean;

import android.util.Log;

import java.io.Serializable;

public final class ESGyroEntity implements Serializable {
    private int gyroX;
    private int gyroY;
    private int gyroZ;
    private int accX;
    private int accY;
    private int accZ;

    /**
     * gyros must hold at least six elements: indices 0 to 2 are gyroX, gyroY and gyroZ, and 3 to 5
     * are accX, accY and accZ. A shorter array throws ArrayIndexOutOfBoundsException, and extra
     * elements are ignored.
     */
    public ESGyroEntity(int[] gyros) {
        gyroX = gyros[0];
        gyroY = gyros[1];
        gyroZ = gyros[2];
        accX = gyros[3];
        accY = gyros[4];
        accZ = gyros[5];
        Log.e("ESGyroEntity", "gyroX:" + gyroX + ";" + "gyroY:" + gyroY + ";" + "gyroZ:" + gyroZ + ";" + "accX:" + accX + ";" + "accY:" + accY + ";" + "accZ:" + accZ);
    }

    public int getGyroX() {
        return gyroX;
    }

    public int getGyroY() {
        return gyroY;
    }

    public int getGyroZ() {
        return gyroZ;
    }

    public int getAccX() {
        return accX;
    }

    public int getAccY() {
        return accY;
    }

    public int getAccZ() {
        return accZ;
    }


}
