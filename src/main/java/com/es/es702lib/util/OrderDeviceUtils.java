/*
 * Builds device command frames as hex strings, turns them into bytes with
 * HexStringUtils.hexStringToBytes, and writes them through the AndroidBluetooth singleton to the
 * single device address given to the constructor. Most public methods are one-shot switches: a
 * SendControlOrder pairs a ControlType or TestType with a SwitchType and produces its own hex, so
 * the layout of those frames is not built here. Three frames are assembled by hand in this class:
 * batch control, time sync and router parameters. Each starts AA AA 00 00, followed by a length
 * byte, an opcode byte and payload bytes. Each ends with a checksum equal to 255 minus the low
 * byte of a fixed seed plus the payload bytes. The public static flags are shared by every
 * instance and matter only when openDatas turns them into the 32-bit batch mask, which it stores
 * and sends before the time-sync frame.
 */
package com.es.es702lib.util;

import android.util.Log;

import com.es.es702lib.baseble.AndroidBluetooth;
import com.es.es702lib.model.ControlType;
import com.es.es702lib.model.SendControlOrder;
import com.es.es702lib.model.SendOrder;
import com.es.es702lib.model.SwitchType;
import com.es.es702lib.model.TestType;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class OrderDeviceUtils {

    /**
     * Static, so shared by every instance; openDatas reads it for character 6 of the batch mask
     * (counting from the left, starting at 1): true writes 0, false writes 1. setNotch60 and
     * setNotch50 send their own orders and never change this flag.
     */
    public static boolean bNotch60 = false;

    /**
     * Read by openDatas for mask character 17, with the same sense as bNotch60: true writes 0,
     * false writes 1.
     */
    public static boolean bNotch50 = true;

    /**
     * Read by openDatas for mask characters 23–24: true writes 00, false writes 10.
     */
    public static boolean bHeart = true;

    /**
     * Read by openDatas for mask characters 27–28: true writes 00, false writes 11.
     */
    public static boolean bEeg = true;

    /**
     * Read by openDatas for mask characters 25–26: true writes 00, false writes 11.
     */
    public static boolean bBody = true;

    public static boolean bHighSpo2 = false;

    /**
     * Target of every sendValue and splitPackAndSend call in this class; only the constructor
     * assigns it, so one instance always addresses one device.
     */
    private String address = "";

    private final String TAG = "ESAppOrder";

    /**
     * Batch-control mask as a 32-character binary string whose first character is the most
     * significant bit; openDatas rebuilds it from the static flags before openBatchControl sends
     * it.
     */
    private String BITCH_CONTROL = "11111111111111110001010000001111";

    public OrderDeviceUtils(String address) {
        this.address =  address;
    }

    /**
     * Generic form of the fixed open and close methods below: any ControlType and SwitchType pair
     * becomes one frame, sent with the same third argument (true) used by every single-frame send
     * in this class.
     */
    public void controlSwitch(ControlType controlType,SwitchType switchType){
        SendControlOrder sendControlOrder = new SendControlOrder(controlType,switchType);
        byte[] sendOrder = HexStringUtils.hexStringToBytes(sendControlOrder.generateString());
        AndroidBluetooth.getInstance().sendValue(address, sendOrder, true);
    }

    /**
     * Each open and close pair below differs only in its ControlType and in SWITCH_ON versus
     * SWITCH_OFF; the frame bytes and checksum come entirely from SendControlOrder.generateString.
     */
    public void openEegData(){
        SendControlOrder sendControlOrder = new SendControlOrder(ControlType.EEG_DATA,SwitchType.SWITCH_ON);
        byte[] sendOrder = HexStringUtils.hexStringToBytes(sendControlOrder.generateString());
        AndroidBluetooth.getInstance().sendValue(address, sendOrder, true);
    }

    public void closeEegData(){
        SendControlOrder sendControlOrder = new SendControlOrder(ControlType.EEG_DATA,SwitchType.SWITCH_OFF);
        byte[] sendOrder = HexStringUtils.hexStringToBytes(sendControlOrder.generateString());
        AndroidBluetooth.getInstance().sendValue(address, sendOrder, true);
    }

    public void openEegAlgo(){
        SendControlOrder sendControlOrder = new SendControlOrder(ControlType.EEG_ALGO,SwitchType.SWITCH_ON);
        byte[] sendOrder = HexStringUtils.hexStringToBytes(sendControlOrder.generateString());
        AndroidBluetooth.getInstance().sendValue(address, sendOrder, true);
    }

    public void closeEegAlgo(){
        SendControlOrder sendControlOrder = new SendControlOrder(ControlType.EEG_ALGO,SwitchType.SWITCH_OFF);
        byte[] sendOrder = HexStringUtils.hexStringToBytes(sendControlOrder.generateString());
        AndroidBluetooth.getInstance().sendValue(address, sendOrder, true);
    }

    public void openGyroData(){
        SendControlOrder sendControlOrder = new SendControlOrder(ControlType.GYRO_DATA,SwitchType.SWITCH_ON);
        byte[] sendOrder = HexStringUtils.hexStringToBytes(sendControlOrder.generateString());
        AndroidBluetooth.getInstance().sendValue(address, sendOrder, true);
    }

    public void closeGyroData(){
        SendControlOrder sendControlOrder = new SendControlOrder(ControlType.GYRO_DATA,SwitchType.SWITCH_OFF);
        byte[] sendOrder = HexStringUtils.hexStringToBytes(sendControlOrder.generateString());
        AndroidBluetooth.getInstance().sendValue(address, sendOrder, true);
    }

    public void openGyroAlgo(){
        SendControlOrder sendControlOrder = new SendControlOrder(ControlType.GYRO_ALGO,SwitchType.SWITCH_ON);
        byte[] sendOrder = HexStringUtils.hexStringToBytes(sendControlOrder.generateString());
        AndroidBluetooth.getInstance().sendValue(address, sendOrder, true);
    }

    public void closeGyroAlgo(){
        SendControlOrder sendControlOrder = new SendControlOrder(ControlType.GYRO_ALGO,SwitchType.SWITCH_OFF);
        byte[] sendOrder = HexStringUtils.hexStringToBytes(sendControlOrder.generateString());
        AndroidBluetooth.getInstance().sendValue(address, sendOrder, true);
    }

    public void openSpo2Data(){
        SendControlOrder sendControlOrder = new SendControlOrder(ControlType.HR_SPO2_DATA,SwitchType.SWITCH_ON);
        byte[] sendOrder = HexStringUtils.hexStringToBytes(sendControlOrder.generateString());
        AndroidBluetooth.getInstance().sendValue(address, sendOrder, true);
    }

    public void closeSpo2Data(){
        SendControlOrder sendControlOrder = new SendControlOrder(ControlType.HR_SPO2_DATA,SwitchType.SWITCH_OFF);
        byte[] sendOrder = HexStringUtils.hexStringToBytes(sendControlOrder.generateString());
        AndroidBluetooth.getInstance().sendValue(address, sendOrder, true);
    }

    public void openSpo2Algo(){
        SendControlOrder sendControlOrder = new SendControlOrder(ControlType.HR_SPO2_ALGO,SwitchType.SWITCH_ON);
        byte[] sendOrder = HexStringUtils.hexStringToBytes(sendControlOrder.generateString());
        AndroidBluetooth.getInstance().sendValue(address, sendOrder, true);
    }

    public void closeSpo2Algo(){
        SendControlOrder sendControlOrder = new SendControlOrder(ControlType.HR_SPO2_ALGO,SwitchType.SWITCH_OFF);
        byte[] sendOrder = HexStringUtils.hexStringToBytes(sendControlOrder.generateString());
        AndroidBluetooth.getInstance().sendValue(address, sendOrder, true);
    }

    public void openSpo2Log(){
        SendControlOrder sendControlOrder = new SendControlOrder(ControlType.HR_SPO2_LOG,SwitchType.SWITCH_ON);
        byte[] sendOrder = HexStringUtils.hexStringToBytes(sendControlOrder.generateString());
        AndroidBluetooth.getInstance().sendValue(address, sendOrder, true);
    }

    public void closeSpo2Log(){
        SendControlOrder sendControlOrder = new SendControlOrder(ControlType.HR_SPO2_LOG,SwitchType.SWITCH_OFF);
        byte[] sendOrder = HexStringUtils.hexStringToBytes(sendControlOrder.generateString());
        AndroidBluetooth.getInstance().sendValue(address, sendOrder, true);
    }

    public void openMicData(){
        SendControlOrder sendControlOrder = new SendControlOrder(ControlType.MIC_DATA,SwitchType.SWITCH_ON);
        byte[] sendOrder = HexStringUtils.hexStringToBytes(sendControlOrder.generateString());
        AndroidBluetooth.getInstance().sendValue(address, sendOrder, true);
    }

    public void closeMicData(){
        SendControlOrder sendControlOrder = new SendControlOrder(ControlType.MIC_DATA,SwitchType.SWITCH_OFF);
        byte[] sendOrder = HexStringUtils.hexStringToBytes(sendControlOrder.generateString());
        AndroidBluetooth.getInstance().sendValue(address, sendOrder, true);
    }

    public void openMicAlgo(){
        SendControlOrder sendControlOrder = new SendControlOrder(ControlType.MIC_ALGO,SwitchType.SWITCH_ON);
        byte[] sendOrder = HexStringUtils.hexStringToBytes(sendControlOrder.generateString());
        AndroidBluetooth.getInstance().sendValue(address, sendOrder, true);
    }

    public void closeMicAlgo(){
        SendControlOrder sendControlOrder = new SendControlOrder(ControlType.MIC_ALGO,SwitchType.SWITCH_OFF);
        byte[] sendOrder = HexStringUtils.hexStringToBytes(sendControlOrder.generateString());
        AndroidBluetooth.getInstance().sendValue(address, sendOrder, true);
    }

    public void openFirfilter(){
        SendControlOrder sendControlOrder = new SendControlOrder(ControlType.FIR_FILTER,SwitchType.SWITCH_ON);
        byte[] sendOrder = HexStringUtils.hexStringToBytes(sendControlOrder.generateString());
        AndroidBluetooth.getInstance().sendValue(address, sendOrder, true);
    }

    public void closeFirfilter(){
        SendControlOrder sendControlOrder = new SendControlOrder(ControlType.FIR_FILTER,SwitchType.SWITCH_OFF);
        byte[] sendOrder = HexStringUtils.hexStringToBytes(sendControlOrder.generateString());
        AndroidBluetooth.getInstance().sendValue(address, sendOrder, true);
    }

    public void openHPFilter(){
        SendControlOrder sendControlOrder = new SendControlOrder(ControlType.HP_FILTER,SwitchType.SWITCH_ON);
        byte[] sendOrder = HexStringUtils.hexStringToBytes(sendControlOrder.generateString());
        AndroidBluetooth.getInstance().sendValue(address, sendOrder, true);
    }

    public void closeHPFilter(){
        SendControlOrder sendControlOrder = new SendControlOrder(ControlType.HP_FILTER,SwitchType.SWITCH_OFF);
        byte[] sendOrder = HexStringUtils.hexStringToBytes(sendControlOrder.generateString());
        AndroidBluetooth.getInstance().sendValue(address, sendOrder, true);
    }

    public void openLPFilter(){
        SendControlOrder sendControlOrder = new SendControlOrder(ControlType.LP_FILTER,SwitchType.SWITCH_ON);
        byte[] sendOrder = HexStringUtils.hexStringToBytes(sendControlOrder.generateString());
        AndroidBluetooth.getInstance().sendValue(address, sendOrder, true);
    }

    public void closeLPFilter(){
        SendControlOrder sendControlOrder = new SendControlOrder(ControlType.LP_FILTER,SwitchType.SWITCH_OFF);
        byte[] sendOrder = HexStringUtils.hexStringToBytes(sendControlOrder.generateString());
        AndroidBluetooth.getInstance().sendValue(address, sendOrder, true);
    }

    /**
     * The three SpO2 mode methods all use CALIBRATE_MODE_SPO2 and select the mode only through the
     * SwitchType (MODE_SPO2_CALI, MODE_SPO2_HIGH, MODE_SPO2_NORMAL); closeCalibrateModeSpo2 sends
     * SWITCH_OFF under the same control type.
     */
    public void openCalibrateModeSpo2(){
        SendControlOrder sendControlOrder = new SendControlOrder(ControlType.CALIBRATE_MODE_SPO2,SwitchType.MODE_SPO2_CALI);
        byte[] sendOrder = HexStringUtils.hexStringToBytes(sendControlOrder.generateString());
        AndroidBluetooth.getInstance().sendValue(address, sendOrder, true);
    }

    public void closeCalibrateModeSpo2(){
        SendControlOrder sendControlOrder = new SendControlOrder(ControlType.CALIBRATE_MODE_SPO2,SwitchType.SWITCH_OFF);
        byte[] sendOrder = HexStringUtils.hexStringToBytes(sendControlOrder.generateString());
        AndroidBluetooth.getInstance().sendValue(address, sendOrder, true);
    }

    public void openHighModeSpo2(){
        SendControlOrder sendControlOrder = new SendControlOrder(ControlType.CALIBRATE_MODE_SPO2,SwitchType.MODE_SPO2_HIGH);
        byte[] sendOrder = HexStringUtils.hexStringToBytes(sendControlOrder.generateString());
        AndroidBluetooth.getInstance().sendValue(address, sendOrder, true);
    }

    public void openNormalModeSpo2(){
        SendControlOrder sendControlOrder = new SendControlOrder(ControlType.CALIBRATE_MODE_SPO2,SwitchType.MODE_SPO2_NORMAL);
        byte[] sendOrder = HexStringUtils.hexStringToBytes(sendControlOrder.generateString());
        AndroidBluetooth.getInstance().sendValue(address, sendOrder, true);
    }

    public void openOffline(){
        SendControlOrder sendControlOrder = new SendControlOrder(ControlType.OFFLINE_MODE,SwitchType.SWITCH_ON);
        byte[] sendOrder = HexStringUtils.hexStringToBytes(sendControlOrder.generateString());
        AndroidBluetooth.getInstance().sendValue(address, sendOrder, true);
    }

    public void closeOffline(){
        SendControlOrder sendControlOrder = new SendControlOrder(ControlType.OFFLINE_MODE,SwitchType.SWITCH_OFF);
        byte[] sendOrder = HexStringUtils.hexStringToBytes(sendControlOrder.generateString());
        AndroidBluetooth.getInstance().sendValue(address, sendOrder, true);
    }

    public void openGyroTempData(){
        SendControlOrder sendControlOrder = new SendControlOrder(ControlType.GYRO_TEMP_DATA,SwitchType.SWITCH_ON);
        byte[] sendOrder = HexStringUtils.hexStringToBytes(sendControlOrder.generateString());
        AndroidBluetooth.getInstance().sendValue(address, sendOrder, true);
    }

    public void closeGyroTempData(){
        SendControlOrder sendControlOrder = new SendControlOrder(ControlType.GYRO_TEMP_DATA,SwitchType.SWITCH_OFF);
        byte[] sendOrder = HexStringUtils.hexStringToBytes(sendControlOrder.generateString());
        AndroidBluetooth.getInstance().sendValue(address, sendOrder, true);
    }

    public void openBodyTempData(){
        SendControlOrder sendControlOrder = new SendControlOrder(ControlType.BODY_TEMP_DATA,SwitchType.SWITCH_ON);
        byte[] sendOrder = HexStringUtils.hexStringToBytes(sendControlOrder.generateString());
        AndroidBluetooth.getInstance().sendValue(address, sendOrder, true);
    }

    public void closeBodyTempData(){
        SendControlOrder sendControlOrder = new SendControlOrder(ControlType.BODY_TEMP_DATA,SwitchType.SWITCH_OFF);
        byte[] sendOrder = HexStringUtils.hexStringToBytes(sendControlOrder.generateString());
        AndroidBluetooth.getInstance().sendValue(address, sendOrder, true);
    }

    public void openBatteryData(){
        SendControlOrder sendControlOrder = new SendControlOrder(ControlType.BATTERY_VAL_DATA,SwitchType.SWITCH_ON);
        byte[] sendOrder = HexStringUtils.hexStringToBytes(sendControlOrder.generateString());
        AndroidBluetooth.getInstance().sendValue(address, sendOrder, true);
    }

    public void closeBatteryData(){
        SendControlOrder sendControlOrder = new SendControlOrder(ControlType.BATTERY_VAL_DATA,SwitchType.SWITCH_OFF);
        byte[] sendOrder = HexStringUtils.hexStringToBytes(sendControlOrder.generateString());
        AndroidBluetooth.getInstance().sendValue(address, sendOrder, true);
    }

    public void inquireDeviceState(){
        SendControlOrder sendControlOrder = new SendControlOrder(ControlType.INQUIRE_DEVICE_STATE,SwitchType.SWITCH_ON);
        byte[] sendOrder = HexStringUtils.hexStringToBytes(sendControlOrder.generateString());
        AndroidBluetooth.getInstance().sendValue(address, sendOrder, true);
    }

    public void sysDeviceTime(){
        SendControlOrder sendControlOrder = new SendControlOrder(ControlType.SYS_TIME,SwitchType.SWITCH_ON);
        byte[] sendOrder = HexStringUtils.hexStringToBytes(sendControlOrder.generateString());
        AndroidBluetooth.getInstance().sendValue(address, sendOrder, true);
    }

    /**
     * Sends only the UPDATA_FIRMWARE switch-on order; this method transfers no firmware data
     * itself.
     */
    public void deviceUpdate() {
        SendControlOrder sendControlOrder = new SendControlOrder(ControlType.UPDATA_FIRMWARE,SwitchType.SWITCH_ON);
        byte[] sendOrder = HexStringUtils.hexStringToBytes(sendControlOrder.generateString());
        AndroidBluetooth.getInstance().sendValue(address, sendOrder, true);
    }

    /**
     * 查询设备软件版本
     */
    public void getDeviceSoftVersion() {
        SendControlOrder sendControlOrder = new SendControlOrder(ControlType.INQUIRE_DEVICE_SW_MSG,SwitchType.SWITCH_ON);
        byte[] sendOrder = HexStringUtils.hexStringToBytes(sendControlOrder.generateString());
        AndroidBluetooth.getInstance().sendValue(address, sendOrder, true);
    }

    /**
     * Sends the same RECORD_REPORT switch-on frame three times, 50 ms apart, so the calling thread
     * blocks for about 100 ms. The hex string is regenerated from the one order object for each
     * send. If a sleep is interrupted, the stack trace is printed, the thread's interrupt status
     * stays cleared, and the remaining sends still go out.
     */
    public void startRecord(){
        SendControlOrder sendControlOrder = new SendControlOrder(ControlType.RECORD_REPORT,SwitchType.SWITCH_ON);
        AndroidBluetooth.getInstance().sendValue(address, HexStringUtils.hexStringToBytes(sendControlOrder.generateString()), true);
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        AndroidBluetooth.getInstance().sendValue(address, HexStringUtils.hexStringToBytes(sendControlOrder.generateString()), true);
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        AndroidBluetooth.getInstance().sendValue(address, HexStringUtils.hexStringToBytes(sendControlOrder.generateString()), true);
    }

    /**
     * Mirror of startRecord with SWITCH_OFF: the same three sends, the same 50 ms gaps and the
     * same blocking of the caller.
     */
    public void stopRecord(){
        SendControlOrder sendControlOrder = new SendControlOrder(ControlType.RECORD_REPORT,SwitchType.SWITCH_OFF);
        AndroidBluetooth.getInstance().sendValue(address, HexStringUtils.hexStringToBytes(sendControlOrder.generateString()), true);
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        AndroidBluetooth.getInstance().sendValue(address, HexStringUtils.hexStringToBytes(sendControlOrder.generateString()), true);
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        AndroidBluetooth.getInstance().sendValue(address, HexStringUtils.hexStringToBytes(sendControlOrder.generateString()), true);
    }

    /**
     * startSys and stopSys send one UPDATE_REPORT frame each, switch-on and switch-off
     * respectively, with no repeat or delay.
     */
    public void startSys(){
        SendControlOrder sendControlOrder = new SendControlOrder(ControlType.UPDATE_REPORT,SwitchType.SWITCH_ON);
        byte[] sendOrder = HexStringUtils.hexStringToBytes(sendControlOrder.generateString());
        AndroidBluetooth.getInstance().sendValue(address, sendOrder, true);
    }

    public void stopSys(){
        SendControlOrder sendControlOrder = new SendControlOrder(ControlType.UPDATE_REPORT,SwitchType.SWITCH_OFF);
        byte[] sendOrder = HexStringUtils.hexStringToBytes(sendControlOrder.generateString());
        AndroidBluetooth.getInstance().sendValue(address, sendOrder, true);
    }

    /**
     * Unlike the software-version inquiry, this inquiry order is built with SWITCH_OFF.
     */
    public void getDeviceSN(){
        SendControlOrder sendControlOrder = new SendControlOrder(ControlType.INQUIRE_DEVICE_SN_MSG,SwitchType.SWITCH_OFF);
        byte[] sendOrder = HexStringUtils.hexStringToBytes(sendControlOrder.generateString());
        AndroidBluetooth.getInstance().sendValue(address, sendOrder, true);
    }

    /**
     * Startup sequence. It switches AndroidBluetooth into its open-EEG mode and sends the
     * software, hardware and SpO2 software inquiries in that order. It then rebuilds the batch
     * mask from the static flags, sends it, and finally sends the time-sync frame. No delay
     * separates these five sends, unlike startRecord.
     */
    public void openDatas(){
        AndroidBluetooth.enterOpenEEGMode();
        List<SendControlOrder> orders = new ArrayList<>();
        orders.add(new SendControlOrder(ControlType.INQUIRE_DEVICE_SW_MSG,SwitchType.SWITCH_ON));
        orders.add(new SendControlOrder(ControlType.INQUIRE_DEVICE_HW_MSG,SwitchType.SWITCH_ON));
        orders.add(new SendControlOrder(ControlType.INQUIRE_SPO2_SW_MSG,SwitchType.SWITCH_ON));

        // Builds a 32-character mask of fixed 1s and 0s plus flag-driven characters at positions
        // 6, 17 and 23–28. With the defaults (bNotch60 false, bNotch50, bHeart, bBody and bEeg
        // true) it reads 11111111111111110011110000001111, which is 0xFFFF3C0F.
        String controlStr = "11111";
        controlStr += bNotch60 ? "0" : "1";
        controlStr += "1111111111";
        controlStr += (!bNotch50) ? "1" : "0";
        controlStr += "01111";
        controlStr += bHeart ? "00" : "10";
        controlStr += bBody ? "00" : "11";
        controlStr += (!bEeg) ? "11" : "00";
        controlStr += "1111";

        // Kept in the instance field because openBatchControl takes no argument and sends whatever
        // this field holds.
        BITCH_CONTROL = controlStr;

        Log.i(TAG, "BITCH_CONTROL " + BITCH_CONTROL);
        // Each inquiry is turned into hex and sent immediately, in list order.
        for(int i=0;i<orders.size();i++){
            SendControlOrder sendControlOrder = orders.get(i);
            String str = sendControlOrder.generateString();
            byte[] order = HexStringUtils.hexStringToBytes(str);
            AndroidBluetooth.getInstance().sendValue(address, order, true);
        }
        openBatchControl();
        startSysTime();
    }

    /**
     * Sends exactly the HR_SPO2_ALGO switch-off frame that closeSpo2Algo sends.
     */
    public void turnOffSpo2(){
        SendControlOrder sendControlOrder = new SendControlOrder(ControlType.HR_SPO2_ALGO,SwitchType.SWITCH_OFF);
        byte[] sendOrder = HexStringUtils.hexStringToBytes(sendControlOrder.generateString());
        AndroidBluetooth.getInstance().sendValue(address, sendOrder, true);
    }

    /**
     * Takes the zone-shifted epoch milliseconds from getTime and divides by 1000 to get seconds.
     * The cast keeps the low 32 bits. IntToByte packs them low byte first into the 4-byte payload
     * of the frame built by generateString.
     */
    private void startSysTime() {
        long systimes = getTime() / 1000;

        byte[] systimeb = IntToByte((int) systimes);

        String orderstr = generateString(systimeb);
        AndroidBluetooth.getInstance().sendValue(address, HexStringUtils.hexStringToBytes(orderstr), true);
    }

    /**
     * Returns the current epoch milliseconds plus the zone's standard offset. cal is moved back by
     * ZONE_OFFSET, so offCap equals that offset plus the few milliseconds between creating cal and
     * date. DST_OFFSET is never subtracted, so daylight saving is not added. Example: at UTC+8,
     * offCap is about 28,800,000 ms; the float division gives about 8.0 hours, and multiplying
     * back adds about 28,800,000 ms to now.
     */
    private long getTime() {
        Calendar cal = Calendar.getInstance();
        Date date = new Date();
        cal.add(Calendar.MILLISECOND, -cal.get(Calendar.ZONE_OFFSET));
        long localTime = cal.getTimeInMillis();
        long systemTime = date.getTime();
        long offCap = systemTime - localTime;
        return systemTime + (long) (offCap / 3600000f * 1000 * 3600);
    }

    /**
     * Builds the time-sync frame: AA AA 00 00, then length 7, which covers the three bytes 35, 17
     * and 4 plus the four payload bytes. The seed 56 equals 35+17+4, so the checksum covers every
     * byte after the length byte. Example: payload 0x10 0x20 0x30 0x40 adds 160, giving 216 and a
     * checksum of 255−216 = 39 (0x27).
     */
    private String generateString(byte[] value) {

        StringBuilder requestCode = new StringBuilder();

        int checksum = 56;
        for (int i = 0; i < value.length; i++) {
            checksum += value[i] & 0xff;
        }

        // The mask keeps only the low byte, so large sums wrap: a sum of 300 becomes 44 and yields
        // a checksum of 211.
        int checksum_value = 255 - (checksum & 255);

        requestCode.append(SendOrder.formatToHexStr(0xaa));
        requestCode.append(SendOrder.formatToHexStr(0xaa));
        requestCode.append(SendOrder.formatToHexStr(0));
        requestCode.append(SendOrder.formatToHexStr(0));
        requestCode.append(SendOrder.formatToHexStr(7)); // 命令总长度
        requestCode.append(SendOrder.formatToHexStr(35));
        requestCode.append(SendOrder.formatToHexStr(17));
        requestCode.append(SendOrder.formatToHexStr(4));
        for (int i = 0; i < value.length; i++) {
            requestCode.append(SendOrder.formatToHexStr(value[i] & 0xff));
        }
        requestCode.append(SendOrder.formatToHexStr(checksum_value));

        return requestCode.toString();
    }

    /**
     * Sends four identical software-version inquiries, then the six module self-tests, sleeping 50
     * ms before each of the ten frames, so the caller blocks for about half a second. The hex
     * string and the return value of each sendValue call are logged together.
     */
    public void sendFaTestCMD() {
        List<SendControlOrder> orders = new ArrayList<>();
        orders.add(new SendControlOrder(ControlType.INQUIRE_DEVICE_SW_MSG,SwitchType.SWITCH_ON));
        orders.add(new SendControlOrder(ControlType.INQUIRE_DEVICE_SW_MSG,SwitchType.SWITCH_ON));
        orders.add(new SendControlOrder(ControlType.INQUIRE_DEVICE_SW_MSG,SwitchType.SWITCH_ON));
        orders.add(new SendControlOrder(ControlType.INQUIRE_DEVICE_SW_MSG,SwitchType.SWITCH_ON));
        orders.add(new SendControlOrder(TestType.EEG_TEST,SwitchType.SWITCH_ON));               // 脑电助能测试
        orders.add(new SendControlOrder(TestType.GYRO_TEST,SwitchType.SWITCH_ON));              // 陀螺仪助能测试
        orders.add(new SendControlOrder(TestType.HR_SPO2_TEST,SwitchType.SWITCH_ON));           // 血氧心率助能测试
        orders.add(new SendControlOrder(TestType.MIC_TEST,SwitchType.SWITCH_ON));               // 麦克风助能测试
        orders.add(new SendControlOrder(TestType.BODY_TEMP_TEST,SwitchType.SWITCH_ON));         // 体温助能测试
        orders.add(new SendControlOrder(TestType.SD_CARD_READ_WRITE_TEST,SwitchType.SWITCH_ON));// 存储助能测试
        for (SendControlOrder sendControlOrder:orders){
            // The sleep comes first inside the try, so an interrupt skips that order's send,
            // clears the interrupt status, and the loop carries on with the next order.
            try {
                Thread.sleep(50);
                String str = sendControlOrder.generateString();
                Log.d(TAG, "sendFaTestCMD: " + str + "; sent: "
                        +AndroidBluetooth.getInstance().sendValue(address,HexStringUtils.hexStringToBytes(str), true));
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends a single SD read/write test frame with no delay and logs its hex alongside sendValue's
     * return value.
     */
    public void sendFaSDTest(){
        SendControlOrder sendControlOrder = new SendControlOrder(TestType.SD_CARD_READ_WRITE_TEST,SwitchType.SWITCH_ON);// SD读写测试
        String str = sendControlOrder.generateString();
        Log.d(TAG, "sendFaSDTest: " + str + "; sent: "
                +AndroidBluetooth.getInstance().sendValue(address,HexStringUtils.hexStringToBytes(str), true));
    }

    /**
     * 批量开启或关闭，input 为二进制位串
     */
    private String genBatchControl(String input) {
        // Long.valueOf with radix 2 parses the mask. An empty string, a non-binary character or
        // more than 63 ones throws NumberFormatException. IntToByte then keeps only the low 32
        // bits, low byte first, so the default mask 0xFFFF3C0F becomes the payload 0F 3C FF FF.
        StringBuilder requestCode = new StringBuilder();
        long input_value = Long.valueOf(input, 2);
        byte[] inputByte = IntToByte(input_value);

        // The seed 71 plus the four mask bytes forms the sum; the trailing zero byte adds nothing
        // to it. The length byte 8 counts opcode 34, the BATCH_CONTROL value, 5, the four mask
        // bytes and that zero byte.
        int checksum = 71;
        for (int i = 0; i < inputByte.length; i++) {
            checksum += inputByte[i] & 0xff;
        }
        int checksum_value = 255 - (checksum & 255);

        requestCode.append(SendOrder.formatToHexStr(0xaa));
        requestCode.append(SendOrder.formatToHexStr(0xaa));
        requestCode.append(SendOrder.formatToHexStr(0));
        requestCode.append(SendOrder.formatToHexStr(0));
        requestCode.append(SendOrder.formatToHexStr(8)); // 命令总长度
        requestCode.append(SendOrder.formatToHexStr(34));
        requestCode.append(SendOrder.formatToHexStr(ControlType.BATCH_CONTROL.getValue()));
        requestCode.append(SendOrder.formatToHexStr(5));
        for (int i = 0; i < inputByte.length; i++) {
            requestCode.append(SendOrder.formatToHexStr(inputByte[i] & 0xff));
        }
        requestCode.append(SendOrder.formatToHexStr(0));
        requestCode.append(SendOrder.formatToHexStr(checksum_value));

        return requestCode.toString();
    }

    /**
     * Packs five type-length-value records with types 192 to 196: device name, SSID, password, IP
     * and port. It puts the AA AA 00 00 header, the length byte and opcode 35 in front, then sends
     * the whole frame through splitPackAndSend instead of sendValue. A null string argument fails
     * inside getStringCmd.
     */
    public void setRouterParam(String device,String ssid,String password,int[] ip,int port){
        String deviceCmd = getStringCmd(192,device);
        String ssidCmd = getStringCmd(193,ssid);
        String pwdCmd = getStringCmd(194,password);
        String ipCmd = getIntsCmd(195,ip);
        // The port is split low byte first: 8080 gives 144 (0x90) and then 31 (0x1F). For a port
        // above 65535, port / 256 exceeds one byte.
        int portArray[] = new int[2];
        portArray[0] = port % 256;
        portArray[1] = port / 256;
        String portCmd = getIntsCmd(196,portArray);

        String controlCmd = deviceCmd + ssidCmd + pwdCmd + ipCmd + portCmd;

        byte[] orderArray = HexStringUtils.hexStringToBytes(controlCmd);

        StringBuilder requestCode = new StringBuilder();
        // Counts the device, SSID and password records by hex length / 2, adds 1 for the opcode
        // byte, 6 for the IP record and 4 for the port record. The fixed 6 holds only when ip has
        // exactly four entries; otherwise the length byte no longer matches the payload.
        int totalLength = deviceCmd.length() / 2 + 1 + ssidCmd.length() / 2 + pwdCmd.length() / 2 + 6 + 4;

        // The seed 35 is the opcode byte itself, so the checksum sums every byte after the length
        // byte, as in the time-sync frame.
        int checksum = 35;
        for (int i = 0; i < orderArray.length; i++) {
            checksum += orderArray[i] & 0xff;
        }
        int checksum_value = 255 - (checksum & 255);

        requestCode.append(SendOrder.formatToHexStr(170));
        requestCode.append(SendOrder.formatToHexStr(170));
        requestCode.append(SendOrder.formatToHexStr(0));
        requestCode.append(SendOrder.formatToHexStr(0));
        requestCode.append(SendOrder.formatToHexStr(totalLength));
        requestCode.append(SendOrder.formatToHexStr(35));
        requestCode.append(controlCmd);
        requestCode.append(SendOrder.formatToHexStr(checksum_value));

        AndroidBluetooth.getInstance().splitPackAndSend(address,HexStringUtils.hexStringToBytes(requestCode.toString()));
    }

    /**
     * Encodes with String.getBytes(), the platform default charset, and writes the byte count
     * rather than the character count. For example, type 192 with "ab" gives the bytes 192, 2,
     * 0x61, 0x62.
     */
    private String getStringCmd(int type,String str){
        StringBuilder stringBuilder = new StringBuilder();
        byte[] stringArray = str.getBytes();
        stringBuilder.append(SendOrder.formatToHexStr(type));
        stringBuilder.append(SendOrder.formatToHexStr(stringArray.length));
        stringBuilder.append(HexStringUtils.bytesToHexString(stringArray));
        return stringBuilder.toString();
    }

    /**
     * Writes a type byte, an element count, then each element as one byte through formatToHexStr.
     * A four-element ip array with type 195 therefore yields 195, 4 and the four values: the 6
     * bytes setRouterParam counts.
     */
    private String getIntsCmd(int type,int[] array){
        String result = "";
        result += SendOrder.formatToHexStr(type);
        result += SendOrder.formatToHexStr(array.length);
        for (int i=0;i<array.length;i++){
            result  += SendOrder.formatToHexStr(array[i]);
        }
        return result;
    }

    /**
     * Sends whatever mask BITCH_CONTROL holds, so it must run after the assignment in openDatas to
     * carry the current flags.
     */
    private void openBatchControl(){
        byte[] sendOrder = HexStringUtils.hexStringToBytes(genBatchControl(BITCH_CONTROL));
        AndroidBluetooth.getInstance().sendValue(address,sendOrder,true);
    }

    /**
     * setNotch60 sends UPDATE_NOTCH with SWITCH_ON and setNotch50 sends it with SWITCH_OFF.
     * Neither updates bNotch60 or bNotch50, which only shape the mask that openDatas builds.
     */
    public void setNotch60(){
        SendControlOrder sendControlOrder = new SendControlOrder(ControlType.UPDATE_NOTCH,SwitchType.SWITCH_ON);
        byte[] sendOrder = HexStringUtils.hexStringToBytes(sendControlOrder.generateString());
        AndroidBluetooth.getInstance().sendValue(address, sendOrder, true);
    }

    public void setNotch50(){
        SendControlOrder sendControlOrder = new SendControlOrder(ControlType.UPDATE_NOTCH,SwitchType.SWITCH_OFF);
        byte[] sendOrder = HexStringUtils.hexStringToBytes(sendControlOrder.generateString());
        AndroidBluetooth.getInstance().sendValue(address, sendOrder, true);
    }

    /**
     * The rate travels as a 4-byte little-endian payload through the SendControlOrder constructor
     * that takes bytes instead of a SwitchType; for example, 250 becomes FA 00 00 00.
     */
    public void setRate(int rate){
        SendControlOrder sendControlOrder = new SendControlOrder(ControlType.SET_RATE,IntToByte(rate));
        byte[] sendOrder = HexStringUtils.hexStringToBytes(sendControlOrder.generateString());
        AndroidBluetooth.getInstance().sendValue(address, sendOrder, true);
    }

    /**
     * Little-endian: byte 0 holds the lowest 8 bits, so 0x12345678 yields 78 56 34 12. Bits above
     * 32 are dropped. A negative int widened to long still yields its usual two's-complement
     * bytes.
     */
    private byte[] IntToByte(long x) {
        byte[] b = new byte[4];
        b[0] = (byte) (x & 0xff);
        b[1] = (byte) ((x >> 8) & 0xff);
        b[2] = (byte) ((x >> 16) & 0xff);
        b[3] = (byte) ((x >> 24) & 0xff);
        return b;
    }
}
