/*
 * Runs a BLE scan and keeps one list of the devices seen, telling each listener when the list or
 * the scanning state changes. startScan clears the list and starts the scanner with this class's
 * callback. Each result becomes a SleepDevice702 and is merged into the list on the main thread.
 * stopScan ends the scan and reports that scanning is off.
 */
package com.es.es702lib.scanner;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;

import com.es.es702lib.baseble.BleConfig;
import com.es.es702lib.bean.SleepDevice702;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * BLE scanner for the SDK's devices. The device list reaches listeners on the main thread; each
 * device's SN is its advertised name. With the filter on, only devices that advertise the SDK's
 * service are kept.
 */
public class Scanner702 {
    public interface Listener {
        void onDeviceListUpdated(ArrayList<SleepDevice702> deviceList);

        void onScanning(boolean isScanning);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Listener> listeners = new ArrayList<>();
    /**
     * Changed on the main thread by the scan callback; listeners get this same list, not a copy.
     */
    private final ArrayList<SleepDevice702> devices = new ArrayList<>();
    /**
     * Read only when startScan begins a scan, so a change takes effect at the next start.
     */
    private boolean filter;
    private boolean scanning;

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            SleepDevice702 device = new SleepDevice702(result.getDevice(), result.getRssi());
            String name = result.getDevice().getName();
            device.setSn(name == null ? "" : name);
            if (result.getScanRecord() != null) {
                device.setScanRecord(result.getScanRecord().getBytes());
            }
            mainHandler.post(() -> {
                // indexOf relies on SleepDevice702's equals, so a repeat sighting that equals a
                // listed device replaces it, with its newer RSSI and scan record, instead of
                // adding a second entry.
                int index = devices.indexOf(device);
                if (index >= 0) {
                    devices.set(index, device);
                } else {
                    devices.add(device);
                }
                for (Listener listener : listeners) {
                    listener.onDeviceListUpdated(devices);
                }
            });
        }
    };

    public void setFilter(boolean filter) {
        this.filter = filter;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void startScan() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // With no adapter, Bluetooth off or no LE scanner, returns without scanning and without
        // telling listeners.
        if (adapter == null || !adapter.isEnabled() || adapter.getBluetoothLeScanner() == null) {
            return;
        }
        devices.clear();
        // A null filter list scans for every device.
        List<ScanFilter> filters = filter ? Collections.singletonList(new ScanFilter.Builder()
                .setServiceUuid(ParcelUuid.fromString(BleConfig.SERVICE_UUID)).build()) : null;
        adapter.getBluetoothLeScanner().startScan(filters, new ScanSettings.Builder().build(), scanCallback);
        setScanning(true);
    }

    public void stopScan() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothLeScanner scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
        // The scanner is only stopped when a scan was started, but listeners hear that scanning is
        // off in every case.
        if (scanner != null && scanning) {
            scanner.stopScan(scanCallback);
        }
        setScanning(false);
    }

    private void setScanning(boolean isScanning) {
        scanning = isScanning;
        for (Listener listener : listeners) {
            listener.onScanning(isScanning);
        }
    }
}
