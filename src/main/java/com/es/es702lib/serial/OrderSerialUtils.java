/*
 * Builds command frames for a device and writes them to the shared static Serial port. Most public
 * methods pair a ControlType with a SwitchType in a SendControlOrder, turn its hex string into
 * bytes with HexStringUtils, and pass them to serial.sendValue with true. Three frames are built
 * by hand here: the batch control frame, the time frame and the router parameter frame. Each
 * starts with two 0xAA bytes and three length bytes, and ends with a checksum of 0xFF minus the
 * low byte of a running sum. openDatas turns the static flags into the batch bit string, then
 * sends the batch frame and the time frame. The static serial field must be set before any method
 * runs, because every send goes through it.
 */
package com.es.es702lib.serial;

import android.util.Log;

import com.es.es702lib.baseble.AndroidBle;
import com.es.es702lib.model.ControlType;
import com.es.es702lib.model.SendControlOrder;
import com.es.es702lib.model.SendOrder;
import com.es.es702lib.model.SwitchType;
import com.es.es702lib.model.TestType;
import com.es.es702lib.util.HexStringUtils;
import com.es.es702lib.util.LogUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Holds no instance state; all behaviour goes through static fields, so the flags and bit string
 * are shared by every caller in the process.
 */
public class OrderSerialUtils {
    private final static String TAG = "ESAppOrder";
    /**
     * The port of the newest Serial; every send goes through it.
     */
    public static Serial serial;
    /**
     * A 32-character string of '0' and '1' that openBatchControl parses in base 2 and sends as
     * four bytes. openDatas overwrites it from the flags. If openBatchControl is called before
     * openDatas, this initial value goes out.
     */
    private static String BITCH_CONTROL = "11111111111111110001010000001111";
    /**
     * These flags are read only when openDatas rebuilds the bit string. Changing them sends
     * nothing until openDatas runs again.
     */
    public static boolean bNotch60 = false;
    public static boolean bEeg = true, bHeart = true, bBody = true, bNotch50 = true;
    public static boolean bHighSpo2 = false;

    /**
     * Generic form of the fixed open/close methods below: build the order, convert its hex string
     * to bytes and send. It throws NullPointerException if serial has not been assigned.
     */
    public static void controlSwitch(ControlType controlType, SwitchType switchType) {
        SendControlOrder sendControlOrder = new SendControlOrder(controlType, switchType);
        byte[] bytes = HexStringUtils.hexStringToBytes(sendControlOrder.generateString());
        serial.sendValue(bytes, true);
    }

    /**
     * Sends the same frame as controlSwitch(EEG_DATA, SWITCH_ON). Every fixed method down to
     * closeBatteryData differs only in the ControlType and SwitchType it passes.
     */
    public static void openEegData() {
        SendControlOrder sendControlOrder = new SendControlOrder(ControlType.EEG_DATA, SwitchType.SWITCH_ON);
        byte[] bytes = HexStringUtils.hexStringToBytes(sendControlOrder.generateString());
        serial.sendValue(bytes, true);
    }

    public static void closeEegData() {
        SendControlOrder sendControlOrder = new SendControlOrder(ControlType.EEG_DATA, SwitchType.SWITCH_OFF);
        byte[] bytes = HexStringUtils.hexStringToBytes(sendControlOrder.generateString());
        serial.sendValue(bytes, true);
    }

    public static void openEegAlgo() {
        SendControlOrder sendControlOrder = new SendControlOrder(ControlType.EEG_ALGO, SwitchType.SWITCH_ON);
        byte[] bytes = HexStringUtils.hexStringToBytes(sendControlOrder.generateString());
        serial.sendValue(bytes, true);
    }

    public static void closeEegAlgo() {
        SendControlOrder sendControlOrder = new SendControlOrder(ControlType.EEG_ALGO, SwitchType.SWITCH_OFF);
        byte[] bytes = HexStringUtils.hexStringToBytes(sendControlOrder.generateString());
        serial.sendValue(bytes, true);
    }

    public static void openGyroData() {
        SendControlOrder sendControlOrder = new SendControlOrder(ControlType.GYRO_DATA, SwitchType.SWITCH_ON);
        byte[] bytes = HexStringUtils.hexStringToBytes(sendControlOrder.generateString());
        serial.sendValue(bytes, true);
    }

