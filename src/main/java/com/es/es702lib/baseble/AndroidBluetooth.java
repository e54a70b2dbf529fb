/*
 * Manages Bluetooth LE links to several devices at once through one process-wide instance, keyed
 * by MAC address in mapDataCounter. connect opens a GATT connection and registers a DataCounter.
 * The GATT callback then discovers services, stores the write characteristic and enables
 * notifications; on the main thread it either sends a version check or issues start commands,
 * depending on the device name. Outgoing bytes go through a per-device queue that writeValue
 * drains one write at a time, and onCharacteristicWrite clears isWrite so the next queued packet
 * goes out. Incoming notifications are counted and routed to each device's parser, while a
 * one-second timer reports the counters and requests RSSI for every entry.
 */
package com.es.es702lib.baseble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.es.es702lib.entity.DataCounter;
import com.es.es702lib.entity.GearPacket;
import com.es.es702lib.listener.OnCheckDeviceListener;
import com.es.es702lib.listener.OnConnectListener;
import com.es.es702lib.listener.OnDataListener;
import com.es.es702lib.model.DeviceWorkMode;
import com.es.es702lib.util.FileUtil;
import com.es.es702lib.util.HexStringUtils;
import com.es.es702lib.util.LogUtil;
import com.es.es702lib.util.OrderDeviceUtils;
import com.es.es702lib.util.ParseBluetoothUtil;
import com.es.es702lib.util.TimeUtils;
import com.es.es702lib.util.UtilSharedPreference;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class AndroidBluetooth {
    /**
     * Fixed command frames sent by checkVersion and openEeg; handleEEGData compares codeLast
     * against these exact array references to pick a parser.
     */
    private static final byte[] OPEN_EEG_DATA_ORDER = {-86, -86, 8, 64, 2, 0, 1, -68};
    private static final byte[] CHECK_VERSION_CODE = {-86, -86, 8, 81, 2, 0, 1, -85};

    public enum WorkMode {

        OPEN_EEG, UPDATE_FIRMWARE, SYNC_OFFLINE_REPORT, GET_FILE

    }

    /**
     * Static, so it is shared by every caller; connectAndSendOrder and enterOpenEEGMode set it to
     * OPEN_EEG.
     */
    private static WorkMode curWorkMode = WorkMode.SYNC_OFFLINE_REPORT;
    /**
     * Chunk size used by splitPackAndSend; it is public and non-final, so a change affects every
     * later split.
     */
    public static int PACKAGE_LENGTH = 20;
    /**
     * Pause in milliseconds between chunks in splitPackAndSend; volatile, so a value set from
     * another thread is seen by the sending loop.
     */
    public static volatile int firmwareSendingDelayMs = 10;
    private static boolean shouldExitUpdateFirmwareMode = false;
    /**
     * Last status recorded by initBleClient, one of NOT_SUPPORT_BLE, INIT_BLE_FAILED or
     * SUPPORT_BLE.
     */
    private int initBleStatus;

    /**
     * Initialization-on-demand holder: class loading creates the single instance on the first
     * getInstance call, exactly once and thread-safely.
     */
    private static class AndroidBleHolder {
        private static final AndroidBluetooth mInstance = new AndroidBluetooth();
    }

    public static AndroidBluetooth getInstance() {
        return AndroidBleHolder.mInstance;
    }

    public int getInitBleStatus() {
        return initBleStatus;
    }

    public void setInitBleStatus(int initBleStatus) {
        this.initBleStatus = initBleStatus;
    }

    private final String TAG = "AndroidBluetooth";
    private Context mContext;
    /**
     * Default adapter taken when the instance is built; it is null on hardware without Bluetooth,
     * which initBleClient reports as INIT_BLE_FAILED.
     */
    private BluetoothAdapter mBtAdapter = BluetoothAdapter.getDefaultAdapter();
    private BluetoothDevice mConnectingDevice = null;
    private BluetoothDevice mConnectedDevice = null;

    /**
     * Main-thread handler, so callbacks posted through it reach listeners on the UI thread rather
     * than on the binder thread that delivers GATT callbacks.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private DeviceWorkMode mDeviceWorkMode = DeviceWorkMode.USER;  // 设备工作模式

    /**
     * One DataCounter per MAC address, created in connect and removed on STATE_DISCONNECTED; the
     * GATT callback threads, the timer thread and callers all read and change it.
     */
    public Map<String, DataCounter> mapDataCounter = new ConcurrentHashMap<>();

    /**
     * True while a characteristic write is in flight; writeValue sets it and onCharacteristicWrite
     * clears it, so only one write is pending across all devices at a time.
     */
    private boolean isWrite = false;
    /**
     * Address of the most recent device to reach STATE_CONNECTED.
     */
    private String lastAddress = "";

    private BluetoothGattCallback mGattcallback = new BluetoothGattCallback() {

        // Counts each notification's bytes, then routes them: devices whose name starts with
        // umindlite go to handleEEGData and all others to the DataCounter's dataParseUtil. The
        // value is cloned so that later changes to the characteristic's buffer cannot alter the
        // bytes being parsed.
        @Override
        public void onCharacteristicChanged(final BluetoothGatt gatt,
                                            BluetoothGattCharacteristic characteristic) {
            // данные блютуз
            byte[] bleValue = characteristic.getValue();
            // clone 一份
            bleValue = bleValue.clone();
            // 处理数据
            BluetoothDevice bluetoothDevice = gatt.getDevice();
            String address = bluetoothDevice.getAddress();
            // Adds to the tally the one-second timer passes to updateLength and the check-device
            // listeners; this relies on connect having registered the address.
            mapDataCounter.get(address).sumLength(bleValue.length);

            if (isUmlDevice(bluetoothDevice)) {
                handleEEGData(bluetoothDevice.getAddress(), bleValue);
            } else {
                dealWithReceivedData(bluetoothDevice.getAddress(), bleValue);
            }


        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt,
                                         final BluetoothGattCharacteristic characteristic, final int status) {
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            android.util.Log.d(TAG, "onMtuChanged " + mtu + " " + status);
        }


        // 连接状态的回调
        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt,final int status,final int newState) {
            // The connecting and connected devices are single fields, so with several links they
            // reflect only the latest state change of any device.
            LogUtil.e(TAG, "status:"+status + " -> newState:" + newState);
            if(newState == BluetoothProfile.STATE_CONNECTING){
                //正在连接
                LogUtil.e(TAG, "CONNECTING");

                setConnectingDevice(gatt.getDevice());

            }else if(newState == BluetoothProfile.STATE_CONNECTED){
                //连接成功
                lastAddress = gatt.getDevice().getAddress();
                LogUtil.e(TAG, "CONNECTED: " + lastAddress);
                // Work continues in onServicesDiscovered, which finds the characteristics this
                // class writes to and listens on.
                gatt.discoverServices();
                setConnectedDevice(gatt.getDevice());
                //将通知变成 #已连接#
                notifyConnectionState(gatt, BleConfig.BLE_CONNECTED);

            }else if(newState == BluetoothProfile.STATE_DISCONNECTING){
                //断开连接中
                LogUtil.e(TAG, "DISCONNECTING");
                // Both device fields are cleared here, but listeners hear nothing until
                // STATE_DISCONNECTED.
                setConnectedDevice(null);
                setConnectingDevice(null);
            }
            else if(newState == BluetoothProfile.STATE_DISCONNECTED){
                //断开连接
                LogUtil.e(TAG, "DISCONNECTED");

                setConnectingDevice(null);
                // Closes the GATT client to free its resources; the entry is then dropped from
                // mapDataCounter so the same address can pass the containsKey check in connect
                // again.
                gatt.close();
                setConnectedDevice(null);
                notifyConnectionState(gatt, BleConfig.BLE_DISCONNECT);

                mapDataCounter.remove(gatt.getDevice().getAddress());
            }
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt gatt, int status) {
            // 发现服务 设置 Mtu
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // Requests a 255-byte MTU only after successful discovery; the scan below runs
                // whatever the status.
                setMtu(gatt, 255);
            }
            String address = gatt.getDevice().getAddress();

            List<BluetoothGattService> list = gatt.getServices();
            for (BluetoothGattService service : list) {
                LogUtil.e(TAG, "service:" + service.getUuid().toString());
                List<BluetoothGattCharacteristic> chList = service.getCharacteristics();
                for (BluetoothGattCharacteristic characteristic: chList) {
                    if (BleConfig.WRITE_CHARACTER_UUID.equals(characteristic.getUuid().toString())) {
                        // 找到 写特征值
                        mapDataCounter.get(address).characteristicWrite = characteristic;
                        // The follow-up runs on the main thread. Listeners learn the write
                        // characteristic exists, then after a 500 ms pause umindlite devices get
                        // checkVersion and the others get connectAndSendOrder. Both paths queue
                        // data through sendValue, which needs characteristicWrite to be set.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (onConnectListeners != null) {
                                    for (OnConnectListener onConnectListener : onConnectListeners)
                                        onConnectListener.onWriteCharaDiscovered();
                                }

                                try {
                                    Thread.sleep(500);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                BluetoothDevice device = gatt.getDevice();
                                LogUtil.i(TAG, "bluetoothDevice", device.getName());
                                if (isUmlDevice(device)) {
                                    checkVersion(gatt.getDevice().getAddress());
                                } else {
                                    connectAndSendOrder(address);
                                }

                            }
                        });

                    }
                    //加强 或者 为 notify 激活 这一业务中的特征值
                    if (BleConfig.NOTIFY_CHARACTER_UUID.equals(characteristic.getUuid().toString())
                            && (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
                        // 激活通知
                        gatt.setCharacteristicNotification(characteristic, true);
                        // Client Characteristic Configuration descriptor; writing
                        // ENABLE_NOTIFICATION_VALUE to it makes the peripheral send notifications,
                        // because setCharacteristicNotification alone only enables local delivery.
                        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID.fromString(BleConfig.DESCRIPTOR_UUID));
                        if (descriptor != null) {
                            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                            gatt.writeDescriptor(descriptor);
                            LogUtil.e(TAG,"激活通知属性");
                        }
                    }
                }
            }

        }

        // Completes the write handshake. Whatever the status, the in-flight flag is cleared and
        // writeValue starts the next queued packet from any device. Locking on the outer instance
        // matches the synchronized sendValue and writeValue, so the flag and the queues are not
        // changed mid-check.
        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic,
                                          final int status) {

            LogUtil.d(TAG, "onValueWrite",gatt.getDevice().getAddress(), status, HexStringUtils.bytesToHexString(characteristic.getValue()));

            synchronized (AndroidBluetooth.this) {
                isWrite  = false;
                writeValue();
            }
        }

        // Delivers the result of the readRemoteRssi call made by the timer; the value is forwarded
        // to connect listeners on the main thread.
        @Override
        public void onReadRemoteRssi(final BluetoothGatt gatt, final int rssi, int status) {
            super.onReadRemoteRssi(gatt, rssi, status);
            BluetoothDevice bluetoothDevice = gatt.getDevice();
            String address = bluetoothDevice.getAddress();
            notifyConnectedRssi(address, rssi);

        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);
        }
    };


    /**
     * Calls both RSSI overloads on each listener: the one without an address and the per-address
     * one.
     */
    private void notifyConnectedRssi(final String address, final int rssi) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (onConnectListeners != null) {
                    for (OnConnectListener onConnectListener : onConnectListeners) {
                        onConnectListener.onConnectedRssi(rssi);
                        onConnectListener.onConnectedRssi(address, rssi);
                    }
                }
            }
        });
    }

    /**
     * Stores the context later used by connectGatt and checks BLE support, both recording and
     * returning a BleConfig status. On success it starts a repeating one-second Timer that, for
     * each registered device, refreshes its counters, reports them to check-device listeners and
     * asks for RSSI. Each call starts a new timer.
     */
    public int initBleClient(Context context) {
        mContext = context;
        // 检查系统是否支持 BLE
        boolean ret = context.getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_BLUETOOTH_LE);
        if (!ret) {

            LogUtil.e("TAG", "手机不支持ble");
            setInitBleStatus(BleConfig.NOT_SUPPORT_BLE);
            return BleConfig.NOT_SUPPORT_BLE;
        }

        // mBtAdapter 可能为 null
        if (mBtAdapter == null) {
            setInitBleStatus(BleConfig.INIT_BLE_FAILED);
            return BleConfig.INIT_BLE_FAILED;
        }

        setInitBleStatus(BleConfig.SUPPORT_BLE);

        // Delay 0 and period 1000 ms; the task runs on the timer's own thread, so onCountData
        // reaches listeners off the main thread.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {

                for (DataCounter dataCounter : mapDataCounter.values()) {
                    dataCounter.updateLength();
                    notifyDataCounter(dataCounter);
                }

                // RSSI results arrive later through onReadRemoteRssi.
                for (DataCounter dataCounter : mapDataCounter.values()) {
                    // 读取信号强度
                    dataCounter.bluetoothGatt.readRemoteRssi();
                }

            }
        }, 0,1000);

        return BleConfig.SUPPORT_BLE;
    }

    public BluetoothAdapter getAdapter() {
        return mBtAdapter;
    }

    /**
     * Direct connection, with autoConnect off.
     */
    public boolean connect(String address) {
        return connect(address, false);
    }

    /**
     * Returns false for an empty address, an unknown device or an address already in
     * mapDataCounter; a malformed address makes getRemoteDevice throw. Otherwise it opens GATT,
     * registers a DataCounter holding the handle and returns true before the link is actually up.
     * Until STATE_DISCONNECTED removes the entry, a second connect to that address is refused.
     */
    public boolean connect(String address, boolean auto) {

        if (TextUtils.isEmpty(address)) {
            return false;
        }

        // 根据地址 拿到 蓝牙设备
        BluetoothDevice device = mBtAdapter.getRemoteDevice(address);
        if (device == null) {
            return false;
        }
        if (mapDataCounter.containsKey(address)) {
            return false;
        }

        // 通过 BluetoothGattCallback 这个回调 来 建立连接 拿到 gatt
        setConnectingDevice(device);
        BluetoothGatt bluetoothGatt = device.connectGatt(mContext, auto, mGattcallback);
        android.util.Log.i(TAG, "connectGatt " + address + " " + auto);
        DataCounter dataCounter = new DataCounter(address);
        dataCounter.bluetoothGatt = bluetoothGatt;
        mapDataCounter.put(address, dataCounter);

        return true;
    }

    /**
     * Queues bytes for one registered device and tries to start a write. Returns false if the GATT
     * handle or the write characteristic is not ready yet, which is the case before
     * onServicesDiscovered. Otherwise it returns writeValue's result, which is false while another
     * write is pending even though the bytes stay queued and go out later.
     */
    public synchronized boolean sendValue(String address, byte[] byteValue, boolean mustSend) {

        if (mapDataCounter.get(address).bluetoothGatt == null) {
            LogUtil.e(TAG, "mBluetoothGatt null");
            return false;
        }
        if (mapDataCounter.get(address).characteristicWrite == null) {
            LogUtil.e(TAG, "writeCh null");
            return false;
        }

        mapDataCounter.get(address).values.add(byteValue);
        LogUtil.d(TAG,"addValue " + address + " " + HexStringUtils.bytesToHexString(byteValue));

        boolean ret = writeValue();

        return ret;


    }


    /**
     * Starts at most one characteristic write across all devices: it walks the map, skips empty
     * queues and takes the head of the first non-empty queue in iteration order. On success it
     * sets isWrite and stops. If setValue or writeCharacteristic fails, the packet goes back to
     * the front and the next device is tried. Example: with queues A=[p1] and B=[p2], A iterated
     * first and no write pending, p1 is written and p2 waits for onCharacteristicWrite.
     */
    private synchronized boolean writeValue() {
        if (isWrite) {
            return false;
        }

        boolean ret = false;
        Set<String> keys = mapDataCounter.keySet();
        for (String address : keys) {
            //检查 值有没有
            List<byte[]> values = mapDataCounter.get(address).values;
            if (values.isEmpty()) {
                continue;
            }
            BluetoothGattCharacteristic writeCh = mapDataCounter.get(address).characteristicWrite;
            BluetoothGatt mBluetoothGatt = mapDataCounter.get(address).bluetoothGatt;

            byte[] value = values.remove(0);

            // 写入失败时 放回队首
            if (writeCh.setValue(value) && mBluetoothGatt.writeCharacteristic(writeCh)) {
                isWrite = true;
                ret = true;

                LogUtil.d(TAG,"writeValue",address + " " + HexStringUtils.bytesToHexString(value));
                break;
            } else {
                values.add(0,value);
                LogUtil.e(TAG,"writeValue", address + " " + HexStringUtils.bytesToHexString(value));
            }

        }
        return ret;
    }

    /**
     * Requests a disconnect, clears Android's cached GATT services through refresh and removes the
     * saved address from shared preferences. The map entry is left for the STATE_DISCONNECTED
     * callback to remove, and the address must already be registered.
     */
    public void disConnect(String address) {
        clearDeviceInfoCache();
        BluetoothGatt bluetoothGatt = mapDataCounter.get(address).bluetoothGatt;
        if (mBtAdapter != null && bluetoothGatt != null) {
            bluetoothGatt.disconnect();
            cleanBleCache(address);
            setConnectingDevice(null);
            android.util.Log.d(TAG, "disconnect");

            UtilSharedPreference.remove(mContext, BleConfig.DEVICE_ADDRESS);
        }
    }

    /**
     * Only asks each link to disconnect; map entries are removed later by the STATE_DISCONNECTED
     * callback.
     */
    public void disconnectAll() {
        Set<String> keys = mapDataCounter.keySet();
        for (String address : keys) {
            BluetoothGatt bluetoothGatt = mapDataCounter.get(address).bluetoothGatt;
            bluetoothGatt.disconnect();
        }
    }

    /**
     * Selects which start commands connectAndSendOrder sends after the next connection: USER or
     * FACTORY.
     */
    public void setDeviceWorkMode(DeviceWorkMode deviceWorkMode) {
        mDeviceWorkMode = deviceWorkMode;
    }

    public DeviceWorkMode getDeviceWorkMode() {
        return mDeviceWorkMode;
    }

    /**
     * Most recently connected device, or null after any device starts or finishes disconnecting.
     */
    public BluetoothDevice getConnectedDevice() {
        return mConnectedDevice;
    }
    public BluetoothDevice getConnectingDevice() {
        return mConnectingDevice;
    }

    private void setConnectingDevice(BluetoothDevice connectingDevice) {
        mConnectingDevice = connectingDevice;
    }

    private void setConnectedDevice(BluetoothDevice connectedDevice) {
        this.mConnectedDevice = connectedDevice;
    }

    /**
     * Registers the listener on both parsers of the device, so it receives data whichever path
     * handles that device's notifications; needs a prior connect for the address.
     */
    public void addOnDataListener(String address, OnDataListener dataListener) {
        mapDataCounter.get(address).dataParseUtil.addOnDataListener(dataListener);
        mapDataCounter.get(address).parseBluetoothUtil.addOnDataListener(dataListener);
    }

    public void removeOnDataListener(String address, OnDataListener dataListener) {
        mapDataCounter.get(address).dataParseUtil.removeOnDataListener(dataListener);
        mapDataCounter.get(address).parseBluetoothUtil.removeOnDataListener(dataListener);

    }

    /**
     * On API 21 and above, asks for high connection priority and the given MTU; the negotiated MTU
     * comes back in onMtuChanged, which only logs it.
     */
    private void setMtu(BluetoothGatt bluetoothGatt, int mtu) {
        // android lollipop 之后  才可以设置 否则无效
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            bluetoothGatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);
            Log.e(TAG, "setMtu " + bluetoothGatt.requestMtu(mtu));
        }
    }

    /**
     * 判断设备名是不是 umindlite 开头的
     */
    private boolean isUmlDevice(BluetoothDevice device) {
        // String.valueOf turns a null name into the text null, so a device without a name is
        // classed as non-umindlite instead of causing an exception.
        String lowerCaseDeviceName = String.valueOf(device.getName()).toLowerCase();
        if (lowerCaseDeviceName.startsWith("umindlite")) {
            return true;
        }
        return false;
    }

    /**
     * Last fixed command sent by checkVersion or openEeg, shared across all devices; handleEEGData
     * picks its parser from it.
     */
    private byte[] codeLast = new byte[0];

    /**
     * After checkVersion, each notification is parsed as a gear reply; after openEeg, the bytes
     * are appended to the EEG stream parser. For any other codeLast, including the initial empty
     * array, an empty GearPacket is still posted through onEventAsync.
     */
    private void handleEEGData(String address, byte[] bytes) {
        GearPacket result = new GearPacket();
        ParseBluetoothUtil mParseDataUtil = mapDataCounter.get(address).parseBluetoothUtil;

        // Reference comparison works because codeLast only ever holds one of the two constant
        // arrays or its initial empty array.
        if (codeLast == CHECK_VERSION_CODE) {
            result  = new GearPacket(mParseDataUtil.parseGearData(bytes));
        } else if (codeLast == OPEN_EEG_DATA_ORDER) {
            result = mParseDataUtil.addData(bytes);
        }

        mParseDataUtil.onEventAsync(result);
    }

    /**
     * Sends the version query to one device and switches EEG parsing to gear replies for every
     * umindlite device.
     */
    public void checkVersion(String address) {
        codeLast = CHECK_VERSION_CODE;
        sendValue(address, codeLast, true);
    }

    public void openEeg(String address) {
        codeLast = OPEN_EEG_DATA_ORDER;
        sendValue(address, codeLast, true);
    }

    // 链接后的处理
    private void connectAndSendOrder(String address) {
        // Start-up path for devices whose name does not start with umindlite. It sets the static
        // mode to OPEN_EEG, resets the parser's data list and asks for the serial number. It then
        // sends either the data-open command plus a status log line (USER) or the factory test
        // command (FACTORY).
        LogUtil.i(TAG, "connectAndSendOrder " + address);
        clearDeviceInfoCache();
        curWorkMode = WorkMode.OPEN_EEG;
        mapDataCounter.get(address).dataParseUtil.resetDataList();

        //2. 发送命令
        OrderDeviceUtils orderUtils = mapDataCounter.get(address).orderDeviceUtils;
        orderUtils.getDeviceSN();
        switch (mDeviceWorkMode) {
            case USER://普通模式
                orderUtils.openDatas();
                //2.1 存txt
                FileUtil.save2Data("硬件设备状态.txt", TimeUtils.getCurrentTimeInString() + ": inquireDeviceState" + "\n");
                Log.d(TAG, "发送普通模式获取状态");
                break;
            case FACTORY:
                Log.d(TAG, "发送工厂测试命令");
                orderUtils.sendFaTestCMD();
                break;
            default:
                break;
        }


    }

    private void dealWithReceivedData(String address, final byte[] bleValue) {
        mapDataCounter.get(address).dataParseUtil.dealValue(bleValue);
    }


    /**
     * Runs on the calling thread, the GATT callback thread here, not through mHandler; an empty
     * address is passed if gatt is null.
     */
    private void notifyConnectionState(BluetoothGatt gatt, final int bleConnCode) {
        if (onConnectListeners != null) {
            for (OnConnectListener onConnectListener : onConnectListeners)
                onConnectListener.onConnectStatus(gatt != null ?  gatt.getDevice().getAddress() : "",bleConnCode);
        }
    }

    /**
     * Calls the hidden BluetoothGatt.refresh method by reflection to drop Android's cached service
     * table for this device, so a later connection rediscovers services. Any failure, including a
     * missing method, is only logged.
     */
    public void cleanBleCache(String address) {
        final BluetoothGatt bluetoothGatt = mapDataCounter.get(address).bluetoothGatt;
        if (bluetoothGatt != null) {
            try {
                BluetoothGatt localBluetoothGatt = bluetoothGatt;
                Method localMethod = localBluetoothGatt.getClass().getMethod("refresh", new Class[0]);
                if (localMethod != null) {
                    localMethod.invoke(localBluetoothGatt, new Object[0]);
                }
            } catch (Exception localException) {
                Log.e(TAG, "An exception occured while refreshing device");
            }
        }
    }


    /**
     * Each add and remove checks contains first, so a listener is held at most once; these lists
     * are read from GATT, main and timer threads.
     */
    private List<OnConnectListener> onConnectListeners = new ArrayList<>();
    private List<OnCheckDeviceListener> onCheckDeviceListeners = new ArrayList<>();

    public void addOnConnectListener(OnConnectListener listener) {
        if (listener != null && !onConnectListeners.contains(listener)) {
            onConnectListeners.add(listener);
        }
    }

    public void removeOnConnectListener(OnConnectListener listener) {
        if (listener != null && onConnectListeners.contains(listener)) {
            onConnectListeners.remove(listener);
        }
    }

    /**
     * Static, so the mode can be changed without the instance.
     */
    public static void enterOpenEEGMode() {
        curWorkMode = WorkMode.OPEN_EEG;
    }

    /**
     * Splits the bytes into PACKAGE_LENGTH chunks, queues each with sendValue and sleeps
     * firmwareSendingDelayMs on the calling thread between them, then sends the remainder as one
     * last packet. For non-empty input the tail holds 1 to PACKAGE_LENGTH bytes. Example with
     * length 20: 45 bytes give chunks at 0 and 20, then a 5-byte tail from 40; 40 bytes give one
     * chunk and a 20-byte tail; an empty array sends one empty packet.
     */
    public void splitPackAndSend(String address, byte[] eegCode) {
        Log.d(TAG, "splitPackAndSend: bytes.length: " + eegCode.length);
        int i = 0;
        for (; i < eegCode.length - PACKAGE_LENGTH; i += PACKAGE_LENGTH) {
            byte[] mergedData = new byte[PACKAGE_LENGTH];
            System.arraycopy(eegCode, i, mergedData, 0, PACKAGE_LENGTH);
            sendValue(address, mergedData, true);
            try {
                Thread.sleep(firmwareSendingDelayMs);
            } catch (InterruptedException e) {
                e.printStackTrace();
                Log.e(TAG, "splitPackAndSend: ",e);
            }
        }
        // 最后一包 发送剩余的全部字节
        byte[] mergedData = new byte[eegCode.length - i];
        System.arraycopy(eegCode, i, mergedData, 0, mergedData.length);//拷贝的起始位置-i
        shouldExitUpdateFirmwareMode = false;
        sendValue(address, mergedData, true);
    }

    /**
     * Called from the timer thread once per second for each device.
     */
    private void notifyDataCounter(DataCounter dataCounter) {
        for (OnCheckDeviceListener listener : onCheckDeviceListeners) {
            if (listener != null) {
                listener.onCountData(dataCounter);
            }
        }
    }

    public void addOnCheckDeviceListener(OnCheckDeviceListener listener) {
        if (listener != null && !onCheckDeviceListeners.contains(listener)) {
            onCheckDeviceListeners.add(listener);
        }
    }

    public void removeOnCheckDeviceListener(OnCheckDeviceListener listener) {
        if (listener != null && onCheckDeviceListeners.contains(listener)) {
            onCheckDeviceListeners.remove(listener);
        }
    }

    private void clearDeviceInfoCache() {
    }




}
