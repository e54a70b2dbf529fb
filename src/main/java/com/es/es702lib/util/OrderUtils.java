/*
 * Turns app requests into command frames for a BLE device and writes them through the AndroidBle
 * singleton. Most methods build a SendControlOrder from a ControlType/TestType and a SwitchType or
 * byte payload. They turn its hex string into bytes and send it with sendValue. A few methods
 * build their frames by hand from hex pieces and a one-byte checksum: the batch-control bitmask,
 * the clock sync and the router parameters. The public static flags and the BITCH_CONTROL string
 * are shared state, and openDatas reads and rebuilds them. openDatas sends its frames in a fixed
 * order, 50 ms apart, which blocks the calling thread.
 */
package com.es.es702lib.util;

import android.util.Log;

import com.es.es702lib.baseble.AndroidBle;
import com.es.es702lib.model.ControlType;
import com.es.es702lib.model.SendControlOrder;
import com.es.es702lib.model.SendOrder;
import com.es.es702lib.model.SwitchType;
import com.es.es702lib.model.TestType;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class OrderUtils {
	
	private static final String TAG = "ESAppOrder";
	
	/**
	 * Bitmask sent by openBatchControl, kept as a string of 32 binary digits; the first digit ends
	 * up as the top bit of the last byte sent. This default is what goes out if openBatchControl
	 * is called before openDatas; each openDatas call overwrites it.
	 */
	private static String BITCH_CONTROL = "11111111111111110001010000001111";

	/**
	 * Sensor and filter selections that openDatas turns into bits of BITCH_CONTROL; in this class
	 * they are read nowhere else, so changing them has no effect until openDatas runs again.
	 */
	public static boolean bEeg = true;
	public static boolean bPressure = true;
	public static boolean bThermal = true;
	public static boolean bHeart = true;
	public static boolean bBody = true;
	public static boolean bNotch50 = true;
	public static boolean bNotch60 = false;
	public static boolean bHighSpo2 = false;

	/**
	 * Generic form of every open/close helper below: build the order, turn its hex string into
	 * bytes, and write it with sendValue; the boolean result of sendValue is ignored here.
	 */
	public static void controlSwitch(ControlType controlType, SwitchType switchType) {
		SendControlOrder sendControlOrder = new SendControlOrder(controlType, switchType);
		String str = sendControlOrder.generateString();
		byte[] bytes = HexStringUtils.hexStringToBytes(str);
		AndroidBle.getInstance().sendValue(bytes, true);
	}
	
	/**
	 * Each open/close pair below differs only in the ControlType and in SWITCH_ON versus
	 * SWITCH_OFF, so it could be written as controlSwitch(type, state).
	 */
	public static void openEegData(){
		SendControlOrder sendControlOrder = new SendControlOrder(ControlType.EEG_DATA, SwitchType.SWITCH_ON);
		String str = sendControlOrder.generateString();
		byte[] bytes = HexStringUtils.hexStringToBytes(str);
		AndroidBle.getInstance().sendValue(bytes, true);
	}
	public static void closeEegData(){
		SendControlOrder sendControlOrder = new SendControlOrder(ControlType.EEG_DATA, SwitchType.SWITCH_OFF);
		String str = sendControlOrder.generateString();
		byte[] bytes = HexStringUtils.hexStringToBytes(str);
		AndroidBle.getInstance().sendValue(bytes, true);
	}
	
	public static void openPressureData(){
		SendControlOrder sendControlOrder = new SendControlOrder(ControlType.PRESSURE_DATA, SwitchType.SWITCH_ON);
		String str = sendControlOrder.generateString();
		byte[] bytes = HexStringUtils.hexStringToBytes(str);
		AndroidBle.getInstance().sendValue(bytes, true);
	}
	public static void closePressureData(){
		SendControlOrder sendControlOrder = new SendControlOrder(ControlType.PRESSURE_DATA, SwitchType.SWITCH_OFF);
		String str = sendControlOrder.generateString();
		byte[] bytes = HexStringUtils.hexStringToBytes(str);
		AndroidBle.getInstance().sendValue(bytes, true);
	}

	public static void openThermalData(){
		SendControlOrder sendControlOrder = new SendControlOrder(ControlType.THERMAL_DATA, SwitchType.SWITCH_ON);
		String str = sendControlOrder.generateString();
		byte[] bytes = HexStringUtils.hexStringToBytes(str);
		AndroidBle.getInstance().sendValue(bytes, true);
	}
	public static void closeThermalData(){
		SendControlOrder sendControlOrder = new SendControlOrder(ControlType.THERMAL_DATA, SwitchType.SWITCH_OFF);
		String str = sendControlOrder.generateString();
		byte[] bytes = HexStringUtils.hexStringToBytes(str);
		AndroidBle.getInstance().sendValue(bytes, true);
	}
	
	public static void openEegAlgo(){
		SendControlOrder sendControlOrder = new SendControlOrder(ControlType.EEG_ALGO, SwitchType.SWITCH_ON);
		String str = sendControlOrder.generateString();
		byte[] bytes = HexStringUtils.hexStringToBytes(str);
		AndroidBle.getInstance().sendValue(bytes, true);
	}
	public static void closeEegAlgo(){
		SendControlOrder sendControlOrder = new SendControlOrder(ControlType.EEG_ALGO, SwitchType.SWITCH_OFF);
		String str = sendControlOrder.generateString();
		byte[] bytes = HexStringUtils.hexStringToBytes(str);
		AndroidBle.getInstance().sendValue(bytes, true);
	}
	
	public static void openGyroData(){
		SendControlOrder sendControlOrder = new SendControlOrder(ControlType.GYRO_DATA, SwitchType.SWITCH_ON);
		String str = sendControlOrder.generateString();
		byte[] bytes = HexStringUtils.hexStringToBytes(str);
		AndroidBle.getInstance().sendValue(bytes, true);
	}
	public static void closeGyroData(){
		SendControlOrder sendControlOrder = new SendControlOrder(ControlType.GYRO_DATA, SwitchType.SWITCH_OFF);
		String str = sendControlOrder.generateString();
		byte[] bytes = HexStringUtils.hexStringToBytes(str);
		AndroidBle.getInstance().sendValue(bytes, true);
	}
	
	public static void openGyroAlgo(){
		SendControlOrder sendControlOrder = new SendControlOrder(ControlType.GYRO_ALGO, SwitchType.SWITCH_ON);
		String str = sendControlOrder.generateString();
		byte[] bytes = HexStringUtils.hexStringToBytes(str);
		AndroidBle.getInstance().sendValue(bytes, true);
	}
	public static void closeGyroAlgo(){
		SendControlOrder sendControlOrder = new SendControlOrder(ControlType.GYRO_ALGO, SwitchType.SWITCH_OFF);
		String str = sendControlOrder.generateString();
		byte[] bytes = HexStringUtils.hexStringToBytes(str);
		AndroidBle.getInstance().sendValue(bytes, true);
	}

	/**
	 * Sends the SPO2_COEFS order with SWITCH_ON only; SetApo2ABC sends the same ControlType but
	 * with a coefficient payload built by SetSpo2Coefs.
	 */
	public static void openSpo2Parameter(){
		SendControlOrder sendControlOrder = new SendControlOrder(ControlType.SPO2_COEFS, SwitchType.SWITCH_ON);
		String str = sendControlOrder.generateString();
		byte[] bytes = HexStringUtils.hexStringToBytes(str);
		AndroidBle.getInstance().sendValue(bytes, true);
	}
	
	public static void openSpo2Data(){
		SendControlOrder sendControlOrder = new SendControlOrder(ControlType.HR_SPO2_DATA, SwitchType.SWITCH_ON);
		String str = sendControlOrder.generateString();
		byte[] bytes = HexStringUtils.hexStringToBytes(str);
		AndroidBle.getInstance().sendValue(bytes, true);
	}
	public static void closeSpo2Data(){
		SendControlOrder sendControlOrder = new SendControlOrder(ControlType.HR_SPO2_DATA, SwitchType.SWITCH_OFF);
		String str = sendControlOrder.generateString();
		byte[] bytes = HexStringUtils.hexStringToBytes(str);
		AndroidBle.getInstance().sendValue(bytes, true);
	}
	
	public static void openSpo2Algo(){
		SendControlOrder sendControlOrder = new SendControlOrder(ControlType.HR_SPO2_ALGO, SwitchType.SWITCH_ON);
		String str = sendControlOrder.generateString();
		byte[] bytes = HexStringUtils.hexStringToBytes(str);
		AndroidBle.getInstance().sendValue(bytes, true);
	}
	public static void closeSpo2Algo(){
		SendControlOrder sendControlOrder = new SendControlOrder(ControlType.HR_SPO2_ALGO, SwitchType.SWITCH_OFF);
		String str = sendControlOrder.generateString();
		byte[] bytes = HexStringUtils.hexStringToBytes(str);
		AndroidBle.getInstance().sendValue(bytes, true);
	}
	
	
	public static void openSpo2Log(){
		SendControlOrder sendControlOrder = new SendControlOrder(ControlType.HR_SPO2_LOG, SwitchType.SWITCH_ON);
		String str = sendControlOrder.generateString();
		byte[] bytes = HexStringUtils.hexStringToBytes(str);
		AndroidBle.getInstance().sendValue(bytes, true);
	}
	public static void closeSpo2Log(){
		SendControlOrder sendControlOrder = new SendControlOrder(ControlType.HR_SPO2_LOG, SwitchType.SWITCH_OFF);
		String str = sendControlOrder.generateString();
		byte[] bytes = HexStringUtils.hexStringToBytes(str);
		AndroidBle.getInstance().sendValue(bytes, true);
	}
	

	public static void openMicData(){
		SendControlOrder sendControlOrder = new SendControlOrder(ControlType.MIC_DATA, SwitchType.SWITCH_ON);
		String str = sendControlOrder.generateString();
		byte[] bytes = HexStringUtils.hexStringToBytes(str);
		AndroidBle.getInstance().sendValue(bytes, true);
	}
	public static void closeMicData(){
		SendControlOrder sendControlOrder = new SendControlOrder(ControlType.MIC_DATA, SwitchType.SWITCH_OFF);
		String str = sendControlOrder.generateString();
		byte[] bytes = HexStringUtils.hexStringToBytes(str);
		AndroidBle.getInstance().sendValue(bytes, true);
	}
	
	public static void openMicAlgo(){
		SendControlOrder sendControlOrder = new SendControlOrder(ControlType.MIC_ALGO, SwitchType.SWITCH_ON);
		String str = sendControlOrder.generateString();
		byte[] bytes = HexStringUtils.hexStringToBytes(str);
		AndroidBle.getInstance().sendValue(bytes, true);
	}
	public static void closeMicAlgo(){
		SendControlOrder sendControlOrder = new SendControlOrder(ControlType.MIC_ALGO, SwitchType.SWITCH_OFF);
		String str = sendControlOrder.generateString();
		byte[] bytes = HexStringUtils.hexStringToBytes(str);
		AndroidBle.getInstance().sendValue(bytes, true);
	}
	
	public static void openFirfilter(){
		SendControlOrder sendControlOrder = new SendControlOrder(ControlType.FIR_FILTER, SwitchType.SWITCH_ON);
		String str = sendControlOrder.generateString();
		byte[] bytes = HexStringUtils.hexStringToBytes(str);
		AndroidBle.getInstance().sendValue(bytes, true);
	}
	public static void closeFirfilter(){
		SendControlOrder sendControlOrder = new SendControlOrder(ControlType.FIR_FILTER, SwitchType.SWITCH_OFF);
		String str = sendControlOrder.generateString();
		byte[] bytes = HexStringUtils.hexStringToBytes(str);
		AndroidBle.getInstance().sendValue(bytes, true);
	}
	
	public static void openHPFilter(){
		SendControlOrder sendControlOrder = new SendControlOrder(ControlType.HP_FILTER, SwitchType.SWITCH_ON);
		String str = sendControlOrder.generateString();
		byte[] bytes = HexStringUtils.hexStringToBytes(str);
		AndroidBle.getInstance().sendValue(bytes, true);
	}
	public static void closeHPFilter(){
		SendControlOrder sendControlOrder = new SendControlOrder(ControlType.HP_FILTER, SwitchType.SWITCH_OFF);
		String str = sendControlOrder.generateString();
		byte[] bytes = HexStringUtils.hexStringToBytes(str);
		AndroidBle.getInstance().sendValue(bytes, true);
	}
	
	public static void openLPFilter(){
		SendControlOrder sendControlOrder = new SendControlOrder(ControlType.LP_FILTER, SwitchType.SWITCH_ON);
		String str = sendControlOrder.generateString();
		byte[] bytes = HexStringUtils.hexStringToBytes(str);
		AndroidBle.getInstance().sendValue(bytes, true);
	}
	public static void closeLPFilter(){
		SendControlOrder sendControlOrder = new SendControlOrder(ControlType.LP_FILTER, SwitchType.SWITCH_OFF);
		String str = sendControlOrder.generateString();
		byte[] bytes = HexStringUtils.hexStringToBytes(str);
		AndroidBle.getInstance().sendValue(bytes, true);
	}
	
	/**
	 * The SpO2 mode methods share the CALIBRATE_MODE_SPO2 type and differ in the second value:
	 * MODE_SPO2_CALI, MODE_SPO2_HIGH, MODE_SPO2_NORMAL, or SWITCH_OFF to close.
	 */
	public static void openCalibrateModeSpo2() {
		SendControlOrder sendControlOrder = new SendControlOrder(ControlType.CALIBRATE_MODE_SPO2, SwitchType.MODE_SPO2_CALI);
		String str = sendControlOrder.generateString();
		byte[] bytes = HexStringUtils.hexStringToBytes(str);
		AndroidBle.getInstance().sendValue(bytes, true);
	}
	
	public static void closeCalibrateModeSpo2() {
		SendControlOrder sendControlOrder = new SendControlOrder(ControlType.CALIBRATE_MODE_SPO2, SwitchType.SWITCH_OFF);
		String str = sendControlOrder.generateString();
		byte[] bytes = HexStringUtils.hexStringToBytes(str);
		AndroidBle.getInstance().sendValue(bytes, true);
	}
	
	public static void openHighModeSpo2() {
		SendControlOrder sendControlOrder = new SendControlOrder(ControlType.CALIBRATE_MODE_SPO2, SwitchType.MODE_SPO2_HIGH);
		String str = sendControlOrder.generateString();
		byte[] bytes = HexStringUtils.hexStringToBytes(str);
		AndroidBle.getInstance().sendValue(bytes, true);
	}

	public static void openNormalModeSpo2() {
		SendControlOrder sendControlOrder = new SendControlOrder(ControlType.CALIBRATE_MODE_SPO2, SwitchType.MODE_SPO2_NORMAL);
		String str = sendControlOrder.generateString();
		byte[] bytes = HexStringUtils.hexStringToBytes(str);
		AndroidBle.getInstance().sendValue(bytes, true);
	}
	
	public static void openOffline(){
		SendControlOrder sendControlOrder = new SendControlOrder(ControlType.OFFLINE_MODE, SwitchType.SWITCH_ON);
		String str = sendControlOrder.generateString();
		byte[] bytes = HexStringUtils.hexStringToBytes(str);
		AndroidBle.getInstance().sendValue(bytes, true);
	}
	
	public static void closeOffline(){
		SendControlOrder sendControlOrder = new SendControlOrder(ControlType.OFFLINE_MODE, SwitchType.SWITCH_OFF);
		String str = sendControlOrder.generateString();
		byte[] bytes = HexStringUtils.hexStringToBytes(str);
		AndroidBle.getInstance().sendValue(bytes, true);
	}
	
	public static void openGyroTempData(){
		SendControlOrder sendControlOrder = new SendControlOrder(ControlType.GYRO_TEMP_DATA, SwitchType.SWITCH_ON);
		String str = sendControlOrder.generateString();
		byte[] bytes = HexStringUtils.hexStringToBytes(str);
		AndroidBle.getInstance().sendValue(bytes, true);
	}
	public static void closeGyroTempData(){
		SendControlOrder sendControlOrder = new SendControlOrder(ControlType.GYRO_TEMP_DATA, SwitchType.SWITCH_OFF);
		String str = sendControlOrder.generateString();
		byte[] bytes = HexStringUtils.hexStringToBytes(str);
		AndroidBle.getInstance().sendValue(bytes, true);
	}
	
	public static void openBodyTempData(){
		SendControlOrder sendControlOrder = new SendControlOrder(ControlType.BODY_TEMP_DATA, SwitchType.SWITCH_ON);
		String str = sendControlOrder.generateString();
		byte[] bytes = HexStringUtils.hexStringToBytes(str);
		AndroidBle.getInstance().sendValue(bytes, true);
	}
	public static void closeBodyTempData(){
		SendControlOrder sendControlOrder = new SendControlOrder(ControlType.BODY_TEMP_DATA, SwitchType.SWITCH_OFF);
		String str = sendControlOrder.generateString();
		byte[] bytes = HexStringUtils.hexStringToBytes(str);
		AndroidBle.getInstance().sendValue(bytes, true);
	}
	
	public static void openBatteryData(){
		SendControlOrder sendControlOrder = new SendControlOrder(ControlType.BATTERY_VAL_DATA, SwitchType.SWITCH_ON);
		String str = sendControlOrder.generateString();
		byte[] bytes = HexStringUtils.hexStringToBytes(str);
		AndroidBle.getInstance().sendValue(bytes, true);
	}
	
	public static void closeBatteryData(){
		SendControlOrder sendControlOrder = new SendControlOrder(ControlType.BATTERY_VAL_DATA, SwitchType.SWITCH_OFF);
		String str = sendControlOrder.generateString();
		byte[] bytes = HexStringUtils.hexStringToBytes(str);
		AndroidBle.getInstance().sendValue(bytes, true);
	}
	
	/**
	 * Sends a query order. Any reply arrives through the BLE receive path, not as a return value
	 * here.
	 */
	public static void inquireDeviceState(){
		SendControlOrder sendControlOrder = new SendControlOrder(ControlType.INQUIRE_DEVICE_STATE, SwitchType.SWITCH_ON);
		String str = sendControlOrder.generateString();
		byte[] bytes = HexStringUtils.hexStringToBytes(str);
		AndroidBle.getInstance().sendValue(bytes, true);
	}
	

	/**
	 * Sends the SYS_TIME order without a clock value; startSysTime, by contrast, builds its own
	 * frame that carries the phone's local time.
	 */
	public static void sysDeviceTime() {
		SendControlOrder sendControlOrder = new SendControlOrder(ControlType.SYS_TIME, SwitchType.SWITCH_ON);
		String str = sendControlOrder.generateString();
		byte[] bytes = HexStringUtils.hexStringToBytes(str);
		AndroidBle.getInstance().sendValue(bytes, true);
	}
	
	/**
	 * Sends only the UPDATA_FIRMWARE order; no firmware bytes pass through this method.
	 */
	public static void deviceUpdate() {
		SendControlOrder sendControlOrder = new SendControlOrder(ControlType.UPDATA_FIRMWARE, SwitchType.SWITCH_ON);
		String str = sendControlOrder.generateString();
		byte[] bytes = HexStringUtils.hexStringToBytes(str);
		AndroidBle.getInstance().sendValue(bytes, true);
	}

	public static void getDeviceSoftVersion() {
		SendControlOrder sendControlOrder = new SendControlOrder(ControlType.INQUIRE_DEVICE_SW_MSG, SwitchType.SWITCH_ON);
		String str = sendControlOrder.generateString();
		byte[] bytes = HexStringUtils.hexStringToBytes(str);
		AndroidBle.getInstance().sendValue(bytes, true);
	}
	
	/**
	 * Writes the same RECORD_REPORT on frame three times, 50 ms apart, and blocks the caller for
	 * about 100 ms.
	 */
	public static void startRecord(){
		SendControlOrder sendControlOrder = new SendControlOrder(ControlType.RECORD_REPORT, SwitchType.SWITCH_ON);
		String str = sendControlOrder.generateString();
		byte[] bytes = HexStringUtils.hexStringToBytes(str);
		AndroidBle.getInstance().sendValue(bytes, true);
		// If the sleep is interrupted, the exception is printed and the next write still happens,
		// so all three writes are always attempted.
		try {
			Thread.sleep(50);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// The string is generated again from the same order object, so this frame is built the
		// same way as the first write.
		AndroidBle.getInstance().sendValue(HexStringUtils.hexStringToBytes(sendControlOrder.generateString()), true);
		try {
			Thread.sleep(50);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		AndroidBle.getInstance().sendValue(HexStringUtils.hexStringToBytes(sendControlOrder.generateString()), true);
	}
	
	/**
	 * Same triple write as startRecord, with SWITCH_OFF.
	 */
	public static void stopRecord(){
		SendControlOrder sendControlOrder = new SendControlOrder(ControlType.RECORD_REPORT, SwitchType.SWITCH_OFF);
		String str = sendControlOrder.generateString();
		byte[] bytes = HexStringUtils.hexStringToBytes(str);
		AndroidBle.getInstance().sendValue(bytes, true);
		try {
			Thread.sleep(50);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		AndroidBle.getInstance().sendValue(HexStringUtils.hexStringToBytes(sendControlOrder.generateString()), true);
		try {
			Thread.sleep(50);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		AndroidBle.getInstance().sendValue(HexStringUtils.hexStringToBytes(sendControlOrder.generateString()), true);
	}

	/**
	 * Unlike the record methods, the UPDATE_REPORT on/off orders are written only once.
	 */
	public static void startSys(){
		SendControlOrder sendControlOrder = new SendControlOrder(ControlType.UPDATE_REPORT, SwitchType.SWITCH_ON);
		String str = sendControlOrder.generateString();
		byte[] bytes = HexStringUtils.hexStringToBytes(str);
		AndroidBle.getInstance().sendValue(bytes, true);
	}
	public static void stopSys(){
		SendControlOrder sendControlOrder = new SendControlOrder(ControlType.UPDATE_REPORT, SwitchType.SWITCH_OFF);
		String str = sendControlOrder.generateString();
		byte[] bytes = HexStringUtils.hexStringToBytes(str);
		AndroidBle.getInstance().sendValue(bytes, true);
	}

	/**
	 * Puts AndroidBle into its offline-report sync mode first and then writes one raw byte; this
	 * frame does not use the SendControlOrder format.
	 */
	public static void sendSysReportOrder() {//'C'
		AndroidBle.enterSyncOfflineReportMode();
		AndroidBle.getInstance().sendValue(new byte[]{(byte)0x43},true);
	}

	/**
	 * The query uses INQUIRE_DEVICE_SN_MSG with SWITCH_OFF. setDeviceSN uses the same type with
	 * the serial number as a payload.
	 */
	public static void getDeviceSN() {
		SendControlOrder sendControlOrder = new SendControlOrder(ControlType.INQUIRE_DEVICE_SN_MSG, SwitchType.SWITCH_OFF);
		String str = sendControlOrder.generateString();
		byte[] bytes = HexStringUtils.hexStringToBytes(str);
		AndroidBle.getInstance().sendValue(bytes, true);
	}

	/**
	 * sn is converted with the platform default charset, and a null sn throws at getBytes before
	 * anything is sent.
	 */
	public static void setDeviceSN(String sn) {
		SendControlOrder sendControlOrder = new SendControlOrder(ControlType.INQUIRE_DEVICE_SN_MSG, sn.getBytes());
		String str = sendControlOrder.generateString();
		byte[] bytes = HexStringUtils.hexStringToBytes(str);
		AndroidBle.getInstance().sendValue(bytes, true);
	}
	
	/**
	 * Start-up sequence. It switches AndroidBle to open-EEG mode and resets the parser's switches.
	 * It then sends the batch-control mask, five query/enable orders and finally the clock. Each
	 * write is preceded by a 50 ms sleep.
	 */
	public static void openDatas() {
		AndroidBle.enterOpenEEGMode();
		DataParseUtil.getInstance().ResetDefaultSwitch();
		// These orders are only collected here; they are sent after the batch-control frame inside
		// the try block below.
		List<SendControlOrder> orders = new ArrayList<SendControlOrder>();
		SendControlOrder order = new SendControlOrder(ControlType.INQUIRE_DEVICE_SW_MSG,
				SwitchType.SWITCH_ON);
		orders.add(order);
		order = new SendControlOrder(ControlType.INQUIRE_DEVICE_HW_MSG,
				SwitchType.SWITCH_ON);
		orders.add(order);
		order = new SendControlOrder(ControlType.INQUIRE_SPO2_SW_MSG,
				SwitchType.SWITCH_ON);
		orders.add(order);
		order = new SendControlOrder(ControlType.BODY_TEMP_DATA,
				SwitchType.SWITCH_ON);
		orders.add(order);

		order = new SendControlOrder(ControlType.SPO2_COEFS,
				SwitchType.SWITCH_ON);
		orders.add(order);
		// Rebuilds the mask from the flags. A true flag writes 0 digits and a false flag writes 1
		// digits. With the defaults the result is 11111100111111110011110000001111, which goes out
		// as bytes 0x0F, 0x3C, 0xFF, 0xFC.
		BITCH_CONTROL = "11111";
		// bNotch60 and bNotch50 follow the same rule: true gives "0". They fill different
		// positions, the 6th and the 17th digit.
		if (bNotch60) {
			BITCH_CONTROL += "0";
		} else {
			BITCH_CONTROL += "1";
		}
		if (bPressure) {
			BITCH_CONTROL += "0";
		} else {
			BITCH_CONTROL += "1";
		}
		if (bThermal) {
			BITCH_CONTROL += "0";
		} else {
			BITCH_CONTROL += "1";
		}
		BITCH_CONTROL += "11111111";
		if (!bNotch50) {
			BITCH_CONTROL += "1";
		} else {
			BITCH_CONTROL += "0";
		}
		BITCH_CONTROL += "01111";
		// bHeart clears two digits when true. When false it writes "10", not "11" like bBody and
		// bEeg do.
		if (bHeart) {
			BITCH_CONTROL += "00";
		} else {
			BITCH_CONTROL += "10";
		}
		if (bBody) {
			BITCH_CONTROL += "00";
		} else {
			BITCH_CONTROL += "11";
		}
		if (!bEeg) {
			BITCH_CONTROL += "11";
		} else {
			BITCH_CONTROL += "00";
		}
		// The pieces add up to 5+1+1+1+8+1+5+2+2+2+4 = 32 digits, which is exactly what intToByte
		// can carry.
		BITCH_CONTROL += "1111";
		Log.i(TAG, "BITCH_CONTROL " + BITCH_CONTROL);

		// A single try covers the whole sequence. An interrupt during any sleep skips every frame
		// not yet sent, including the clock sync.
		try {
			Thread.sleep(50);
			// The mask goes first so it uses the BITCH_CONTROL value just built above.
			openBatchControl();
			for (int i = 0; i < orders.size(); ++i) {
				Thread.sleep(50);
				String str = orders.get(i).generateString();
				byte[] bytes = HexStringUtils.hexStringToBytes(str);
				AndroidBle.getInstance().sendValue(bytes, true);
			}
			Thread.sleep(50);
			// The clock frame is sent last, after all queued orders.
			startSysTime();
		} catch (InterruptedException e) {
			e.printStackTrace();
			Log.i(TAG, "BITCH_CONTROL===" + e.toString());
		}
	}

	/**
	 * Writes the same HR_SPO2_ALGO off order as closeSpo2Algo.
	 */
	public static void turnOffSpo2() {
		SendControlOrder order = null;
		order = new SendControlOrder(ControlType.HR_SPO2_ALGO,
				SwitchType.SWITCH_OFF);
		String hex = order.generateString();
		byte[] bytes = HexStringUtils.hexStringToBytes(hex);
		AndroidBle.getInstance().sendValue(bytes, true);
	}

	/**
	 * Sends local wall-clock time in seconds as four little-endian bytes inside a hand-built
	 * frame. Only the low 32 bits of the seconds value are kept.
	 */
	private static void startSysTime() {
		byte[] order = intToByte(getTime() / 1000);
		String hex = generateString(order);
		byte[] bytes = HexStringUtils.hexStringToBytes(hex);
		AndroidBle.getInstance().sendValue(bytes, true);
	}

	/**
	 * Returns the current epoch milliseconds shifted by the zone's standard offset, i.e. local
	 * clock time. For UTC+8 the result is now + 28,800,000.
	 */
	private static long getTime() {
		Calendar cal = Calendar.getInstance();
		Date curDate = new Date();
		// Subtracting ZONE_OFFSET makes current0 about one offset earlier than current1, so
		// current1 - current0 is roughly the zone offset in ms. Daylight saving is not included.
		cal.add(Calendar.MILLISECOND, -cal.get(Calendar.ZONE_OFFSET));
		long current0 = cal.getTimeInMillis();
		long current1 = curDate.getTime();
		// The offset is divided into hours and multiplied back through float arithmetic, so it is
		// approximate. A few milliseconds between creating cal and curDate also leak into it.
		return (current1 + (long) ((current1 - current0)
				/ (60 * 60 * 1000.0f) * 1000.0f * 3600.0f));
	}

	/**
	 * Frame layout: two 170 bytes, two zero length bytes, four fixed bytes, the payload bytes,
	 * then a checksum byte.
	 */
	private static String generateString(byte[] order) {
		StringBuilder builder = new StringBuilder();
		// The checksum starts from a fixed seed of 56 plus the unsigned payload bytes. For
		// example, payload bytes summing to 300 give crc 356; its low byte is 100, so 155 is
		// appended.
		int crc = 56;
		for (int i = 0; i < order.length; i++) {
			crc += order[i] & 0xff;
		}
		builder.append(SendOrder.formatToHexStr(170));
		builder.append(SendOrder.formatToHexStr(170));
		//data len
		builder.append(SendOrder.formatToHexStr(0));
		builder.append(SendOrder.formatToHexStr(0));


		builder.append(SendOrder.formatToHexStr(7));
		builder.append(SendOrder.formatToHexStr(35));
		builder.append(SendOrder.formatToHexStr(17));
		builder.append(SendOrder.formatToHexStr(4));
		for (int i = 0; i < order.length; i++) {
			builder.append(SendOrder.formatToHexStr(order[i] & 0xff));
		}
		builder.append(SendOrder.formatToHexStr(255 - (crc & 0xff)));
		return builder.toString();
	}

	/**
	 * Little-endian split of the low 32 bits. For example, 0xFCFF3C0F becomes bytes 0x0F, 0x3C,
	 * 0xFF, 0xFC, and higher bits are dropped.
	 */
	private static byte[] intToByte(long value) {
		return new byte[] { (byte) ((value) & 0xFF),
				(byte) ((value >> 8) & 0xFF), (byte) ((value >> 16) & 0xFF),
				(byte) ((value >> 24) & 0xFF) };
	}

	/**
	 * Sends the software query and then six TestType orders, each after a 50 ms sleep. It logs
	 * each hex frame together with whether sendValue reported success.
	 */
	public static void sendFaTestCMD() {
		List<SendControlOrder> orders = new ArrayList<SendControlOrder>();
		SendControlOrder order = new SendControlOrder(ControlType.INQUIRE_DEVICE_SW_MSG, SwitchType.SWITCH_ON);
		orders.add(order);
		order = new SendControlOrder(TestType.EEG_TEST, SwitchType.SWITCH_ON);
		orders.add(order);
		order = new SendControlOrder(TestType.GYRO_TEST, SwitchType.SWITCH_ON);
		orders.add(order);
		order = new SendControlOrder(TestType.HR_SPO2_TEST, SwitchType.SWITCH_ON);
		orders.add(order);
		order = new SendControlOrder(TestType.MIC_TEST, SwitchType.SWITCH_ON);
		orders.add(order);
		order = new SendControlOrder(TestType.BODY_TEMP_TEST, SwitchType.SWITCH_ON);
		orders.add(order);
		order = new SendControlOrder(TestType.SD_CARD_READ_WRITE_TEST, SwitchType.SWITCH_ON);
		orders.add(order);
		String str;
		byte[] bytes;
		boolean isSent;
		for (SendControlOrder sendControlOrder : orders) {
			// The try is per order: an interrupted sleep skips only that order's write, and the
			// loop goes on to the next one.
			try {
				Thread.sleep(50);
				str = sendControlOrder.generateString();
				bytes = HexStringUtils.hexStringToBytes(str);
				isSent = AndroidBle.getInstance().sendValue(bytes, true);
				Log.d("ESAppOrder", "sendFaTestCMD: " + str + "; sent: " + isSent);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
		}
		
	}
	
	/**
	 * Sends only the SD card read/write test from the full sequence, with the same logging.
	 */
	public static void sendFaSDTest() {
		SendControlOrder order = new SendControlOrder(TestType.SD_CARD_READ_WRITE_TEST, SwitchType.SWITCH_ON);
		String str = order.generateString();
		byte[] bytes = HexStringUtils.hexStringToBytes(str);
		boolean isSent = AndroidBle.getInstance().sendValue(bytes, true);
		Log.d("ESAppOrder", "sendFaSDTest: " + str + "; sent: " + isSent);
	}
	
	/**
	 * Builds the batch-control frame: a fixed header with BATCH_CONTROL's value, four mask bytes,
	 * a zero byte and a checksum.
	 */
	private static String genBatchControl(String value) {
		StringBuilder builder = new StringBuilder();
		// Parses the string as base 2. Any character other than 0 or 1 throws
		// NumberFormatException, and a string of more than 32 digits loses its top bits in
		// intToByte.
		byte[] bytes = intToByte(Long.valueOf(value, 2));

		builder.append(SendOrder.formatToHexStr(0xAA));
        builder.append(SendOrder.formatToHexStr(0xAA));
        builder.append(SendOrder.formatToHexStr(0x00));
        builder.append(SendOrder.formatToHexStr(0x00));
        builder.append(SendOrder.formatToHexStr(0x08));
        builder.append(SendOrder.formatToHexStr(0x22));
        builder.append(SendOrder.formatToHexStr(ControlType.BATCH_CONTROL.getValue()));
        builder.append(SendOrder.formatToHexStr(0x05));

		for (int i = 0; i < bytes.length; i++) {
			builder.append(SendOrder.formatToHexStr(bytes[i] & 0xFF));
		}
		// The seed 71 plus the four mask bytes form the sum. For the default mask this is
		// 71+15+60+255+252 = 653, with low byte 141, so 114 is written.
		int temp = 71;
		for (int i = 0; i < bytes.length; i++) {
			temp += bytes[i] & 0xFF;
		}
		// This zero byte adds nothing to the sum, so the checksum covers only the seed and the
		// mask bytes.
		builder.append(SendOrder.formatToHexStr(0x00));
		builder.append(SendOrder.formatToHexStr(255 - (temp & 0xFF)));
		return builder.toString();
	}
	// 发送ssid和密码等参数给sys
		public static void setRouterParam(String deviceID, String ssid, String password, int[] ip, int port) {
			// ip must have at least four entries, because ip[3] is read here. The password itself
			// is not written to the log.
			LogUtil.i(TAG, "setRouterParam " + deviceID + " " + ssid + " ****** " + ip[3] + " " + port);
			// the device id command is built but not part of the sent packet
			getStringCmd(192, deviceID);
			String ssidCmd = getStringCmd(193, ssid);
			String passwordCmd = getStringCmd(194, password);
			// Port as two bytes, low byte first. For example, 8080 gives 144 and 31.
			int[] portBit = new int[2];
			portBit[0] = port % 256;
			portBit[1] = port / 256;
			String cmd = ssidCmd + passwordCmd;
			cmd += getIntsCmd(195, ip);
			cmd += getIntsCmd(196, portBit);

			byte[] orderBytes = HexStringUtils.hexStringToBytes(cmd);
			StringBuilder builder = new StringBuilder();
			builder.append(SendOrder.formatToHexStr(0xAA));
			builder.append(SendOrder.formatToHexStr(0xAA));
			// data len
			builder.append(SendOrder.formatToHexStr(0));
			builder.append(SendOrder.formatToHexStr(0));
			// Byte count of the body. The hex-string lengths halved give the TLV sizes, 6 assumes
			// a four-entry IP TLV, and 4 is the two-byte port TLV. For ssid "home" and an 8-byte
			// password: 6+1+10+6+4 = 27.
			int dataLen = ssidCmd.length() / 2 + 1 + passwordCmd.length() / 2 + 6 + 4;
			builder.append(SendOrder.formatToHexStr(dataLen));


			builder.append(SendOrder.formatToHexStr(0x23));
			builder.append(cmd);
			// The sum starts at 0x23, the byte written before cmd, and adds every TLV byte. The
			// frame ends with 255 minus its low byte.
			int checkSum = 0x23;
			for (int i = 0; i < orderBytes.length; i++) {
				checkSum += orderBytes[i] & 0xFF;
			}
			builder.append(SendOrder.formatToHexStr(255 - (checkSum & 0xFF)));
			cmd = builder.toString();
			LogUtil.i(TAG, "builder length " + cmd.length());
			// This frame goes through splitPackAndSend instead of sendValue.
			AndroidBle.getInstance().splitPackAndSend(HexStringUtils.hexStringToBytes(cmd));
		}
		
		
		/**
		 * Encodes one field as key byte, length byte and raw bytes, using the platform default
		 * charset. An empty string yields the key and a zero length only.
		 */
		private static String getStringCmd(int key, String value) {
			byte[] bytes = value.getBytes();
			String cmd = SendOrder.formatToHexStr(key) + SendOrder.formatToHexStr(bytes.length) + HexStringUtils.bytesToHexString(bytes);
			return cmd;
		}

		/**
		 * Same key/length layout, but each int is written as one value without masking, so the
		 * entries need to fit in a byte, as IP octets and the split port do.
		 */
		private static String getIntsCmd(int key, int[] ips) {
			String cmd = SendOrder.formatToHexStr(key) + SendOrder.formatToHexStr(ips.length);
			for (int i = 0; i < ips.length; ++i) {
				cmd += SendOrder.formatToHexStr(ips[i]);
			}
			return cmd;
		}
	
	
	/**
	 * Sends whatever BITCH_CONTROL holds right now: the default string until openDatas has rebuilt
	 * it.
	 */
	public static void openBatchControl() {
		String str = genBatchControl(BITCH_CONTROL);
		byte[] bytes = HexStringUtils.hexStringToBytes(str);
		AndroidBle.getInstance().sendValue(bytes, true);
	}
	
	/**
	 * Sends UPDATE_NOTCH with SWITCH_ON, and setNotch50 sends it with SWITCH_OFF. Neither method
	 * changes bNotch50 or bNotch60, so the next openDatas mask still follows those flags.
	 */
	public static void setNotch60() {
		SendControlOrder order = new SendControlOrder(ControlType.UPDATE_NOTCH, SwitchType.SWITCH_ON);
		String str = order.generateString();
		byte[] bytes = HexStringUtils.hexStringToBytes(str);
		AndroidBle.getInstance().sendValue(bytes, true);
	}
	
	public static void setNotch50() {
		SendControlOrder order = new SendControlOrder(ControlType.UPDATE_NOTCH, SwitchType.SWITCH_OFF);
		String str = order.generateString();
		byte[] bytes = HexStringUtils.hexStringToBytes(str);
		AndroidBle.getInstance().sendValue(bytes, true);
	}

	/**
	 * Asks for the encryption id with QUERY_ENCRYPT_ID. sendEncryptId sends a value back under
	 * SEND_ENCRYPT_ID as its payload bytes.
	 */
	public static void getEncryptId() {
		SendControlOrder orders = new SendControlOrder(ControlType.QUERY_ENCRYPT_ID,SwitchType.SWITCH_ON);
		String str = orders.generateString();
		byte[] bytes = HexStringUtils.hexStringToBytes(str);
		AndroidBle.getInstance().sendValue(bytes,true);
	}

	public static void sendEncryptId(String value) {
		SendControlOrder order = new SendControlOrder(ControlType.SEND_ENCRYPT_ID,value.getBytes());
		String str = order.generateString();
		byte[] bytes = HexStringUtils.hexStringToBytes(str);
		AndroidBle.getInstance().sendValue(bytes,true);
	}

	/**
	 * The frame here comes from SetSpo2Coefs(a, b, c) rather than generateString, so the three
	 * coefficients are what gets sent.
	 */
	public static void SetApo2ABC(int a, int b, int c)
	{
		SendControlOrder order = new SendControlOrder(ControlType.SPO2_COEFS, SwitchType.SWITCH_ON);
		String cmd = order.SetSpo2Coefs(a, b, c);
		byte[] bytes = HexStringUtils.hexStringToBytes(cmd);

		AndroidBle.getInstance().sendValue(bytes,true);
	}

}