    public static void closeGyroData() {
        SendControlOrder sendControlOrder = new SendControlOrder(ControlType.GYRO_DATA, SwitchType.SWITCH_OFF);
        byte[] bytes = HexStringUtils.hexStringToBytes(sendControlOrder.generateString());
        serial.sendValue(bytes, true);
    }

    public static void openGyroAlgo() {
        SendControlOrder sendControlOrder = new SendControlOrder(ControlType.GYRO_ALGO, SwitchType.SWITCH_ON);
        byte[] bytes = HexStringUtils.hexStringToBytes(sendControlOrder.generateString());
        serial.sendValue(bytes, true);
    }

    public static void closeGyroAlgo() {
        SendControlOrder sendControlOrder = new SendControlOrder(ControlType.GYRO_ALGO, SwitchType.SWITCH_OFF);
        byte[] bytes = HexStringUtils.hexStringToBytes(sendControlOrder.generateString());
        serial.sendValue(bytes, true);
    }

    public static void openSpo2Data() {
        SendControlOrder sendControlOrder = new SendControlOrder(ControlType.HR_SPO2_DATA, SwitchType.SWITCH_ON);
        byte[] bytes = HexStringUtils.hexStringToBytes(sendControlOrder.generateString());
        serial.sendValue(bytes, true);
    }

    public static void closeSpo2Data() {
        SendControlOrder sendControlOrder = new SendControlOrder(ControlType.HR_SPO2_DATA, SwitchType.SWITCH_OFF);
        byte[] bytes = HexStringUtils.hexStringToBytes(sendControlOrder.generateString());
        serial.sendValue(bytes, true);
    }

    public static void openSpo2Algo() {
        SendControlOrder sendControlOrder = new SendControlOrder(ControlType.HR_SPO2_ALGO, SwitchType.SWITCH_ON);
        byte[] bytes = HexStringUtils.hexStringToBytes(sendControlOrder.generateString());
        serial.sendValue(bytes, true);
    }

    public static void closeSpo2Algo() {
        SendControlOrder sendControlOrder = new SendControlOrder(ControlType.HR_SPO2_ALGO, SwitchType.SWITCH_OFF);
        byte[] bytes = HexStringUtils.hexStringToBytes(sendControlOrder.generateString());
        serial.sendValue(bytes, true);
    }

    public static void openSpo2Log() {
        SendControlOrder sendControlOrder = new SendControlOrder(ControlType.HR_SPO2_LOG, SwitchType.SWITCH_ON);
        byte[] bytes = HexStringUtils.hexStringToBytes(sendControlOrder.generateString());
        serial.sendValue(bytes, true);
    }

    public static void closeSpo2Log() {
        SendControlOrder sendControlOrder = new SendControlOrder(ControlType.HR_SPO2_LOG, SwitchType.SWITCH_OFF);
        byte[] bytes = HexStringUtils.hexStringToBytes(sendControlOrder.generateString());
        serial.sendValue(bytes, true);
    }

    public static void openMicData() {
        SendControlOrder sendControlOrder = new SendControlOrder(ControlType.MIC_DATA, SwitchType.SWITCH_ON);
        byte[] bytes = HexStringUtils.hexStringToBytes(sendControlOrder.generateString());
        serial.sendValue(bytes, true);
    }

    public static void closeMicData() {
        SendControlOrder sendControlOrder = new SendControlOrder(ControlType.MIC_DATA, SwitchType.SWITCH_OFF);
        byte[] bytes = HexStringUtils.hexStringToBytes(sendControlOrder.generateString());
        serial.sendValue(bytes, true);
    }

    public static void openMicAlgo() {
        SendControlOrder sendControlOrder = new SendControlOrder(ControlType.MIC_ALGO, SwitchType.SWITCH_ON);
        byte[] bytes = HexStringUtils.hexStringToBytes(sendControlOrder.generateString());
        serial.sendValue(bytes, true);
    }

    public static void closeMicAlgo() {
        SendControlOrder sendControlOrder = new SendControlOrder(ControlType.MIC_ALGO, SwitchType.SWITCH_OFF);
        byte[] bytes = HexStringUtils.hexStringToBytes(sendControlOrder.generateString());
        serial.sendValue(bytes, true);
    }

