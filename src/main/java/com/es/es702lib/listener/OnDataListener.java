package com.es.es702lib.listener;

import com.es.es702lib.bean.DeviceStatus;
import com.es.es702lib.model.ControlType;
import com.es.es702lib.model.SDCardTestType;

/**
 * Every callback has an empty default body, so a subclass overrides only the events it needs and
 * ignores the rest. Methods that take a deviceAddress are the multi-device variants. The ones
 * without it carry no address, so with several devices connected a subclass should use the
 * addressed overload.
 */
public abstract class OnDataListener {

    public void onDeviceStatus(DeviceStatus deviceStatus) {
    }

    /**
     * 更新sn
     *
     * @param sn
     */
    public void onDeviceSN(String sn) {
    }

    /**
     * 升级阶段
     *
     * @param stage
     */
    public void onDeviceStage(int stage) {
    }

    /**
     * 设备SD卡检测
     *
     * @param sdCardTestStatus 检测结果
     */
    public void onSDTestResult(SDCardTestType sdCardTestStatus) {
    }


    /**
     * 验证授权码
     *
     * @param status
     */
    public void onAuthCode(int status, String result) {
    }

    /**
     * 设备硬件版本
     *
     * @param hardwareVersion
     */
    public void onHardwareVersion(String hardwareVersion) {
    }

    /**
     * 设备软件版本
     *
     * @param deviceVersion
     */
    public void onDeviceVersion(String deviceVersion) {
    }

    /**
     * 血氧版本
     *
     * @param deviceVersion
     */
    public void onSpo2Version(String deviceVersion) {
    }

    /**
     * 数据开关
     *
     * @param status   开关状态
     * @param dataType 数据类型
     */
    public void onDataOpen(ControlType dataType, int status) {
    }

    /**
     * 控制指令响应
     *
     * @param deviceAddress
     * @param controlType
     * @param controlResponse
     */
    public void onControlData(String deviceAddress, ControlType controlType, int controlResponse) {
    }

    /**
     * 信号质量
     *
     * @param quality
     */
    public void onSignalQuality( int quality) {
    }
    /**
     * 信号质量
     *
     * @param deviceAddress
     * @param quality
     */
    public void onSignalQuality(String deviceAddress, int quality) {
    }

    /**
     * 专注度
     *
     * @param attention
     */
    public void onAttentionESense(int attention) {
    }

    /**
     * 冥想度
     *
     * @param meditation
     */
    public void onMeditationESense(int meditation) {
    }

    /**
     * 血氧
     *
     * @param heart      心跳
     * @param spo2       血氧
     * @param hrv        心率变异性
     * @param hrSampling
     * @param iSE
     */
    public void onHeartSpo2(int heart, int spo2, int hrv, int hrSampling, int iSE) {
    }

    /**
     * 血氧 ，用于多机
     *
     * @param deviceAddress
     * @param heart         心跳
     * @param spo2          血氧
     * @param hrv           心率变异性
     * @param hrSampling
     * @param iSE
     */
    public void onHeartSpo2(String deviceAddress, int heart, int spo2, int hrv, int hrSampling, int iSE) {
    }

    /**
     * 血氧 ，用于多机
     *
     * @param deviceAddress
     * @param heart         心跳
     * @param spo2          血氧
     * @param hrv           心率变异性
     * @param hrSampling
     * @param iSE
     * @param SupSpo2       sup血氧
     * @param R
     */
    public void onHearSupSpo2(String deviceAddress, int heart, int spo2, int hrv, int hrSampling, int iSE, int SupSpo2,float R) {
    }

    /**
     * 干扰度
     *
     * @param disturb
     */
    public void onDisturb(int disturb) {
    }

    /**
     * @param bodyTemperature    体温
     * @param ambientTemperature 环境温度
     */
    public void onBodyAmbientTemp(float bodyTemperature, float ambientTemperature) {
    }

    /**
     * @param deviceAddress
     * @param bodyTemperature    体温
     * @param ambientTemperature 环境温度
     */
    public void onBodyAmbientTemp(String deviceAddress, float bodyTemperature, float ambientTemperature) {
    }

    /**
     * @param isCharging 是不是在充电
     * @param percentage 电量百分比
     * @param voltage    电压
     */
    public void onBattery(boolean isCharging, float percentage, float voltage) {
    }

    /**
     * @param deviceAddress
     * @param isCharging    是不是在充电
     * @param percentage    电量百分比
     * @param voltage       电压
     */
    public void onBattery(String deviceAddress, boolean isCharging, float percentage, float voltage) {
    }


    /**
     * 通道原始状态
     *
     * @param channels
     */
    public void onUIRawData(int[] channels) {
    }

    /**
     * 血氧系数
     */
    public void onSpo2ABC(float A, float B, float C) {
    }

    // 用户姿态
    public void onBodyMove(String posture, int postureValue, int quietValue) {
    }

    /**
     * @param deviceAddress
     * @param posture       姿态
     * @param postureValue  姿态value
     * @param quietValue    稳定度
     */
    public void onBodyMove(String deviceAddress, String posture, int postureValue, int quietValue) {
    }

    /**
     * The gyro values arrive as a bare int array, and this callback has no addressed variant for
     * multiple devices.
     */
    public void onGyroscope(int[] gyro) {
    }

    /**
     * 陀螺仪芯片内温度
     *
     * @param temperature
     */
    public void onGyroTemp(float temperature) {
    }

    /**
     * 通道
     *
     * @param deviceAddress
     * @param channel
     */
    public void onEegData(String deviceAddress, int[] channel) {
    }

    public void onEegdata(int[] eegdata) {
    }

    /**
     * 温度
     *
     * @param deviceAddress
     * @param channel
     */
    public void onThermalData(String deviceAddress, int[] channel) {
    }

    public void onThermaldata(int[] channel) {
    }

    /**
     * @param time
     * @param seq
     */
    public void onEegDelay(long time, int seq) {
    }

    /**
     * PPG原始数据
     *
     * @param red
     * @param ir
     */
    public void onHrSpo2Data(int red, int ir) {
    }

    public void onMicData(int averTime, int voiceFlag, int muteTime) {
    }

    public void onMicRaw(byte[] wav) {
    }

    /**
     * @param deviceAddress
     * @param seq
     */
    public void onSeqLost(String deviceAddress, int seq) {
    }

    /**
     * 发包数
     *
     * @param packetCount  包数量
     * @param packetErrors 丢失包数量
     */
    public void onPackageNumber(String deviceAddress, int packetCount, int packetErrors) {
    }

    public void onPressureData(int[] pressure) {
    }
}
