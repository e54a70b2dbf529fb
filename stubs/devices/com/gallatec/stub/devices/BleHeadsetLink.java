package com.gallatec.stub.devices;

/*
 * Stand-in for the BLE radio between the app and the headset, on Robolectric's Bluetooth shadows:
 * makes a remote device whose GATT offers the SDK's service (fff0: notify fff1 with its 2902
 * descriptor, write fff2), connects when the app calls connectGatt, hands every written value to
 * the headset stand-in and delivers the headset's bytes as notifications.
 */

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.UUID;


public final class BleHeadsetLink {
    public static final String SERVICE = "0000fff0-0000-1000-8000-00805f9b34fb";
    public static final String NOTIFY = "0000fff1-0000-1000-8000-00805f9b34fb";
    public static final String WRITE = "0000fff2-0000-1000-8000-00805f9b34fb";
    public static final String CCCD = "00002902-0000-1000-8000-00805f9b34fb";

    private BleHeadsetLink() {
    }

    /** Makes the headset reachable at mac under the given name; returns its device. */
    public static BluetoothDevice install(String mac, String name, HeadsetStandIn headset) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(gatt -> open(gatt, headset));
        return device;
    }

    private static void open(BluetoothGatt gatt, HeadsetStandIn headset) {
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        BluetoothGattService service = new BluetoothGattService(UUID.fromString(SERVICE),
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(UUID.fromString(NOTIFY),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(UUID.fromString(CCCD), BluetoothGattDescriptor.PERMISSION_WRITE));
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(UUID.fromString(WRITE),
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        service.addCharacteristic(notify);
        service.addCharacteristic(write);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(notify);
        final BluetoothGattCallback app = shadow.getGattCallback();
        // GATT callbacks come through the main looper, as for a connectGatt given a main-thread
        // handler, a connection interval after the call that caused them.
        final Handler radio = new Handler(Looper.getMainLooper());
        shadow.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                radio.post(() -> app.onConnectionStateChange(g, status, newState));
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                radio.post(() -> app.onServicesDiscovered(g, status));
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                headset.receive(c.getValue());
                radio.postDelayed(() -> app.onCharacteristicWrite(g, c, status), 8);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                radio.post(() -> app.onDescriptorWrite(g, d, status));
            }
        });
        headset.attach(bytes -> {
            synchronized (notify) {
                notify.setValue(bytes);
                app.onCharacteristicChanged(gatt, notify);
            }
        });
        radio.post(gatt::connect);
    }
}