    public static void openFirfilter() {
        SendControlOrder sendControlOrder = new SendControlOrder(ControlType.FIR_FILTER, SwitchType.SWITCH_ON);
        byte[] bytes = HexStringUtils.hexStringToBytes(sendControlOrder.generateString());
        serial.sendValue(bytes, true);
    }

    public static void closeFirfilter() {
        SendControlOrder sendControlOrder = new SendControlOrder(ControlType.FIR_FILTER, SwitchType.SWITCH_OFF);
        byte[] bytes = HexStringUtils.hexStringToBytes(sendControlOrder.generateString());
        serial.sendValue(bytes, true);
    }

    public static void openHPFilter() {
        SendControlOrder sendControlOrder = new SendControlOrder(ControlType.HP_FILTER, SwitchType.SWITCH_ON);
        byte[] bytes = HexStringUtils.hexStringToBytes(sendControlOrder.generateString());
        serial.sendValue(bytes, true);
    }

    public static void closeHPFilter() {
        SendControlOrder sendControlOrder = new SendControlOrder(ControlType.HP_FILTER, SwitchType.SWITCH_OFF);
        byte[] bytes = HexStringUtils.hexStringToBytes(sendControlOrder.generateString());
        serial.sendValue(bytes, true);
    }

    public static void openLPFilter() {
        SendControlOrder sendControlOrder = new SendControlOrder(ControlType.LP_FILTER, SwitchType.SWITCH_ON);
        byte[] bytes = HexStringUtils.hexStringToBytes(sendControlOrder.generateString());
        serial.sendValue(bytes, true);
    }

    public static void closeLPFilter() {
        SendControlOrder sendControlOrder = new SendControlOrder(ControlType.LP_FILTER, SwitchType.SWITCH_OFF);
        byte[] bytes = HexStringUtils.hexStringToBytes(sendControlOrder.generateString());
        serial.sendValue(bytes, true);
    }

    /**
     * The three SpO2 mode methods share the CALIBRATE_MODE_SPO2 control type and differ only in
     * the SwitchType. closeCalibrateModeSpo2 sends SWITCH_OFF under the same type.
     */
    public static void openCalibrateModeSpo2() {
        SendControlOrder sendControlOrder = new SendControlOrder(ControlType.CALIBRATE_MODE_SPO2, SwitchType.MODE_SPO2_CALI);
        byte[] bytes = HexStringUtils.hexStringToBytes(sendControlOrder.generateString());
        serial.sendValue(bytes, true);
    }

    public static void closeCalibrateModeSpo2() {
        SendControlOrder sendControlOrder = new SendControlOrder(ControlType.CALIBRATE_MODE_SPO2, SwitchType.SWITCH_OFF);
        byte[] bytes = HexStringUtils.hexStringToBytes(sendControlOrder.generateString());
        serial.sendValue(bytes, true);
    }

    public static void openHighModeSpo2() {
        SendControlOrder sendControlOrder = new SendControlOrder(ControlType.CALIBRATE_MODE_SPO2, SwitchType.MODE_SPO2_HIGH);
        byte[] bytes = HexStringUtils.hexStringToBytes(sendControlOrder.generateString());
        serial.sendValue(bytes, true);
    }

    public static void openNormalModeSpo2() {
        SendControlOrder sendControlOrder = new SendControlOrder(ControlType.CALIBRATE_MODE_SPO2, SwitchType.MODE_SPO2_NORMAL);
        byte[] bytes = HexStringUtils.hexStringToBytes(sendControlOrder.generateString());
        serial.sendValue(bytes, true);
    }

    public static void openOffline() {
        SendControlOrder sendControlOrder = new SendControlOrder(ControlType.OFFLINE_MODE, SwitchType.SWITCH_ON);
        byte[] bytes = HexStringUtils.hexStringToBytes(sendControlOrder.generateString());
        serial.sendValue(bytes, true);
    }

    public static void closeOffline() {
        SendControlOrder sendControlOrder = new SendControlOrder(ControlType.OFFLINE_MODE, SwitchType.SWITCH_OFF);
        byte[] bytes = HexStringUtils.hexStringToBytes(sendControlOrder.generateString());
        serial.sendValue(bytes, true);
    }

    public static void openGyroTempData() {
        SendControlOrder sendControlOrder = new SendControlOrder(ControlType.GYRO_TEMP_DATA, SwitchType.SWITCH_ON);
        byte[] bytes = HexStringUtils.hexStringToBytes(sendControlOrder.generateString());
        serial.sendValue(bytes, true);
    }

