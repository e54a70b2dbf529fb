package com.es.es702lib.listener;

/**
 * 设备连接的监听事件
 */
public abstract class OnConnectListener {


    /**
     * 设备连接状态的监听
     * @param mac 设备的mac地址
     * @param status 设备的连接状态
     */
    public void onConnectStatus(String mac, int status){};

    /**
     * 连接上设备后订阅特征值回调
     */
    public void onWriteCharaDiscovered(){};

    /**
     * 已连接设备的信号强度，带mac地址
     *
     * @param mac  设备的mac地址
     * @param rssi 信号强度
     */
    public void onConnectedRssi(String mac, int rssi){};

    /**
     * 已连接设备的信号强度
     * 返回的数据只有rssi，没有mac地址参数，多机状态下要注意不要调用错
     * @param rssi 信号强度
     */
    public void onConnectedRssi(int rssi){};
}
