/*
 * Shared constants: status codes set by initBleClient or sent to onConnectStatus, a preference key
 * for the saved device address, and the GATT UUIDs used to find characteristics.
 */
package com.es.es702lib.baseble;

public class BleConfig {


    //操作状态
    public static final int NOT_SUPPORT_BLE = -1;//手机不支持蓝牙

    public static final int INIT_BLE_FAILED = -2;//初始化蓝牙失败

    public static final int SUPPORT_BLE = 0;//手机支持蓝牙连接

    public static final int BLE_RE_CONNECTING = 1;//重连蓝牙 等待重连

    public static final int BLE_CONNECTED = 16;//蓝牙已连接

    public static final int BLE_DISCONNECT = 17;//蓝牙连接已断开

    public final static String DEVICE_ADDRESS = "device_address";

    /**
     * Non-final, and compared with the lowercase text of each characteristic's UUID.
     */
    public static String NOTIFY_CHARACTER_UUID = "0000fff1-0000-1000-8000-00805f9b34fb";

    public static final String DESCRIPTOR_UUID = "00002902-0000-1000-8000-00805f9b34fb";

    public static final String SERVICE_UUID = "0000fff0-0000-1000-8000-00805f9b34fb";

    public static String WRITE_CHARACTER_UUID = "0000fff2-0000-1000-8000-00805f9b34fb";


}
