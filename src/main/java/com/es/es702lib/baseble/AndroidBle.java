/*
 * Keeps one BLE link to a device as a process-wide singleton. It connects through the platform
 * GATT API, finds the write and notify characteristics, and queues outgoing byte arrays so that a
 * new write starts only after the previous one completes or times out. Each notification is copied
 * and handed to a background HandlerThread; there the device name and the static work mode decide
 * whether the bytes feed live data parsing, a firmware upgrade, or a file download. Upgrade and
 * download share one framed block protocol: 3 header bytes, a payload and a 2-byte CRC, answered
 * with single ACK, NACK or CAN bytes. RSSI and upgrade callbacks are posted to the main Looper,
 * while connection-state callbacks run on the GATT callback thread.
 */
package com.es.es702lib.baseble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.es.es702lib.auth.AuthManager;
import com.es.es702lib.entity.GearPacket;
import com.es.es702lib.listener.OnConnectListener;
import com.es.es702lib.listener.OnGetDeviceFileListener;
import com.es.es702lib.listener.OnSysDeviceListener;
import com.es.es702lib.model.DeviceFileOrder;
import com.es.es702lib.model.DeviceWorkMode;
import com.es.es702lib.util.CRCUtil;
import com.es.es702lib.util.DataParseUtil;
import com.es.es702lib.util.FileUtil;
import com.es.es702lib.util.HexStringUtils;
import com.es.es702lib.util.LogUtil;
import com.es.es702lib.util.OrderUtils;
import com.es.es702lib.util.ParseBluetoothUtil;
import com.es.es702lib.util.TimeUtils;
import com.es.es702lib.util.UtilSharedPreference;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class AndroidBle extends AbsBle {
    public static final int OPEN_EEG_TYPE = 1;
    public static final int UPDATE_TYPE = 2;
    public static final int SYS_DATA_TYPE = 3;
    /**
     * Static, so the static enter...Mode helpers can switch it without an instance.
     * dealWithReceivedData reads it on the data thread for every notification to pick a parser.
     * connectAndSendOrder, a CAN byte and the final upgrade ACK all put it back to OPEN_EEG.
     */
    private static WorkMode curWorkMode = WorkMode.OPEN_EEG;
    private final String TAG = "ESAppAndroidBle";
    private Context mContext;
    private BluetoothAdapter mBtAdapter;
    private BluetoothGatt mBluetoothGatt;
    /**
     * Set in onServicesDiscovered when a characteristic matches BleConfig.WRITE_CHARACTER_UUID.
     * Until then writeValue refuses to send, and values queued through sendValue wait in the list.
     */
    private BluetoothGattCharacteristic writeCh = null;
    private BluetoothDevice mConnectingDevice = null;
    private BluetoothDevice mConnectedDevice = null;
    /**
     * Main-thread handler for listener callbacks and for the startup sequence that runs after the
     * write characteristic is found.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private DeviceWorkMode mDeviceWorkMode = DeviceWorkMode.USER;
    /**
     * The device info strings are emptied by clearDeviceInfoCache on every setup of a device that
     * is not isUml, on the final disconnect and in disConnect.
     */
    private String mSn = "";
    private String mFirmwareVersion = "";
    private String mHardwareVersion = "";
    private String spo2Version = "";
    private int initBleStatus;
    /**
     * Whatever AuthManager reports is forwarded unchanged to the device as the encrypted id; the
     * listener is registered in initBleClient.
     */
    private AuthManager.OnValidateListener onValidateListener = new AuthManager.OnValidateListener() {
        @Override
        public void onResponse(String response) {
            OrderUtils.sendEncryptId(response);
        }
    };
    /**
     * One background thread parses every received notification, in arrival order, off the GATT
     * callback thread; this class never quits it.
     */
    private HandlerThread mDataHt;
    private Handler mDataHandler;

    /**
     * Only AndroidBleHolder calls this, so the data thread is started exactly once per process.
     */
    private AndroidBle() {
        mDataHt = new HandlerThread("DataHT");
        mDataHt.start();
        mDataHandler = new Handler(mDataHt.getLooper());
    }

    public String getHardwareVersion() {
        return mHardwareVersion;
    }

    public void setHardwareVersion(String mHardwareVersion) {
        this.mHardwareVersion = mHardwareVersion;
    }

    public String getSpo2Version() {
        return spo2Version;
    }

    public void setSpo2Version(String spo2Version) {
        this.spo2Version = spo2Version;
    }

    public int getInitBleStatus() {
        return initBleStatus;
    }

    public void setInitBleStatus(int initBleStatus) {
        this.initBleStatus = initBleStatus;
    }

    /**
     * Stores and returns one of three BleConfig statuses: NOT_SUPPORT_BLE when the package manager
     * lacks the LE feature, INIT_BLE_FAILED when no adapter can be obtained, otherwise SUPPORT_BLE
     * after wiring AuthManager and DataParseUtil to the context. It must succeed before connect,
     * which dereferences mBtAdapter and passes mContext to connectGatt and to the preferences.
     */
    public int initBleClient(Context context) {
        mContext = context;
        // 判断设备是否支持ble
        if (!mContext.getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_BLUETOOTH_LE)) {
            LogUtil.e("TAG", "手机不支持ble");
            setInitBleStatus(BleConfig.NOT_SUPPORT_BLE);
            return BleConfig.NOT_SUPPORT_BLE;
        }
        // 初始化蓝牙
        final BluetoothManager bluetoothManager = (BluetoothManager) context
                .getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager != null) {
            mBtAdapter = bluetoothManager.getAdapter();
        }
        if (mBtAdapter == null) {
            setInitBleStatus(BleConfig.INIT_BLE_FAILED);
            return BleConfig.INIT_BLE_FAILED;
        }
        setInitBleStatus(BleConfig.SUPPORT_BLE);
        // 初始化认证管理
        AuthManager.getInstance().init(context);
        AuthManager.getInstance().addListener(onValidateListener);
        // 初始化数据处理工具类
        DataParseUtil.getInstance().init(context);
        return BleConfig.SUPPORT_BLE;
    }

    /**
     * Holder idiom: the JVM builds the instance on the first call, and class initialization
     * guarantees a single instance even when threads race.
     */
    public static AndroidBle getInstance() {
        return AndroidBleHolder.mInstance;
    }

    private static class AndroidBleHolder {
        private static final AndroidBle mInstance = new AndroidBle();
    }

    @Override
    public boolean adapterEnabled() {
        if (mBtAdapter != null) {
            return mBtAdapter.isEnabled();
        }
        return false;
    }

    @Override
    public BluetoothAdapter getAdapter() {
        return mBtAdapter;
    }

    @Override
    public void connect(String address) {
        connect(address, false);
    }

    /**
     * Every GATT client opened by connect, kept so that the next connect can close all of them
     * before opening another; after connect returns it holds just the new client.
     */
    private ArrayList<BluetoothGatt> alBluetoothGatt = new ArrayList<>();
    /**
     * Counts automatic reconnects after a disconnection. It is capped at 5 in
     * onConnectionStateChange and reset on a successful connection and in clearDeviceInfoCache.
     */
    private int countConnect = 0;

    /**
     * Synchronized on the instance, like the write-queue methods. An empty address returns
     * silently. Earlier clients are closed before the new one opens, and the address is saved
     * under device_address, which the disconnect branch of the GATT callback reads when it
     * reconnects.
     */
    public synchronized void connect(final String address, boolean isAutoConnect) {
        LogUtil.i(TAG, "connectGatt", address, isAutoConnect, countConnect);
        if (TextUtils.isEmpty(address)) {
            Log.d(TAG, "connect: address is invalid, return");
            return;
        }
        // BluetoothAdapter.getRemoteDevice throws IllegalArgumentException for a malformed address
        // instead of returning null, and nothing here catches it.
        BluetoothDevice remoteDevice = mBtAdapter.getRemoteDevice(address);
        if (remoteDevice == null) {
            Log.d(TAG, "remoteDevice null");
            return;
        }
        setConnectingDevice(remoteDevice);
        if (!alBluetoothGatt.isEmpty()) {
            Log.i(TAG, "alBluetoothGatt " + alBluetoothGatt.size());
            for (Iterator<BluetoothGatt> iterator = alBluetoothGatt.iterator(); iterator.hasNext(); ) {
                BluetoothGatt next = iterator.next();
                if (next != null) {
                    next.close();
                }
                iterator.remove();
            }
        }
        // 连接蓝牙设备
        mBluetoothGatt = remoteDevice.connectGatt(mContext, isAutoConnect, mGattcallback);
        alBluetoothGatt.add(mBluetoothGatt);
        UtilSharedPreference.saveString(mContext, "device_address", address);
    }

    /**
     * Asks for high connection priority and the given MTU. The logged value is the boolean from
     * requestMtu, and the granted MTU arrives later in onMtuChanged, which only logs it.
     */
    private void setMtu(int mtu) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBluetoothGatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);
            Log.e("ESAppAndroidBle", "蓝牙最大传输空间 ： " + mBluetoothGatt.requestMtu(mtu));
        }
    }

    /**
     * FIFO of payloads waiting for the device. It is a synchronized list because
     * clearDeviceInfoCache clears it without holding the instance lock, and runnableWrite puts a
     * timed-out value back at index 0.
     */
    private List<byte[]> values = Collections.synchronizedList(new LinkedList<>());

    @Override
    public synchronized boolean sendValue(byte[] value, boolean isWrite) {
        if (value.length > 0) {
            values.add(value);
            LogUtil.d(TAG, "addValue", values.size(), HexStringUtils.bytesToHexString(value));
        }
        return writeValue(isWrite);
    }

    /**
     * The value now being written, or an empty array when nothing is in flight. writeValue treats
     * a non-empty array as busy; onCharacteristicWrite and runnableWrite reset it.
     */
    public byte[] valueWriting = new byte[0];
    /**
     * Retries of the current value. It is reset after each completed write and on every connection
     * state change.
     */
    private int countRetry = 0;
    private Runnable runnableWrite = new Runnable() {
        @Override
        public void run() {
            // On timeout the value goes back to the head of the queue and is no longer in flight.
            // Once countRetry passes 3, the value is dropped and the count is reset.
            synchronized (AndroidBle.this) {
                // Starting from 0, the first three timeouts requeue the value (counts 1, 2 and 3)
                // and the fourth drops it, so one value is written at most four times.
                countRetry++;
                LogUtil.i(TAG, "retryValue", countRetry, HexStringUtils.bytesToHexString(valueWriting));
                if (countRetry > 3) {
                    valueWriting = new byte[0];
                    countRetry = 0;
                } else {
                    values.add(0, valueWriting);
                    valueWriting = new byte[0];
                }
                // In both cases the queue is pumped again, so the requeued value or the next one
                // goes out.
                writeValue(true);
            }
        }
    };

    /**
     * Takes the head of the queue and writes it only when a client and write characteristic exist
     * and nothing is in flight. The value stays in valueWriting until onCharacteristicWrite or
     * runnableWrite clears it.
     */
    private synchronized boolean writeValue(boolean isWrite) {
        if (mBluetoothGatt == null) {
            LogUtil.e(TAG, "mBluetoothGatt null");
            return false;
        }
        if (writeCh == null) {
            LogUtil.e(TAG, "writeCh null");
            return false;
        }
        if (valueWriting != null && valueWriting.length > 0) {
            LogUtil.e(TAG, "valueWriting has");
            return false;
        }
        if (values.isEmpty()) {
            LogUtil.e(TAG, "values null");
            return false;
        }
        valueWriting = values.remove(0);
        // When isWrite is false or setValue fails, the head has already moved into valueWriting,
        // and a read of the same characteristic is issued instead of a write.
        if (isWrite && writeCh.setValue(valueWriting)) {
            // The 3-second timeout is posted before the write, so even a very fast
            // onCharacteristicWrite finds it and cancels it.
            handler.postDelayed(runnableWrite, 3000);
            mBluetoothGatt.writeCharacteristic(writeCh);
            LogUtil.w(TAG, "writeValue", values.size(), HexStringUtils.bytesToHexString(valueWriting));
        } else {
            mBluetoothGatt.readCharacteristic(writeCh);
            return false;
        }
        return true;
    }

    /**
     * Platform callbacks arrive on a binder thread. State changes and write completions are
     * handled inline; notifications are copied and posted to mDataHandler.
     */
    private BluetoothGattCallback mGattcallback = new BluetoothGattCallback() {

        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, int status,
                                            int newState) {
            LogUtil.e(TAG, "onConnectionStateChange", gatt.getDevice().getName(), status, newState);

            // Any state change resets countRetry, so a new link starts the retry count of its
            // first write at zero.
            countRetry = 0;
            if (newState == BluetoothProfile.STATE_CONNECTING) {
                setConnectingDevice(gatt.getDevice());
            } else if (newState == BluetoothProfile.STATE_CONNECTED) {
                // Device setup does not start here; it waits for onServicesDiscovered to find the
                // write characteristic.
                DataParseUtil.getInstance().finishPlayUIRawData();
                gatt.discoverServices();
                setConnectedDevice(gatt.getDevice());
                notifyConnectionState(gatt, BleConfig.BLE_CONNECTED);
                countConnect = 0;
            } else if (newState == BluetoothProfile.STATE_DISCONNECTING) {
                setConnectedDevice(null);
                setConnectingDevice(null);
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // Reconnects up to 5 times, 1 s apart, with the address saved by connect. If each
                // retry ends in disconnection too, countConnect reaches 5, and the sixth
                // disconnect closes the client and reports BLE_DISCONNECT. disConnect removes the
                // saved address first, so a requested disconnect goes straight to the final
                // branch.
                final String address = UtilSharedPreference.getStringValue(mContext, "device_address", "");
                if (countConnect < 5 && !address.isEmpty()) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AndroidBle.this.connect(address, false);
                        }
                    }, 1000);
                    countConnect++;
                } else {
                    setConnectingDevice(null);
                    setConnectedDevice(null);
                    if (mBluetoothGatt != null) {
                        mBluetoothGatt.close();
                    }
                    mBluetoothGatt = null;
                    DataParseUtil.getInstance().finishPlayUIRawData();
                    clearDeviceInfoCache();
                    notifyConnectionState(gatt, BleConfig.BLE_DISCONNECT);
                }
            }
        }

        // The status argument is ignored, and every characteristic of every service is checked. A
        // write match stores writeCh and schedules the startup sequence. A notify match turns on
        // local delivery and writes the standard Client Characteristic Configuration descriptor
        // (0x2902), which asks the peripheral to start notifying.
        @Override
        public void onServicesDiscovered(final BluetoothGatt gatt, int status) {
            // "service:" 服务
            for (BluetoothGattService service : gatt.getServices()) {
                LogUtil.e(TAG, "service:" + service.getUuid().toString());
                for (BluetoothGattCharacteristic characteristic : service
                        .getCharacteristics()) {
                    if (BleConfig.WRITE_CHARACTER_UUID.equals(characteristic
                            .getUuid().toString())) {
                        writeCh = characteristic;
                        // On the main Looper, listeners first hear onWriteCharaDiscovered. After a
                        // 500 ms sleep on that thread, an isUml device gets checkVersion and any
                        // other device gets the connectAndSendOrder sequence.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (onConnectListeners != null) {
                                    for (OnConnectListener onConnectListener : onConnectListeners) {
                                        onConnectListener.onWriteCharaDiscovered();
                                    }
                                }
                                try {
                                    Thread.sleep(500);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                LogUtil.i(TAG, "WRITE_CHARACTER_UUID" + isUml(gatt));
                                if (isUml(gatt)) {
                                    checkVersion();
                                } else {
                                    connectAndSendOrder();
                                }
                            }
                        });

                    }
                    if (BleConfig.NOTIFY_CHARACTER_UUID.equals(characteristic
                            .getUuid().toString())) {
                        if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
                            // setCharacteristicNotification only enables delivery inside the
                            // phone; the descriptor write below is what the peripheral sees.
                            mBluetoothGatt.setCharacteristicNotification(characteristic,
                                    true);
                            BluetoothGattDescriptor descriptor = characteristic
                                    .getDescriptor(UUID
                                            .fromString("00002902-0000-1000-8000-00805f9b34fb"));
                            if (descriptor != null) {
                                descriptor
                                        .setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                                mBluetoothGatt.writeDescriptor(descriptor);
                                LogUtil.e(TAG, "激活通知属性");
                            }
                        }
                    }
                }
            }

        }

        // Any completion, even a failed status, counts as done. The timeout is cancelled, the
        // in-flight slot is cleared and the next queued value is written, so this callback is what
        // keeps the queue moving.
        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt,
                                          final BluetoothGattCharacteristic characteristic,
                                          final int status) {
            LogUtil.w(TAG, "onValueWrite", status, HexStringUtils.bytesToHexString(characteristic.getValue()));
            handler.removeCallbacks(runnableWrite);
            synchronized (AndroidBle.this) {
                valueWriting = new byte[0];
                countRetry = 0;
                writeValue(true);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt,
                                         final BluetoothGattCharacteristic characteristic, final int status) {
        }

        @Override
        public void onCharacteristicChanged(final BluetoothGatt gatt,
                                            BluetoothGattCharacteristic characteristic) {
            // The characteristic's value array can be replaced by a later notification before the
            // data thread runs, so a private copy is handed over.
            final byte[] bleValue = characteristic.getValue().clone();
            mDataHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (isUml(gatt)) {
                        handleEEGData(bleValue);
                    } else {
                        dealWithReceivedData(bleValue);
                    }
                }
            });
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, final int rssi, int status) {
            super.onReadRemoteRssi(gatt, rssi, status);
            // This answers readRemoteRssi issued by requestReadConnectedDeviceRssi.
            notifyConnectedRssi(rssi);
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            Log.d(TAG, "onMtuChanged " + mtu + " " + status);
        }

    };

    /**
     * Clears the cached info and the saved address before disconnecting, so the DISCONNECTED
     * callback takes the final branch instead of reconnecting. cleanBleCache runs while the client
     * is still open.
     */
    @Override
    public void disConnect() {
        clearDeviceInfoCache();
        if (mBtAdapter != null && mBluetoothGatt != null) {
            mBluetoothGatt.disconnect();
            cleanBleCache();
            setConnectingDevice(null);
            LogUtil.e(TAG, "disconnect");
            UtilSharedPreference.remove(mContext, "device_address");
        }
    }

    /**
     * Resets per-connection state: upgrade frame index, queued writes, device info strings, saved
     * address and reconnect count. It runs from disConnect, from the final disconnect branch, and
     * from connectAndSendOrder at each setup.
     */
    private void clearDeviceInfoCache() {
        packIndex = 0;
        values.clear();
        setSn("");
        setFirmwareVersion("");
        setSpo2Version("");
        UtilSharedPreference.remove(mContext, "device_address");
        countConnect = 0;
    }

    public void setDeviceWorkMode(DeviceWorkMode deviceWorkMode) {
        this.mDeviceWorkMode = deviceWorkMode;
    }

    public DeviceWorkMode getDeviceWorkMode() {
        return mDeviceWorkMode;
    }

    public BluetoothDevice getConnectedDevice() {
        return mConnectedDevice;
    }

    public BluetoothDevice getConnectingDevice() {
        return mConnectingDevice;
    }

    private void setConnectingDevice(BluetoothDevice connectingDevice) {
        this.mConnectingDevice = connectingDevice;
    }

    private void setConnectedDevice(BluetoothDevice connectedDevice) {
        this.mConnectedDevice = connectedDevice;
    }

    public void setSn(String sn) {
        this.mSn = sn;
    }

    public String getSn() {
        return mSn;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.mFirmwareVersion = firmwareVersion;
    }

    public String getFirmwareVersion() {
        return mFirmwareVersion;
    }

    public void requestReadConnectedDeviceRssi() {
        if (mBluetoothGatt != null) {
            mBluetoothGatt.readRemoteRssi();
        }
    }

    /**
     * Setup for devices that are not isUml. It clears cached info, returns parsing to OPEN_EEG and
     * resets DataParseUtil's list and the auth count, then queues the SN request and a
     * mode-dependent command. USER opens the data stream and appends a line to the status file;
     * FACTORY sends the factory test command.
     */
    private void connectAndSendOrder() {
        clearDeviceInfoCache();
        curWorkMode = WorkMode.OPEN_EEG;
        DataParseUtil.getInstance().resetDataList();
        // 发送蓝牙sn号
        OrderUtils.getDeviceSN();
        // 测试认证计数归零
        AuthManager.getInstance().resetAuth();
        switch (mDeviceWorkMode) {
            case USER:
                OrderUtils.openDatas();
                FileUtil.save2Data("硬件设备状态.txt", TimeUtils.getCurrentTimeInString() + ": inquireDeviceState" + "\n");
                Log.d(TAG, "发送普通模式获取状态");
                break;
            case FACTORY:
                Log.d(TAG, "发送工厂测试命令");
                OrderUtils.sendFaTestCMD();
                break;
            default:
                break;
        }
    }


    /**
     * Runs on the data thread for devices that are not isUml and dispatches on curWorkMode. In
     * UPDATE_FIRMWARE, a notification whose hex starts with 43 is the device's start request, and
     * only its first byte is handled as a code, with the whole array as parameters. Other
     * notifications are walked byte by byte, and only after the upgrade has started. In both
     * transfer modes a single 04 byte ends the transfer; anything else goes to the frame parser.
     */
    public void dealWithReceivedData(final byte[] value) {
        switch (curWorkMode) {
            case UPDATE_FIRMWARE:
                String s = HexStringUtils.bytesToHexString(value);
                Log.d(TAG, "UPDATE_FIRMWARE: " + s);
                if (!TextUtils.isEmpty(s) && s.startsWith("43")) {
                    Log.d(TAG, "dealWithReceivedData UPDATE_FIRMWARE first");
                    dealValue(value[0], true, value);
                } else {
                    if (bStartUpgrade) {
                            Log.d(TAG, "dealWithReceivedData UPDATE_FIRMWARE not first");
                        dealFirmwareUpgradeResp(value, false);
                    }
                }
                break;
            case SYNC_OFFLINE_REPORT:
                String result = HexStringUtils.bytesToHexString(value);
                if (!TextUtils.isEmpty(result) && result.equals("04")) {
                    Log.e(TAG, "onDeviceStatus~~ 结束");
                    dealSysValue(value, true);
                } else {
                    dealSysValue(value, false);
                }
                break;
            case GET_FILE:
                String result2 = HexStringUtils.bytesToHexString(value);
                if (!TextUtils.isEmpty(result2) && result2.equals("04")) {
                    dealGetFileValue(value, true);
                } else {
                    dealGetFileValue(value, false);
                }
                break;
            case OPEN_EEG:
                DataParseUtil.getInstance().dealValue(value);
                break;
        }
    }




    /**
     * Called directly on the GATT callback thread, not posted to the main Looper like the RSSI and
     * upgrade notices. A null gatt reports an empty address.
     */
    private void notifyConnectionState(BluetoothGatt gatt, int state) {
        if (onConnectListeners != null) {
            for (OnConnectListener onConnectListener : onConnectListeners) {
                onConnectListener.onConnectStatus(gatt != null ? gatt.getDevice().getAddress() : "", state);
            }
        }
    }

    /**
     * Calls the hidden BluetoothGatt.refresh method through reflection to drop the platform's
     * cached service table for the device. Any failure, including the method not existing, is
     * logged and ignored.
     */
    public void cleanBleCache() {
        if (mBluetoothGatt != null) {
            try {
                BluetoothGatt localBluetoothGatt = mBluetoothGatt;
                Method localMethod = localBluetoothGatt.getClass().getMethod(
                        "refresh");
                if (localMethod != null) {
                    localMethod.invoke(localBluetoothGatt);
                }
            } catch (Exception e) {
                Log.e(TAG, "An exception occured while refreshing device");

            }
        }
    }

    /**
     * addOnConnectListener rejects null and duplicates; removal is ignored for listeners that are
     * not present.
     */
    private List<OnConnectListener> onConnectListeners = new ArrayList<>();

    public void addOnConnectListener(OnConnectListener listener) {
        if (listener != null) {
            if(onConnectListeners.contains(listener)) return;
            onConnectListeners.add(listener);
        }
    }

    public void removeOnConnectListener(OnConnectListener listener) {
        if (listener != null) {
            if(!onConnectListeners.contains(listener)) return;
            onConnectListeners.remove(listener);
        }
    }

    /**
     * These static switches change only which parser handles the notifications that follow; they
     * send nothing to the device.
     */
    public static void enterSyncOfflineReportMode() {
        curWorkMode = WorkMode.SYNC_OFFLINE_REPORT;
    }

    public static void enterOpenEEGMode() {
        curWorkMode = WorkMode.OPEN_EEG;
    }

    public static void enterUpdateFirmwareMode() {
        curWorkMode = WorkMode.UPDATE_FIRMWARE;
    }

    public static void enterGetFileMode() {
        curWorkMode = WorkMode.GET_FILE;
    }

    public boolean inUpdateFirmwareMode() {
        return WorkMode.UPDATE_FIRMWARE.equals(curWorkMode);
    }

    private static String targetFilename;

    /**
     * 设置下载的离线数据文件名称
     */
    public static void setTargetFilename(String filename) {
        String sn = AndroidBle.getInstance().getSn();
        if (TextUtils.isEmpty(sn)) {
            if (AndroidBle.getInstance().getConnectedDevice() != null &&
                    AndroidBle.getInstance().getConnectedDevice().getName() != null) {
                sn = AndroidBle.getInstance().getConnectedDevice().getName();
                sn = sn.substring(Math.max(0, sn.length() - 4), sn.length());
            } else {
                sn = "unknown";
            }
        }
        AndroidBle.targetFilename = String.format(Locale.CHINA, "%s_%s", sn, filename.replace("/", "_"));
    }

    public static String getTargetFilename() {
        return targetFilename;
    }

    /*升级-----------------start------------------*/
    public static final byte ACK = 0x06;

    public static final byte NACK = 0x15;
    /*简单结束*/
    private static final byte CAN = 0x18;
    /*EOF*/
    public static final byte CTRLZ_VALUE = 0x1A;
    private final byte START_SENDING_CODE = 0x43;
    public static final byte END_UPDATE = 0x04;

    public static final byte PACKAGE_HEAD = 0x01;

    /**
     * Size of each BLE write when a frame is split. It starts at 20 and is replaced by the value
     * the device sends in its start request.
     */
    public static int PACKAGE_LENGTH = 20;

    /**
     * Upgrade frames built by parsePackets. firmwareData keeps the raw image so the frames can be
     * rebuilt when the device announces other sizes.
     */
    private ArrayList<byte[]> firmwareList;
    private byte[] firmwareData = new byte[0];
    /**
     * Makes notifyUpdateComplete tell listeners only once per upgrade; updateFirmware re-arms it.
     */
    private boolean hasSendComplete = false;
    /**
     * Frame overhead: 3 header bytes plus 2 CRC bytes.
     */
    public static final int OTHER_LENGTH = 5;
    /**
     * True from the first frame sent until completion is notified; while it is false, byte-wise
     * upgrade responses are ignored.
     */
    private boolean bStartUpgrade = false;

    private List<IFirmwareListener> updateFirmwareListenerList = new ArrayList<>();

    public interface IFirmwareListener {
        public void onUpdateCompleted(boolean isSuccess);

        /**
         * Delivered on the main Looper with the frame count and the number of frames acknowledged
         * so far.
         */
        public void onUpdateProgress(int total, int current);
    }

    public enum WorkMode {
        OPEN_EEG,
        UPDATE_FIRMWARE,
        SYNC_OFFLINE_REPORT,
        GET_FILE
    }

    public void addUpdateFirmwareListener(IFirmwareListener listener) {
        if (null != updateFirmwareListenerList && !updateFirmwareListenerList.contains(listener)) {
            updateFirmwareListenerList.add(listener);
        }
    }

    public void removeUpdateFirmwareListener() {
        if (updateFirmwareListenerList != null) {
            updateFirmwareListenerList.clear();
        }
    }

    /**
     * Each byte of a notification is treated as its own response code, in order; bytes that match
     * no code fall through the switch.
     */
    private void dealFirmwareUpgradeResp(byte[] bytes, boolean first) {

        for (byte b : bytes) {
            dealValue(b, first, bytes);
        }

    }

    /**
     * Index into firmwareList of the frame most recently sent. It is reset by updateFirmware, by
     * clearDeviceInfoCache and when the start request arrives.
     */
    public static int packIndex = 0;
    /**
     * Set once the end byte is queued, so the next ACK means the device accepted the whole image;
     * splitPackAndSend clears it.
     */
    private static boolean shouldExitUpdateFirmwareMode = false;

    /**
     * Drives the sending side of the upgrade from one response byte from the device.
     */
    private void dealValue(byte b, boolean isFirst, byte[] bytes) {
        switch (b) {
            case START_SENDING_CODE://首个应答 开始发送
                Log.d(TAG, " 开始升级");

                if (firmwareList != null && firmwareList.size() > 0) {
                    Log.e(TAG, "isFirst = " + isFirst + " " + bytes.length);
                    if (isFirst) {
                        if (bytes.length >= 4) {
                            // A start request can carry parameters: bytes 1 and 2 give the payload
                            // size per frame, little-endian, and byte 3 gives the BLE chunk size,
                            // made unsigned by adding 256 modulo 256. Example: 43 00 04 F4 gives
                            // oneLen 4 × 256 = 1024 and chunk length 244, and the frames are
                            // rebuilt with those sizes.
                            int oneLen = ((bytes[1] & 0xFF) + (bytes[2] & 0xFF) * 256) % 65536;
                            int packageLength = (bytes[3] + 256) % 256;
                            if (oneLen > 0 && packageLength > 0) {
                                CRCUtil.ONE_LEN = oneLen;
                                PACKAGE_LENGTH = packageLength;
                                firmwareList = parsePackets(firmwareData);
                            }
                        }
                        Log.e(TAG, "isFirst = " + isFirst + " " + CRCUtil.ONE_LEN + " " + PACKAGE_LENGTH);
                        // Sending starts only on this isFirst path; a start byte found later
                        // inside a byte-wise notification does nothing. packIndex is set to 0
                        // after frame 0 has been queued.
                        if (!firmwareList.isEmpty()) {
                            bStartUpgrade = true;
                            // splitPackAndSend sleeps between chunks on the calling thread, which
                            // here is the data thread, so no further notifications are parsed
                            // while a frame is going out.
                            splitPackAndSend(firmwareList.get(0));
                            packIndex = 0;
                        }
                    }
                }

                break;
            case CAN:
                // The device aborted, so parsing goes back to OPEN_EEG and listeners hear that the
                // upgrade failed.
                enterOpenEEGMode();
                notifyUpdateComplete(false);

                break;
            case NACK:
                // Resends the frame at packIndex. Once every frame has been sent, packIndex equals
                // the list size and nothing is resent.
                if (packIndex >= 0 && packIndex < firmwareList.size()) {
                    Log.e(TAG, System.currentTimeMillis() + " 重发包 = " + packIndex);
                    splitPackAndSend(firmwareList.get(packIndex));
                }
                break;
            case ACK:
                Log.e(TAG, System.currentTimeMillis() + " 收到设备正常响应");
                // With N frames, frame 0 goes out on the start request, ACKs 1 to N−1 send frames
                // 1 to N−1, ACK N queues the end byte and ACK N+1 completes. Example with N = 3:
                // ACK 1 sends frame 1, ACK 2 sends frame 2, ACK 3 sends the end byte with progress
                // 3/3, and ACK 4 reports success.
                if (shouldExitUpdateFirmwareMode) {
                    Log.e(TAG, " 升级完毕");
                    enterOpenEEGMode();
                    notifyUpdateComplete(true);
                } else {
                    packIndex++;
                    Log.i(TAG, "packIndex " + packIndex);
                    if (packIndex < firmwareList.size()) {
                        splitPackAndSend(firmwareList.get(packIndex));
                    } else {
                        sendEndPack();
                    }
                    notifyUpdateProgress(firmwareList.size(), packIndex);
                }
                break;
        }
    }

    /*升级---------------------end---------------------*/
    public void updateFirmware() {
        // Starts an upgrade: parsing switches to UPDATE_FIRMWARE, the one-time completion notice
        // is re-armed, the frame index is reset and the device is asked to begin.
        // setUpdateDataBuffer must run first, because the start request only begins sending when
        // firmwareList is non-empty.
        curWorkMode = WorkMode.UPDATE_FIRMWARE;
        hasSendComplete = false;
        packIndex = 0;
        OrderUtils.deviceUpdate();
    }

    /*CRC部分*/

    private ArrayList<byte[]> parsePackets(byte[] bytesBuff) {
        // The image is padded with CTRLZ_VALUE to whole payloads of CRCUtil.ONE_LEN bytes. Each
        // payload becomes head 0x01, a block number from 1, its complement 255−n, the payload, and
        // its CRC with the high byte first. An empty list is returned for null input, a
        // non-positive ONE_LEN or an image shorter than one payload. Example: ONE_LEN 128 and a
        // 300-byte image give 3 frames of 133 bytes; the last holds 44 data bytes and 84 pad
        // bytes.
        ArrayList<byte[]> packageSet = new ArrayList<byte[]>();
        if (bytesBuff == null) {
            return packageSet;
        }
        if (CRCUtil.ONE_LEN <= 0) {
            return packageSet;
        }
        if (bytesBuff.length < CRCUtil.ONE_LEN) {
            return packageSet;
        }

        // 末尾总是补齐到下一个整包（长度整除时也多出一个填充包）
        int packetCount = bytesBuff.length / CRCUtil.ONE_LEN + 1;
        int allLen = CRCUtil.ONE_LEN * packetCount;
        byte[] allBytes = new byte[allLen];
        for (int i = 0; i < allLen; i++) {
            if (i < bytesBuff.length) {
                allBytes[i] = bytesBuff[i];
            } else {
                allBytes[i] = CTRLZ_VALUE;
            }
        }

        for (int i = 0; i < packetCount; i++) {
            byte[] itemPacket = new byte[CRCUtil.ONE_LEN];
            System.arraycopy(allBytes, i * CRCUtil.ONE_LEN, itemPacket, 0, CRCUtil.ONE_LEN);
            int res = crcCheck(itemPacket);
            byte[] itemCrc = new byte[2];

            itemCrc[0] = (byte) ((res & 0xFF00) >> 8);
            itemCrc[1] = (byte) (res & 0xFF);

            byte[] realBytes = new byte[itemPacket.length + OTHER_LENGTH];
            System.arraycopy(itemPacket, 0, realBytes, 3, CRCUtil.ONE_LEN);
            realBytes[0] = PACKAGE_HEAD;
            // Block numbers wrap: the frame at index 255 is numbered (byte) 256, which is 0.
            realBytes[1] = (byte) (i + 1);
            realBytes[2] = (byte) (255 - (i + 1));
            realBytes[realBytes.length - 2] = itemCrc[0];
            realBytes[realBytes.length - 1] = itemCrc[1];
            packageSet.add(realBytes);
        }
        return packageSet;
    }


    /**
     * crc 校验
     */
    private short crcCheck(byte[] byteList) {
        // Table-driven CRC-16 over the whole array, starting from 0, using CRCUtil.crc16tab. The
        // signed shift of tmp sign-extends, but masking with 0x00FF keeps the table index in
        // 0..255. The result is a signed short, so callers mask it or take its two bytes.
        short tmp = 0;
        for (int num = 0; num < byteList.length; num++) {
            int temp = ((tmp >> 8) ^ byteList[num]) & 0x00FF;
            tmp = (short) ((tmp << 8) ^ CRCUtil.crc16tab[temp]);
        }
        return tmp;
    }

    /**
     * Splits one frame into PACKAGE_LENGTH-byte writes and queues each one. After each full chunk
     * it sleeps on the calling thread, for firmwareSendingDelayMs in upgrade mode and
     * dataSendingDelayMs otherwise; the remainder goes last with no sleep. Example: a 133-byte
     * frame with length 20 gives six 20-byte chunks and then 13 bytes; 1029 bytes with length 244
     * give four chunks and then 53.
     */
    public void splitPackAndSend(byte[] bytesPack) {

        Log.d(TAG, "splitPackAndSend: bytes.length: " + bytesPack.length);

        int packSize = PACKAGE_LENGTH;
        if (packSize <= 0) {
            Log.e(TAG, "splitPackAndSend: invalid package length " + packSize);
            return;
        }

        byte[] bs;
        for (int i = 0; i <= bytesPack.length - packSize; i += PACKAGE_LENGTH) {
            bs = new byte[packSize];
            System.arraycopy(bytesPack, i, bs, 0, packSize);
            sendValue(bs, true);
            try {
                Thread.sleep(curWorkMode == WorkMode.UPDATE_FIRMWARE ? firmwareSendingDelayMs : dataSendingDelayMs);
            } catch (InterruptedException e) {
                e.printStackTrace();
                Log.e(TAG, "splitPackAndSend: ", e);
            }
        }
        // When the frame divides evenly, the remainder is empty, and sendValue only pumps the
        // queue without adding it.
        int last = bytesPack.length % packSize;
        bs = new byte[last];
        System.arraycopy(bytesPack, bytesPack.length / packSize * packSize, bs, 0, last);
        // Clearing the flag here means an ACK that follows a data frame is never taken as the
        // final one.
        shouldExitUpdateFirmwareMode = false;
        sendValue(bs, true);
    }

    private void sendEndPack() {
        Log.e("update", "发送最后一包");
        getInstance().sendValue(new byte[]{END_UPDATE}, true);
        shouldExitUpdateFirmwareMode = true;
    }

    private void notifyUpdateComplete(final boolean success) {
        // bStartUpgrade is cleared at once on the calling thread, while delivery to listeners is
        // posted to the main Looper and happens only once because of hasSendComplete.
        bStartUpgrade = false;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!hasSendComplete) {
                    hasSendComplete = true;
                    if (null != updateFirmwareListenerList) {
                        for (int i = 0; i < updateFirmwareListenerList.size(); i++) {
                            updateFirmwareListenerList.get(i).onUpdateCompleted(success);
                        }
                    }
                }
            }
        });
    }

    private void notifyUpdateProgress(final int total, final int progress) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (null != updateFirmwareListenerList) {
                    for (int i = 0; i < updateFirmwareListenerList.size(); i++) {
                        updateFirmwareListenerList.get(i).onUpdateProgress(total, progress);
                    }
                }
            }
        });
    }

    /**
     * Each listener gets both overloads; the one with an address is called only if a GATT client
     * still exists when the runnable runs.
     */
    private void notifyConnectedRssi(final int rssi) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (onConnectListeners != null) {
                    for (OnConnectListener onConnectListener : onConnectListeners) {
                        onConnectListener.onConnectedRssi(rssi);
                        if (mBluetoothGatt != null) {
                            onConnectListener.onConnectedRssi(mBluetoothGatt.getDevice().getAddress(), rssi);
                        }
                    }
                }
            }
        });
    }


    /**
     * Stores the raw image and builds frames with the current CRCUtil.ONE_LEN; a start request
     * with parameters may rebuild them later.
     */
    public void setUpdateDataBuffer(byte[] bytesBuff) {
        firmwareData = bytesBuff;
        firmwareList = parsePackets(bytesBuff);
    }

    public int getSize() {
        // Number of upgrade frames, or 100 when no image has been set.
        return firmwareList == null ? 100 : firmwareList.size();
    }

    public void stopUpgrade() {
        // Only queues a CAN byte for the device; no local state changes here.
        getInstance().sendValue(new byte[]{CAN}, true);
    }

    // ---------------------------------------------------------------------------
    public static final String SYS_DEVICE_DATA_PATH = FileUtil.DATA_DIR + File.separator + "sysDeviceData";
    public static final String GET_DEVICE_FILE_DIR = FileUtil.DATA_DIR + File.separator + "deviceFile";

    /**
     * Time of the last received download data, read by the watchdog.
     */
    private long receiveTime = 0;
    /**
     * The watchdog gives up after this many consecutive resends.
     */
    private int RESEND_TIMES = 20;
    private int resendIndex = 0;
    /**
     * Watchdog period and silence limit, in milliseconds.
     */
    private int TIME_OUT_TIMES = 300;
    /**
     * Frames accepted in the current download. destroyHandler resets it, and a block number that
     * doesn't match undoes the count.
     */
    private int packageIndex = 0;
    /**
     * Polls on the main Looper while a download runs. After more than 300 ms without data it sends
     * NACK and counts a resend. The 21st consecutive timeout sends CAN, reports failure (file
     * listeners in GET_FILE, the sync listener otherwise) and stops polling. Every data arrival
     * resets receiveTime and resendIndex.
     */
    private final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            long currentTimeMillis = System.currentTimeMillis();
            //重发机制
            if (currentTimeMillis - receiveTime > TIME_OUT_TIMES) {
                resendIndex++;
                receiveTime = currentTimeMillis;
                if (resendIndex > RESEND_TIMES) {
                    AndroidBle.getInstance().sendValue(new byte[]{CAN}, true);
                    if (curWorkMode == WorkMode.GET_FILE) {
                        notifyGetDeviceFile(false, null);
                    } else {
                        setOnCheckDeviceCallBack(false);
                    }
                    destroyHandler();
                } else {
                    AndroidBle.getInstance().sendValue(new byte[]{NACK}, true);
                    handler.postDelayed(mRunnable, TIME_OUT_TIMES);
                }
            } else {
                handler.postDelayed(mRunnable, TIME_OUT_TIMES);
            }
        }
    };
    private String timestamp;
    /**
     * Reassembly buffer shared by both download parsers; bytes left over after parsing stay here
     * for the next notification.
     */
    private LinkedList<Byte> DataList = new LinkedList();
    /**
     * Smallest complete frame: a 128-byte payload plus 5 bytes of header and CRC.
     */
    private int MIN_PACKAGE_UNIT_LENGTH = 133;
    private int SHORT_SIZE = 128;
    private int LONG_SIZE = 1024;
    /**
     * After the first frame it holds the number of frames the file needs, not a byte count.
     */
    private int FILE_SIZE = 0;

    /**
     * Receiving side of the block protocol for the offline report, run on the data thread.
     * Incoming bytes are appended to DataList. While at least 133 bytes are buffered, the head
     * must look like a frame start: type 1 for a 128-byte payload or 2 for 1024, with byte 2 equal
     * to 255 minus byte 1. Otherwise one byte is dropped to resync. A complete frame is
     * CRC-checked, answered with ACK or NACK, and its payload is appended to a timestamped zip in
     * SYS_DEVICE_DATA_PATH.
     */
    public void dealSysValue(byte[] value, boolean succeed) {
        // A lone 04 from the device ends the transfer: success is reported and destroyHandler
        // stops the watchdog and reopens the data stream.
        if (succeed) {
            setOnCheckDeviceCallBack(true);
            destroyHandler();
            return;
        }
        // Any arriving bytes count as activity for the watchdog, even when they don't yet complete
        // a frame.
        receiveTime = System.currentTimeMillis();
        resendIndex = 0;

        for (int i = 0; i < value.length; ++i) {
            DataList.add(value[i]);
        }
        for (int i = 0; i < DataList.size(); i++) {
            if (DataList.size() >= MIN_PACKAGE_UNIT_LENGTH) {
                // Subtracting the signed byte and casting back gives the same low 8 bits as 255
                // minus the unsigned value. Example: block 1 needs 0xFE, and block 0x80 needs
                // 0x7F.
                if ((DataList.get(0) == 1 || DataList.get(0) == 2)
                        && (DataList.get(2) == (byte) (255 - DataList.get(1)))) {
                    int dataSize;
                    if (DataList.get(0) == 1) {
                        dataSize = SHORT_SIZE;
                    } else {
                        dataSize = LONG_SIZE;
                    }
                    int newPackageLength = dataSize + 5;
                    // A long frame may still be arriving over more notifications.
                    if (DataList.size() < newPackageLength) {
                        return;
                    }
                    byte[] newPackage = new byte[newPackageLength];
                    for (int j = 0; j < newPackageLength; j++) {
                        newPackage[j] = DataList.removeFirst();
                    }
                    byte[] needCrcBytes = new byte[dataSize];
                    for (int j = 0; j < dataSize; j++) {
                        needCrcBytes[j] = newPackage[j + 3];
                    }
                    // The CRC covers only the payload (frame bytes 3 onward) and is compared high
                    // byte first with the last two bytes of the frame.
                    int res = crcCheck(needCrcBytes) & 0xFFFF;

                    byte[] crc16Tt = new byte[2];
                    crc16Tt[0] = (byte) ((res & 0xFF00) >> 8);
                    crc16Tt[1] = (byte) (res & 0xFF);
                    if (crc16Tt[0] == newPackage[newPackageLength - 2]
                            && crc16Tt[1] == newPackage[newPackageLength - 1]) {
                        // The block number is compared modulo 256, so the 256th frame must carry
                        // 0. On a mismatch the count is undone, a NACK is sent, and any later
                        // bytes stay buffered.
                        packageIndex++;
                        int index = newPackage[1] & 0xFF;
                        if ((packageIndex & 0xFF) != index) {
                            packageIndex--;
                            packageIndex = packageIndex < 0 ? 0 : packageIndex;
                            getInstance().sendValue(new byte[]{NACK}, true);
                            FileUtil.save2Data("硬件设备状态.txt", TimeUtils.getCurrentTimeInString() + ": (packageIndex & 0xFF) != index" + "\n");
                            return;
                        }

                        getInstance().sendValue(new byte[]{ACK}, true);

                        // The first frame starts the watchdog. Its first four payload bytes are
                        // the file length, little-endian, turned into a frame count by rounding
                        // up. Example: 300 bytes with 128-byte payloads gives 3 frames.
                        if (index == 1 && packageIndex == 1) {//首包
                            FileUtil.deleteFile(new File(SYS_DEVICE_DATA_PATH));
                            timestamp = TimeUtils.getCurrentTimeInString(TimeUtils.DATE_FORMAT_NO_SPACE);
                            Log.e(TAG, "dealSysValue timestamp = " + timestamp);
                            checkTimeOut();

                            FILE_SIZE = byte2Int(new byte[]{needCrcBytes[0], needCrcBytes[1],
                                    needCrcBytes[2], needCrcBytes[3]});
                            FILE_SIZE = (FILE_SIZE % dataSize) != 0 ? (FILE_SIZE / dataSize + 1) : (FILE_SIZE / dataSize);

                            // Only the payload bytes after the 4 size bytes are file data. A file of
                            // one packet ends in CTRLZ_VALUE padding, which is left out.
                            int len = dataSize - 4;
                            while (FILE_SIZE == 1 && len > 0 && needCrcBytes[len + 3] == CTRLZ_VALUE) len--;
                            // Example: FILE_SIZE 1 and a payload of 4 size bytes, 100 data bytes
                            // and 24 pad bytes; len starts at 124 and stops at 100.
                            byte[] dataByte = new byte[len];
                            for (int j = 0; j < len; j++) {
                                dataByte[j] = needCrcBytes[j + 4];
                            }
                            saveByte2Data(timestamp + "_设备数据.zip", dataByte);
                        } else if (packageIndex == FILE_SIZE) {
                            // In the last packet, the CTRLZ_VALUE padding that ends it is left out.
                            int end = needCrcBytes.length;
                            while (end > 0 && needCrcBytes[end - 1] == CTRLZ_VALUE) end--;
                            // Only the trimmed bytes of the final frame are appended, one call per
                            // byte.
                            for (int j = 0; j < end; j++) {
                                saveByte2Data(timestamp + "_设备数据.zip", new byte[]{needCrcBytes[j]});
                            }
                        } else {
                            // Middle frames are stored whole, padding included.
                            saveByte2Data(timestamp + "_设备数据.zip", needCrcBytes);
                        }
                    } else {
                        // The bad frame has already been taken out of DataList; the NACK asks the
                        // device to send it again.
                        getInstance().sendValue(new byte[]{NACK}, true);
                        FileUtil.save2Data("硬件设备状态.txt", TimeUtils.getCurrentTimeInString() + ": 校验失败" + "\n");
                    }
                } else {
                    // Not a frame start, so one byte is dropped and the next position is tried on
                    // the following pass.
                    DataList.removeFirst();
                }
            } else {
                return;
            }
        }
    }

    /**
     * Frame handling matches dealSysValue, for GET_FILE mode. The file is named
     * timestamp_targetFilename in GET_DEVICE_FILE_DIR, and on the end byte the file listeners
     * receive that path. setTargetFilename must have run before the first frame arrives.
     */
    private void dealGetFileValue(byte[] value, boolean succeed) {
        if (succeed) {
            getInstance().sendValue(new byte[]{NACK}, true);
            notifyGetDeviceFile(true, GET_DEVICE_FILE_DIR +
                    File.separator + timestamp + "_" + targetFilename);
            destroyHandler();
            return;
        }
        receiveTime = System.currentTimeMillis();
        resendIndex = 0;

        for (int i = 0; i < value.length; ++i) {
            DataList.add(value[i]);
        }
        for (int i = 0; i < DataList.size(); i++) {
            if (DataList.size() >= MIN_PACKAGE_UNIT_LENGTH) {
                if ((DataList.get(0) == 1 || DataList.get(0) == 2)
                        && (DataList.get(2) == (byte) (255 - DataList.get(1)))) {
                    int dataSize;
                    if (DataList.get(0) == 1) {
                        dataSize = SHORT_SIZE;
                    } else {
                        dataSize = LONG_SIZE;
                    }
                    int newPackageLength = dataSize + 5;
                    // A long frame may still be arriving over more notifications.
                    if (DataList.size() < newPackageLength) {
                        return;
                    }
                    byte[] newPackage = new byte[newPackageLength];
                    for (int j = 0; j < newPackageLength; j++) {
                        newPackage[j] = DataList.removeFirst();
                    }
                    byte[] needCrcBytes = new byte[dataSize];
                    for (int j = 0; j < dataSize; j++) {
                        needCrcBytes[j] = newPackage[j + 3];
                    }
                    int res = crcCheck(needCrcBytes) & 0xFFFF;

                    byte[] crc16Tt = new byte[2];
                    crc16Tt[0] = (byte) ((res & 0xFF00) >> 8);
                    crc16Tt[1] = (byte) (res & 0xFF);
                    if (crc16Tt[0] == newPackage[newPackageLength - 2]
                            && crc16Tt[1] == newPackage[newPackageLength - 1]) {
                        packageIndex++;
                        int index = newPackage[1] & 0xFF;
                        if ((packageIndex & 0xFF) != index) {
                            packageIndex--;
                            packageIndex = packageIndex < 0 ? 0 : packageIndex;
                            getInstance().sendValue(new byte[]{NACK}, true);
                            FileUtil.save2Data("硬件设备状态.txt", TimeUtils.getCurrentTimeInString() + ": (packageIndex & 0xFF) != index" + "\n");
                            return;
                        }

                        getInstance().sendValue(new byte[]{ACK}, true);

                        if (index == 1 && packageIndex == 1) {//首包
                            timestamp = TimeUtils.getCurrentTimeInString(TimeUtils.DATE_FORMAT_NO_SPACE);
                            FileUtil.deleteFile(new File(GET_DEVICE_FILE_DIR, timestamp + "_" + targetFilename));
                            Log.e(TAG, "dealSysValue timestamp = " + timestamp);
                            checkTimeOut();

                            FILE_SIZE = byte2Int(new byte[]{needCrcBytes[0], needCrcBytes[1],
                                    needCrcBytes[2], needCrcBytes[3]});
                            FILE_SIZE = (FILE_SIZE % dataSize) != 0 ? (FILE_SIZE / dataSize + 1) : (FILE_SIZE / dataSize);

                            int len = dataSize - 4;
                            while (FILE_SIZE == 1 && len > 0 && needCrcBytes[len + 3] == CTRLZ_VALUE) len--;
                            byte[] dataByte = new byte[len];
                            for (int j = 0; j < len; j++) {
                                dataByte[j] = needCrcBytes[j + 4];
                            }
                            saveByte2Data(timestamp + "_" + targetFilename, dataByte, GET_DEVICE_FILE_DIR);
                        } else if (packageIndex == FILE_SIZE) {
                            int end = needCrcBytes.length;
                            while (end > 0 && needCrcBytes[end - 1] == CTRLZ_VALUE) end--;
                            for (int j = 0; j < end; j++) {
                                saveByte2Data(timestamp + "_" + targetFilename, new byte[]{needCrcBytes[j]}, GET_DEVICE_FILE_DIR);
                            }
                        } else {
                            saveByte2Data(timestamp + "_" + targetFilename, needCrcBytes, GET_DEVICE_FILE_DIR);
                        }
                    } else {
                        getInstance().sendValue(new byte[]{NACK}, true);
                        FileUtil.save2Data("硬件设备状态.txt", TimeUtils.getCurrentTimeInString() + ": 校验失败" + "\n");
                    }
                } else {
                    DataList.removeFirst();
                }
            } else {
                return;
            }
        }
    }

    /**
     * Example: bytes 2C 01 00 00 give 0x012C, which is 300.
     */
    private int byte2Int(byte[] bs) { //byte 数组转 int（小端）
        int a = (bs[3] & 0xFF) << 24;
        a |= (bs[2] & 0xFF) << 16;
        a |= (bs[1] & 0xFF) << 8;
        a |= bs[0] & 0xFF;
        return a;
    }

    /**
     * Bound to the main Looper, whichever thread builds the singleton (the serial read thread may
     * be the first). The write timeout, the reconnect delay and the transfer watchdog all run there.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The zero delay makes the first check run at once; since receiveTime was just set, that check
     * only schedules the next one.
     */
    private void checkTimeOut() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.postDelayed(mRunnable, 0);
    }

    /**
     * Ends a transfer: the frame and resend counts are reset, the watchdog stops and
     * OrderUtils.openDatas reopens the data stream. curWorkMode is not changed here.
     */
    private void destroyHandler() {
        packageIndex = 0;
        resendIndex = 0;
        if (handler != null) {
            handler.removeCallbacks(mRunnable);
        }
        OrderUtils.openDatas();
    }

    /**
     * Appends the bytes to a file in SYS_DEVICE_DATA_PATH, creating the directory and the file as
     * needed. Each call opens and closes its own stream, and errors are printed rather than passed
     * to the caller.
     */
    private void saveByte2Data(String name, byte[] bytes) {
        String s = AndroidBle.SYS_DEVICE_DATA_PATH;
        File dir = new File(s);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(s, name);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        FileOutputStream fileOutputStream;
        try {
            fileOutputStream = new FileOutputStream(file, true);
            fileOutputStream.write(bytes);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same append as the two-argument form, into the given directory.
     */
    private void saveByte2Data(String name, byte[] bytes, String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(path, name);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        FileOutputStream fileOutputStream;
        try {
            fileOutputStream = new FileOutputStream(file, true);
            fileOutputStream.write(bytes);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private OnSysDeviceListener onSysDeviceListener = null;

    /**
     * Null is ignored, so once a listener is set it can only be replaced by another.
     */
    public void setOnSysDeviceListener(OnSysDeviceListener onSysDeviceListener) {
        if (onSysDeviceListener != null) {
            this.onSysDeviceListener = onSysDeviceListener;
        }
    }

    /**
     * Called from the data thread when the sync ends and from the main Looper when the watchdog
     * gives up.
     */
    public void setOnCheckDeviceCallBack(boolean isSucceed) {
        if (onSysDeviceListener != null) {
            onSysDeviceListener.OnSysDevice(isSucceed);
        }
    }

    // ---------------------------------------------------------------------------

    private List<OnGetDeviceFileListener> onGetDeviceFileListenerList;

    /**
     * The list is created on first use; null is skipped, but the same listener can be added more
     * than once.
     */
    public void addOnGetDeviceFileListener(OnGetDeviceFileListener onGetDeviceFileListener) {
        if (onGetDeviceFileListener != null) {
            if (onGetDeviceFileListenerList == null) {
                onGetDeviceFileListenerList = new ArrayList<>();
            }
            onGetDeviceFileListenerList.add(onGetDeviceFileListener);
        }
    }

    public void removeOnGetDeviceFileListener(OnGetDeviceFileListener onGetDeviceFileListener) {
        if (onGetDeviceFileListenerList != null) {
            onGetDeviceFileListenerList.remove(onGetDeviceFileListener);
        }
    }

    /**
     * Runs on the caller's thread: the data thread on success, the main Looper on a watchdog
     * abort.
     */
    private void notifyGetDeviceFile(boolean succeed, String absPath) {
        if (onGetDeviceFileListenerList != null) {
            for (OnGetDeviceFileListener listener :
                    onGetDeviceFileListenerList) {
                if (listener != null) {
                    listener.onGetFileFinish(succeed, absPath);
                }
            }
        }
    }

    public void notifyGetDeviceResp(DeviceFileOrder.RespType respType) {
        if (onGetDeviceFileListenerList != null) {
            for (OnGetDeviceFileListener listener :
                    onGetDeviceFileListenerList) {
                if (listener != null) {
                    listener.onFileQueryResp(respType);
                }
            }
        }
    }

    //-----------------------------------------------------------------

    private boolean isUml(BluetoothGatt gatt) {
        // True when the device name starts with umindlite, ignoring case; a null name gives false.
        // The result picks both the startup sequence and where notifications go: handleEEGData or
        // the mode-based parsers.
        BluetoothDevice device = gatt.getDevice();
        String deviceName = device.getName();
        if (deviceName != null && deviceName.toLowerCase().startsWith("umindlite")) {
            return true;
        }
        return false;
    }

    /**
     * Volatile because splitPackAndSend reads them on the data thread while other code may set
     * them.
     */
    public static volatile int dataSendingDelayMs = 50;
    public static volatile int firmwareSendingDelayMs = 10;


    /**
     * handleEEGData compares by reference, so only these exact arrays, sent through checkVersion
     * and openEeg, select a parse mode.
     */
    private static final byte[] CHECK_VERSION_CODE = {(byte) 0xAA, (byte) 0xAA, (byte) 0x08, (byte) 0x51, (byte) 0x02, (byte) 0x00, (byte) 0x01, (byte) 0xAB};
    private static final byte[] OPEN_EEG_DATA_ORDER = {(byte) 0xAA, (byte) 0xAA, (byte) 0x08, (byte) 0x40, (byte) 0x02, (byte) 0x00, (byte) 0x01, (byte) 0xBC};
    /**
     * The last command sent through checkVersion or openEeg, compared by reference.
     */
    private byte[] codeLast = new byte[0];

    /**
     * 获取设备信息
     */
    public void checkVersion() {
        // The assignment inside the call records the command before it is queued, so replies that
        // follow are parsed for it.
        sendValue(codeLast = CHECK_VERSION_CODE, true);
    }

    /**
     * 打开脑电数据
     */
    public void openEeg() {
        sendValue(codeLast = OPEN_EEG_DATA_ORDER, true);
    }

    /**
     * Parses notifications from isUml devices according to the last command: gear data after
     * checkVersion, streamed data added to the parser after openEeg, otherwise an empty packet.
     * Every packet, even an empty one, goes to onEventAsync.
     */
    private void handleEEGData(byte[] value) {
        GearPacket packet = new GearPacket();
        if (codeLast == CHECK_VERSION_CODE) {
            packet = new GearPacket(parseBluetoothUtil.parseGearData(value));
        } else if (codeLast == OPEN_EEG_DATA_ORDER) {
            packet = parseBluetoothUtil.addData(value);
        }
        parseBluetoothUtil.onEventAsync(packet);
    }

    /**
     * Parser state for isUml devices; in this class it is used only from handleEEGData on the data
     * thread.
     */
    public ParseBluetoothUtil parseBluetoothUtil = new ParseBluetoothUtil("");
}
