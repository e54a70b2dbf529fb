/*
 * Declares the abstract operations a Bluetooth backend must supply: adapter access, connect by
 * MAC, enabled check, sending bytes and disconnect.
 */
package com.es.es702lib.baseble;

import android.bluetooth.BluetoothAdapter;

public abstract class AbsBle {

    public abstract BluetoothAdapter getAdapter();

    public abstract void connect(String mac);

    public abstract boolean adapterEnabled();

    public abstract boolean sendValue(byte[] byteValue, boolean mustSend);

    public abstract void disConnect();

}