    public static void closeGyroTempData() {
        SendControlOrder sendControlOrder = new SendControlOrder(ControlType.GYRO_TEMP_DATA, SwitchType.SWITCH_OFF);
        byte[] bytes = HexStringUtils.hexStringToBytes(sendControlOrder.generateString());
        serial.sendValue(bytes, true);
    }

    public static void openBodyTempData() {
        SendControlOrder sendControlOrder = new SendControlOrder(ControlType.BODY_TEMP_DATA, SwitchType.SWITCH_ON);
        byte[] bytes = HexStringUtils.hexStringToBytes(sendControlOrder.generateString());
        serial.sendValue(bytes, true);
    }

    public static void closeBodyTempData() {
        SendControlOrder sendControlOrder = new SendControlOrder(ControlType.BODY_TEMP_DATA, SwitchType.SWITCH_OFF);
        byte[] bytes = HexStringUtils.hexStringToBytes(sendControlOrder.generateString());
        serial.sendValue(bytes, true);
    }

    public static void openBatteryData() {
        SendControlOrder sendControlOrder = new SendControlOrder(ControlType.BATTERY_VAL_DATA, SwitchType.SWITCH_ON);
        byte[] bytes = HexStringUtils.hexStringToBytes(sendControlOrder.generateString());
        serial.sendValue(bytes, true);
    }

    public static void closeBatteryData() {
        SendControlOrder sendControlOrder = new SendControlOrder(ControlType.BATTERY_VAL_DATA, SwitchType.SWITCH_OFF);
        byte[] bytes = HexStringUtils.hexStringToBytes(sendControlOrder.generateString());
        serial.sendValue(bytes, true);
    }

    public static void inquireDeviceState() {
        SendControlOrder sendControlOrder = new SendControlOrder(ControlType.INQUIRE_DEVICE_STATE, SwitchType.SWITCH_ON);
        byte[] bytes = HexStringUtils.hexStringToBytes(sendControlOrder.generateString());
        serial.sendValue(bytes, true);
    }

    /**
     * Sends SYS_TIME with SWITCH_ON and no time value. The frame that carries the clock itself is
     * built by startSysTime.
     */
    public static void sysDeviceTime() {
        SendControlOrder sendControlOrder = new SendControlOrder(ControlType.SYS_TIME, SwitchType.SWITCH_ON);
        byte[] bytes = HexStringUtils.hexStringToBytes(sendControlOrder.generateString());
        serial.sendValue(bytes, true);
    }

    public static void deviceUpdate() {
        SendControlOrder sendControlOrder = new SendControlOrder(ControlType.UPDATA_FIRMWARE, SwitchType.SWITCH_ON);
        byte[] bytes = HexStringUtils.hexStringToBytes(sendControlOrder.generateString());
        serial.sendValue(bytes, true);
    }

    public static void getDeviceSoftVersion() {
        SendControlOrder sendControlOrder = new SendControlOrder(ControlType.INQUIRE_DEVICE_SW_MSG, SwitchType.SWITCH_ON);
        byte[] bytes = HexStringUtils.hexStringToBytes(sendControlOrder.generateString());
        serial.sendValue(bytes, true);
    }

    /**
     * Sends the same RECORD_REPORT frame three times, 50 ms apart, so the caller's thread is
     * blocked for at least 100 ms. If a sleep is interrupted, the trace is printed and the next
     * send follows at once. The thread's interrupt status is not restored.
     */
    public static void startRecord() {
        SendControlOrder sendControlOrder = new SendControlOrder(ControlType.RECORD_REPORT, SwitchType.SWITCH_ON);
        byte[] bytes = HexStringUtils.hexStringToBytes(sendControlOrder.generateString());
        serial.sendValue(bytes, true);
        try {
            Thread.sleep(50);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }
        serial.sendValue(bytes, true);
        try {
            Thread.sleep(50);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }
        serial.sendValue(bytes, true);
    }

    /**
     * Mirrors startRecord with SWITCH_OFF: three identical frames with two 50 ms pauses between
     * them.
     */
    public static void stopRecord() {
        SendControlOrder sendControlOrder = new SendControlOrder(ControlType.RECORD_REPORT, SwitchType.SWITCH_OFF);
        byte[] bytes = HexStringUtils.hexStringToBytes(sendControlOrder.generateString());
        serial.sendValue(bytes, true);
        try {
            Thread.sleep(50);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }
        serial.sendValue(bytes, true);
        try {
            Thread.sleep(50);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }
        serial.sendValue(bytes, true);
    }

