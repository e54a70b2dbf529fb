package com.es.es702lib.entity;

import android.bluetooth.BluetoothDevice;

/**
 * A scanned device with its signal strength.
 */
public class MainDeviceEntity {
    public BluetoothDevice device;
    public int rssi;

    public MainDeviceEntity(BluetoothDevice device, int rssi) {
        this.device = device;
        this.rssi = rssi;
    }
}
