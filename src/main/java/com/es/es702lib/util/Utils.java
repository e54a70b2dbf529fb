/*
 * Static helpers for the device code: hex and debug string formatting, keeping a scanned device
 * list sorted by signal strength, shifting a byte buffer's tail to the front, and decoding
 * integers and floats from device bytes in both big- and little-endian order. The gyro path runs
 * bytes2Floats, reArrange, bytes2Float and bytes2Int in that order.
 */
package com.es.es702lib.util;

import android.bluetooth.BluetoothDevice;

import com.es.es702lib.entity.MainDeviceEntity;

import java.util.List;

public class Utils {
    public static String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder();
        if (src == null || src.length <= 0) {
            return "";
        }
        for (int i = 0; i < src.length; i++) {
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
     * Prints the first len bytes as signed decimals, so 0xFF shows as -1.
     */
    public static String bytes2String(byte[] data, int len) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < len; i++) {
            stringBuilder.append(data[i] + " ");
        }
        return new String(stringBuilder);
    }

    public static final String floats2String(float[] data) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
            stringBuilder.append(i + "===>" + data[i] + ",   ");
        }
        return new String(stringBuilder);
    }

    public static String array2String(float[] temp) {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < temp.length; i++) {
            stringBuffer.append(temp[i] + ",   ");
        }
        return new String(stringBuffer);
    }

    /**
     * Matches by Bluetooth address only; device must not be null.
     */
    public static boolean isDeviceListContains(List<MainDeviceEntity> deviceList, BluetoothDevice device) {
        for (int i = 0; i < deviceList.size(); i++) {
            if (device.getAddress().equals(deviceList.get(i).device.getAddress())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Keeps the list in descending rssi order by inserting before the first entry with a weaker
     * signal, so equal values go after existing ones. E.g. rssi -60 into [-40, -70] lands at index
     * 1. Duplicates are not checked here.
     */
    public static MainDeviceEntity insertIntoList(List<MainDeviceEntity> deviceList, BluetoothDevice device, int rssi) {
        MainDeviceEntity mainDeviceEntity = new MainDeviceEntity(device, rssi);
        for (int i = 0; i < deviceList.size(); i++) {
            if (rssi > deviceList.get(i).rssi) {
                deviceList.add(i, mainDeviceEntity);
                return mainDeviceEntity;
            }
        }
        deviceList.add(mainDeviceEntity);
        return mainDeviceEntity;
    }

    /**
     * 将源数据向前移startIndex位
     *
     * @param buffer
     * @param startIndex 需要转换的起始位
     * @param endIndex   需要转换的结束位
     */
    public static void translateArrayData(byte[] buffer, int startIndex, int endIndex) {
        if (buffer == null) {
            return;
        }
        if (startIndex >= endIndex) {
            return;
        }
        for (int i = startIndex; i < endIndex; i++) {
            buffer[i - startIndex] = buffer[i];
        }
    }

    /**
     * Debug dump of data[start, end) as index-->signed value pairs.
     */
    public static String bytes2String(byte[] data, int start, int end) {
        String s = "";
        for (int i = start; i < end; i++) {
            s += i + "-->" + data[i] + ",  ";
        }
        return s;
    }

    public static String shorts2String(short[] data) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
            stringBuilder.append(i + "--->" + data[i] + ",   ");
        }
        return new String(stringBuilder);
    }

    public static final int FLOAT_LEN = 4;
    /**
     * The three gyro floats start at byte 12 and use bytes 12 to 23.
     */
    public static final int GYRO_ROLL_START = FLOAT_LEN * 3;
    public static final int GYRO_DATA_LEN = 3;

    /**
     * Reads three 4-byte groups from offset 12, swaps each pair of bytes within a group, then
     * reads the group little-endian as float bits; for group bytes b0 b1 b2 b3 the int is b2 b3 b0
     * b1 from high to low. data must hold at least 24 bytes.
     */
    public static final float[] bytes2Floats(byte[] data) {
        float[] finalData = new float[GYRO_DATA_LEN];
        byte gyroDatas[][] = new byte[GYRO_DATA_LEN][FLOAT_LEN];
        for (int i = 0; i < gyroDatas.length; i++) {
            for (int j = 0; j < gyroDatas[i].length; j++) {
                gyroDatas[i][j] = data[GYRO_ROLL_START + i * FLOAT_LEN + j];
            }
        }
        reArrange(gyroDatas);
        for (int i = 0; i < finalData.length; i++) {
            finalData[i] = bytes2Float(gyroDatas[i]);
        }
        return finalData;
    }

    /**
     * Swaps bytes in pairs, so each inner array must have an even length.
     */
    public static void reArrange(byte[][] data) {
        int len = data.length;
        for (int i = 0; i < len; i++) {
            for (int j = 0; j < data[i].length; j += 2) {
                byte temp = data[i][j];
                data[i][j] = data[i][j + 1];
                data[i][j + 1] = temp;
            }
        }
    }

    public static final float bytes2Float(byte[] data) {
        return Float.intBitsToFloat(bytes2Int(data));
    }

    /**
     * Little-endian: data[0] is the lowest byte, so 01 00 00 00 gives 1.
     */
    public static final int bytes2Int(byte[] data) {
        return ((data[3] & 0xFF) << 24) +
                ((data[2] & 0xFF) << 16) +
                ((data[1] & 0xFF) << 8) +
                (data[0] & 0xFF);
    }

    /**
     * Copies into a only as many values as both arrays hold.
     */
    public static void copyArray(float[] a, float[] b) {
        int value = Math.min(a.length, b.length);
        for (int i = 0; i < value; i++) {
            a[i] = b[i];
        }
    }

    /**
     * Big-endian; the compound additions narrow to short, so FF FE gives -2.
     */
    public static final short bytes2Short(byte[] data, int startIndex) {
        short value = 0;
        value += (data[startIndex] & 0xFF) << 8;
        value += data[startIndex + 1] & 0xFF;
        return value;
    }

    /**
     * Big-endian 16-bit two's complement: 0xFF, 0xFE gives 65534, which is at least 32768, so
     * 65536 is subtracted to give -2.
     */
    public static int bytes2Integer2(byte data0, byte data1) {
        int value = byte2Int(data0);
        value = (value << 8) + byte2Int(data1);
        if (value >= (0x1 << 15)) {
            value -= (0x1 << 16);
        }
        return value;
    }

    /**
     * Little-endian by powers of 256: 01 02 gives 1 + 2 * 256 = 513.
     */
    public static int bytesToInt(byte[] bytes) {
        int addr = 0;
        for (int i = 0; i < bytes.length; i++) {
            addr += Math.pow(256D, i) * byte2Int(bytes[i]);
        }
        return addr;
    }

    private static int byte2Int(byte data) {
        return 0xFF & data;
    }
}