    public static void startSys() {
        SendControlOrder sendControlOrder = new SendControlOrder(ControlType.UPDATE_REPORT, SwitchType.SWITCH_ON);
        byte[] bytes = HexStringUtils.hexStringToBytes(sendControlOrder.generateString());
        serial.sendValue(bytes, true);
    }

    public static void stopSys() {
        SendControlOrder sendControlOrder = new SendControlOrder(ControlType.UPDATE_REPORT, SwitchType.SWITCH_OFF);
        byte[] bytes = HexStringUtils.hexStringToBytes(sendControlOrder.generateString());
        serial.sendValue(bytes, true);
    }

    /**
     * AndroidBle is switched into offline report sync mode before anything is written. The payload
     * is a single ASCII 'C' byte sent raw, with no 0xAA head, length or checksum.
     */
    public static void sendSysReportOrder() {
        AndroidBle.enterSyncOfflineReportMode();
        byte[] bytes = new byte[1];
        bytes[0] = 'C';
        serial.sendValue(bytes, true);
    }

    /**
     * The SN query uses SWITCH_OFF. setDeviceSN reuses the same control type but passes the serial
     * number's bytes instead.
     */
    public static void getDeviceSN() {
        SendControlOrder sendControlOrder = new SendControlOrder(ControlType.INQUIRE_DEVICE_SN_MSG, SwitchType.SWITCH_OFF);
        byte[] bytes = HexStringUtils.hexStringToBytes(sendControlOrder.generateString());
        serial.sendValue(bytes, true);
    }

    public static void setDeviceSN(String sn) {
        // getBytes uses the platform default charset. A null sn throws NullPointerException before
        // anything is sent.
        SendControlOrder sendControlOrder = new SendControlOrder(ControlType.INQUIRE_DEVICE_SN_MSG, sn.getBytes());
        byte[] bytes = HexStringUtils.hexStringToBytes(sendControlOrder.generateString());
        serial.sendValue(bytes, true);
    }

