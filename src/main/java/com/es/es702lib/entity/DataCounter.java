/*
 * Gathers per-device connection state under one address. That state is the GATT handle, the write
 * characteristic, the received values and three helper utilities, each built for that address. The
 * class also keeps a rolling history of data volume. sumLength adds byte counts during one period,
 * updateLength closes the period by pushing the total to the front of the history, and getAverage
 * averages the newest entries.
 */
package com.es.es702lib.entity;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.es.es702lib.util.DataParseUtil;
import com.es.es702lib.util.OrderDeviceUtils;
import com.es.es702lib.util.ParseBluetoothUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class DataCounter {


    public BluetoothGatt bluetoothGatt;
    public String address = "";
    private LinkedList<Integer> linkedList = new LinkedList<>();
    private int dataLength = 0;
    /**
     * This is the cap on history entries. The newest values sit at the front and the oldest are
     * dropped from the back.
     */
    private int max = 10;
    public List<byte[]> values = new ArrayList<>();
    public BluetoothGattCharacteristic characteristicWrite;
    public ParseBluetoothUtil parseBluetoothUtil;
    public DataParseUtil dataParseUtil;
    public OrderDeviceUtils orderDeviceUtils;

    public DataCounter(String address) {
        this.address = address;
        parseBluetoothUtil = new ParseBluetoothUtil(address);
        dataParseUtil = new DataParseUtil(address);
        orderDeviceUtils = new OrderDeviceUtils(address);
    }

    /**
     * Averages at most size of the newest totals using integer division. For example, a history of
     * [30, 20, 10] with size 2 gives (30 + 20) / 2 = 25. An empty history, or a size of zero or
     * less, returns 0.
     */
    public int getAverage(int size) {
        int length = Math.min(linkedList.size(), size);
        int sum = 0;
        for (int i = 0; i < length; i++) {
            sum += linkedList.get(i);
        }
        if (length != 0) {
            return sum / length;
        } else {
            return 0;
        }
    }

    public void sumLength(int length) {
        dataLength += length;
    }

    /**
     * Pushes the running total and resets it to 0. Each call adds exactly one entry, so the size
     * can exceed max by one at most, and the trim drops the single oldest entry.
     */
    public void updateLength() {
        linkedList.addFirst(dataLength);
        dataLength = 0;
        if (linkedList.size() > max) {
            for (int i = 0; i < linkedList.size() - max; i++) {
                linkedList.removeLast();
            }
        }
    }

}