    /**
     * Runs a fixed sequence: enter EEG mode in AndroidBle, send two version inquiries, rebuild the
     * batch bit string from the flags, then send the batch frame and the time frame. Each send is
     * preceded by a 50 ms pause, so the method blocks for about 200 ms.
     */
    public static void openDatas() {
        AndroidBle.enterOpenEEGMode();
        List<SendControlOrder> cmds = new ArrayList<>();
        cmds.add(new SendControlOrder(ControlType.INQUIRE_DEVICE_SW_MSG, SwitchType.SWITCH_ON));
        cmds.add(new SendControlOrder(ControlType.INQUIRE_SPO2_SW_MSG, SwitchType.SWITCH_ON));
        // An interrupt during one of these sleeps only shortens the pause; the inquiry is still
        // sent.
        for (int i = 0; i < cmds.size(); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
            String order = cmds.get(i).generateString();
            serial.sendValue(HexStringUtils.hexStringToBytes(order), true);

        }
        // Builds exactly 32 characters: 5+1+10+1+5+2+2+2+4. Every true flag writes '0' bits in its
        // slot. With the defaults (bNotch60 false, all others true) the result is
        // 11111111111111110001000000001111.
        String ii = "11111";
        ii += bNotch60 ? "0" : "1";
        ii += "1111111111";
        ii += !bNotch50 ? "1" : "0";
        ii += "00100";
        ii += bHeart ? "00" : "11";
        ii += bBody ? "00" : "11";
        ii += !bEeg ? "11" : "00";
        ii += "1111";
        // Stored in the shared field so later openBatchControl calls resend the same switches
        // without rebuilding them.
        BITCH_CONTROL = ii;
        Log.i(TAG, "BITCH_CONTROL " + BITCH_CONTROL);
        // Both sends sit in one try. An interrupt in the first sleep skips the batch and the time
        // frames. An interrupt in the second sleep sends the batch frame but not the time frame.
        try {
            Thread.sleep(50);
            openBatchControl();
            Thread.sleep(50);
            startSysTime();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Produces the same frame as closeSpo2Algo.
     */
    public static void turnOffSpo2() {
        SendControlOrder order = new SendControlOrder(ControlType.HR_SPO2_ALGO, SwitchType.SWITCH_OFF);
        byte[] bytes = HexStringUtils.hexStringToBytes(order.generateString());
        serial.sendValue(bytes, true);
    }

    /**
     * Keeps only the low 32 bits of nVal and writes them least significant byte first. For
     * example, 0x12345678 becomes 78 56 34 12; anything above bit 31 is dropped.
     */
    private static byte[] IntToByte(long nVal) {
        byte[] bt = new byte[4];
        bt[0] = (byte) (nVal & 0xff);
        bt[1] = (byte) ((nVal >> 8) & 0xff);
        bt[2] = (byte) ((nVal >> 16) & 0xff);
        bt[3] = (byte) ((nVal >> 24) & 0xff);
        return bt;
    }

    /**
     * Converts milliseconds to seconds, truncates them to four little-endian bytes and wraps them
     * in the time frame from generateString.
     */
    private static void startSysTime() {
        long time = getTime() / 1000;
        byte[] bytes = IntToByte(time);
        byte[] data = HexStringUtils.hexStringToBytes(generateString(bytes));
        serial.sendValue(data, true);
    }

    /**
     * ca is moved back by the zone's raw offset, so curTimeGmt - curTime equals that offset. The
     * offset is converted to hours and back to milliseconds, then added to now. In a zone at UTC+8
     * this gives now + 28,800,000 ms. ZONE_OFFSET excludes daylight saving, so no DST shift is
     * applied.
     */
    private static long getTime() {
        Calendar ca = Calendar.getInstance();
        Date date = new Date();
        ca.add(Calendar.MILLISECOND, -ca.get(Calendar.ZONE_OFFSET));
        long curTime = ca.getTimeInMillis();
        long curTimeGmt = date.getTime();
        long cur_gmt = curTimeGmt + (long) (((curTimeGmt - curTime) / 3600000.0F) * 1000 * 3600);
        return cur_gmt;
    }

    /**
     * Frame layout: AA AA, length 00 00 07, command set 0x23, 0x11, 0x04, four payload bytes, then
     * the checksum. The length 7 counts the three command bytes plus the four payload bytes; the
     * checksum is not counted.
     */
    private static String generateString(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        // 0x38 is 0x23 + 0x11 + 0x04, so the checksum covers the fixed command bytes as well as
        // the payload.
        int sum = 0x38;
        for (int i = 0; i < bytes.length; i++) {
            sum += (bytes[i] & 0xFF);
        }
        builder.append(SendOrder.formatToHexStr(0xAA));
        builder.append(SendOrder.formatToHexStr(0xAA));
        builder.append(SendOrder.formatToHexStr(0));
        builder.append(SendOrder.formatToHexStr(0));
        builder.append(SendOrder.formatToHexStr(7));
        builder.append(SendOrder.formatToHexStr(0x23));
        builder.append(SendOrder.formatToHexStr(0x11));
        builder.append(SendOrder.formatToHexStr(0x04));
        for (int i = 0; i < bytes.length; i++) {
            builder.append(SendOrder.formatToHexStr(bytes[i] & 0xFF));
        }
        // Masking with 0xFF keeps the checksum in one byte whatever the payload. For example, a
        // sum of 0x1A0 gives 0xFF - 0xA0 = 0x5F.
        builder.append(SendOrder.formatToHexStr(0xFF - (sum & 0xFF)));
        return builder.toString();
    }

    /**
     * Queues four identical software version inquiries, then six test commands, and sends all ten
     * in order with a 50 ms pause before each, about 500 ms in total. Each frame is logged with
     * the boolean that sendValue returned.
     */
    public static void sendFaTestCMD() {
        List<SendControlOrder> cmds = new ArrayList<>();
        cmds.add(new SendControlOrder(ControlType.INQUIRE_DEVICE_SW_MSG, SwitchType.SWITCH_ON));
        cmds.add(new SendControlOrder(ControlType.INQUIRE_DEVICE_SW_MSG, SwitchType.SWITCH_ON));
        cmds.add(new SendControlOrder(ControlType.INQUIRE_DEVICE_SW_MSG, SwitchType.SWITCH_ON));
        cmds.add(new SendControlOrder(ControlType.INQUIRE_DEVICE_SW_MSG, SwitchType.SWITCH_ON));
        cmds.add(new SendControlOrder(TestType.EEG_TEST, SwitchType.SWITCH_ON));
        cmds.add(new SendControlOrder(TestType.GYRO_TEST, SwitchType.SWITCH_ON));
        cmds.add(new SendControlOrder(TestType.HR_SPO2_TEST, SwitchType.SWITCH_ON));
        cmds.add(new SendControlOrder(TestType.MIC_TEST, SwitchType.SWITCH_ON));
        cmds.add(new SendControlOrder(TestType.BODY_TEMP_TEST, SwitchType.SWITCH_ON));
        cmds.add(new SendControlOrder(TestType.SD_CARD_READ_WRITE_TEST, SwitchType.SWITCH_ON));
        for (SendControlOrder cmd : cmds) {
            // The sleep and the send share one try, so an interrupt during the sleep skips that
            // command's send. The loop then moves on to the next command.
            try {
                Thread.sleep(50);
                String generateString = cmd.generateString();
                boolean ret = serial.sendValue(HexStringUtils.hexStringToBytes(generateString), true);
                Log.d(TAG, "sendFaTestCMD: " + generateString + "; sent: " + ret);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Sends only the SD card test frame from the batch above, with no delay and no version
     * inquiries.
     */
    public static void sendFaSDTest() {
        SendControlOrder cmd = new SendControlOrder(TestType.SD_CARD_READ_WRITE_TEST, SwitchType.SWITCH_ON);
        String generateString = cmd.generateString();
        boolean ret = serial.sendValue(HexStringUtils.hexStringToBytes(generateString), true);
        Log.d(TAG, "sendFaSDTest: " + generateString + "; sent: " + ret);
    }

    /**
     * Frame layout: AA AA, length 00 00 08, command set 0x22, the BATCH_CONTROL subcommand value,
     * 0x05, four payload bytes, a 0x00 byte, then the checksum. The length 8 counts the bytes from
     * the command set through the 0x00 byte.
     */
    private static String genBatchControl(String sw) {
        StringBuilder builder = new StringBuilder();
        // sw must be non-empty and contain only '0' and '1', or Long.valueOf throws
        // NumberFormatException. A 32-character string fits in a long, and IntToByte then keeps
        // its 32 bits.
        long value = Long.valueOf(sw, 2);
        byte[] bytes = IntToByte(value);
        // The running sum starts at 71 and adds only the four payload bytes; the trailing 0x00
        // byte adds nothing. With the default flags the value is 0xFFFF100F, sent as 0F 10 FF FF.
        // The sum is 71+15+16+255+255 = 612, whose low byte is 100, so the checksum is 0xFF - 100
        // = 0x9B.
        int sum = 71;
        builder.append(SendOrder.formatToHexStr(0xAA));//head
        builder.append(SendOrder.formatToHexStr(0xAA));
        builder.append(SendOrder.formatToHexStr(0));//len
        builder.append(SendOrder.formatToHexStr(0));
        builder.append(SendOrder.formatToHexStr(8));

        builder.append(SendOrder.formatToHexStr(0x22));//CMDSET

        builder.append(SendOrder.formatToHexStr(ControlType.BATCH_CONTROL.getValue()));//SUBCMD
        builder.append(SendOrder.formatToHexStr(5));
        for (int i = 0; i < bytes.length; i++) {
            builder.append(SendOrder.formatToHexStr(bytes[i] & 0xFF));
        }
        for (int i = 0; i < bytes.length; i++) {
            sum += (bytes[i] & 0xFF);
        }
        builder.append(SendOrder.formatToHexStr(0));
        builder.append(SendOrder.formatToHexStr(0xFF - (sum & 0xFF)));//sum
        return builder.toString();
    }

    /**
     * ip must have at least four entries, because ip[3] is read for the log line. port is split
     * low byte first, so 8080 becomes 144 then 31.
     */
    public static void setRouterParam(String device, String ssid, String password, int[] ip, int port) {
        LogUtil.i(TAG, "setRouterParam " + device + " " + ssid + " " +
                ip[3] + " " + port);
        // the device entry is built but not part of the sent frame
        getStringCmd(192, device);
        // The payload concatenates four entries: ssid (193), password (194), ip (195) and port
        // (196). Each entry is a head byte, a count byte and that many value bytes.
        String builder = getStringCmd(193, ssid) +
                getStringCmd(194, password) +
                getIntsCmd(195, ip) +
                getIntsCmd(196, new int[]{port % 256, port / 256});
        byte[] assist = HexStringUtils.hexStringToBytes(builder);
        // The length byte is ssid entry bytes + 1 + password entry bytes + 6 + 4. That equals the
        // payload size plus the command set byte when ip has four entries. For example, ssid "ab"
        // and password "cd" give 4 + 1 + 4 + 6 + 4 = 19.
        String alias = SendOrder.formatToHexStr(0xAA) +
                SendOrder.formatToHexStr(0xAA) +//head
                SendOrder.formatToHexStr(0) +//len
                SendOrder.formatToHexStr(0) +
                SendOrder.formatToHexStr(getStringCmd(193, ssid).length() / 2 + 1 +
                        getStringCmd(194, password).length() / 2 + 6 + 4) +
                SendOrder.formatToHexStr(0x23) +//CMDSET
                builder;//SUBCMD
        // Starting at 0x23 makes the checksum cover the command set byte and every payload byte,
        // but not the head or length bytes.
        int sum = 0x23;
        for (byte anAssist : assist) {
            sum += (anAssist & 0xFF);
        }
        alias += SendOrder.formatToHexStr(0xFF - (sum & 0xFF));
        LogUtil.i(TAG, "builder " + alias);
        serial.sendValue(HexStringUtils.hexStringToBytes(alias), true);
    }

    /**
     * The count byte is the length of the value in the platform default charset, so a multi-byte
     * character counts as more than one byte. A null value throws NullPointerException.
     */
    private static String getStringCmd(int head, String value) {
        byte[] ptrStr = value.getBytes();
        return SendOrder.formatToHexStr(head) + SendOrder.formatToHexStr(ptrStr.length) +
                HexStringUtils.bytesToHexString(ptrStr);
    }

    /**
     * Each int is written with formatToHexStr as one field. The length in setRouterParam counts
     * one byte per entry, so entries are meant to fit in a byte.
     */
    private static String getIntsCmd(int head, int[] ints) {
        String builder = SendOrder.formatToHexStr(head) +
                SendOrder.formatToHexStr(ints.length);
        for (int i = 0; i < ints.length; i++) {
            builder += SendOrder.formatToHexStr(ints[i]);
        }
        return builder;
    }

    /**
     * Sends whatever BITCH_CONTROL holds at call time: the initial string, or the one last built
     * by openDatas.
     */
    public static void openBatchControl() {
        String order = genBatchControl(BITCH_CONTROL);
        byte[] bytes = HexStringUtils.hexStringToBytes(order);
        serial.sendValue(bytes, true);
    }

    /**
     * These notch commands change only the device. They leave bNotch50 and bNotch60 untouched, so
     * the next openDatas still encodes the flags as they stand.
     */
    public static void setNotch60() {
        SendControlOrder order = new SendControlOrder(ControlType.UPDATE_NOTCH, SwitchType.SWITCH_ON);
        byte[] bytes = HexStringUtils.hexStringToBytes(order.generateString());
        serial.sendValue(bytes, true);
    }

    public static void setNotch50() {
        SendControlOrder order = new SendControlOrder(ControlType.UPDATE_NOTCH, SwitchType.SWITCH_OFF);
        byte[] bytes = HexStringUtils.hexStringToBytes(order.generateString());
        serial.sendValue(bytes, true);
    }

    /**
     * The query carries SWITCH_ON. sendEncryptId instead places the id's default-charset bytes in
     * the order under SEND_ENCRYPT_ID.
     */
    public static void getEncryptId() {
        SendControlOrder order = new SendControlOrder(ControlType.QUERY_ENCRYPT_ID, SwitchType.SWITCH_ON);
        byte[] bytes = HexStringUtils.hexStringToBytes(order.generateString());
        serial.sendValue(bytes, true);
    }

    /**
     * A null encryptId throws NullPointerException before anything reaches the serial port.
     */
    public static void sendEncryptId(String encryptId) {
        SendControlOrder order = new SendControlOrder(ControlType.SEND_ENCRYPT_ID, encryptId.getBytes());
        byte[] bytes = HexStringUtils.hexStringToBytes(order.generateString());
        serial.sendValue(bytes, true);
    }
}
