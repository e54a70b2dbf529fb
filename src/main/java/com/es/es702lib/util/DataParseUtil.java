/*
 * Turns the byte stream from a BLE device into framed packets, checks each one, and passes the
 * decoded values to registered listeners. dealValue adds incoming bytes to DataList and cuts out
 * frames that start with two 0xAA bytes and carry their payload length at offset 4. It verifies
 * each frame with checkSum and hands good ones to startParseBuffer. That method splits the payload
 * into head/length/data items with dataSeparation and routes them by the class byte at offset 5 to
 * parseData, parseSwitch or parseTestData, which call back the listeners. Loss, sequence and delay
 * counters live on the instance and are cleared together by resetDataList. Items whose control
 * type has ordinal 44 are first AES-decrypted with keys built from app resources, stored
 * preferences and build properties.
 */
package com.es.es702lib.util;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Build;
import android.util.Base64;
import android.util.Log;

import com.es.es702lib.R;
import com.es.es702lib.auth.AuthManager;
import com.es.es702lib.baseble.AndroidBle;
import com.es.es702lib.bean.BufferStructure;
import com.es.es702lib.bean.DeviceStatus;
import com.es.es702lib.listener.OnCheckDeviceListener;
import com.es.es702lib.listener.OnDataListener;
import com.es.es702lib.listener.OnDebugCmdListener;
import com.es.es702lib.listener.OnPacketLossListener;
import com.es.es702lib.model.ClassType;
import com.es.es702lib.model.ControlType;
import com.es.es702lib.model.DeviceFileOrder;
import com.es.es702lib.model.SDCardTestType;
import com.es.es702lib.model.TestType;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 数据处理类,控制数据流的启动关闭及解析采样数据包
 */
public class DataParseUtil {
    /**
     * 未初始化
     */
    public static final int CODE_NOT_INIT = 1;
    /**
     * 授权成功
     */
    public static final int CODE_OK = 0;
    /**
     * 解析异常
     */
    public static final int CODE_PARSE_ERROR = -1;
    /**
     * 超出授权次数限制
     */
    public static final int CODE_OVER_LIMIT = -100;
    /**
     * 设备ID错误
     */
    public static final int CODE_ID_ERROR = -2;
    /**
     * 设备返回错误
     */
    public static final int CODE_DEVICE_ERROR = 2;
    /**
     * 请求异常
     */
    public static final int CODE_NETWORK_ERROR = 3;
    private static final String TAG = "ESApp" + DataParseUtil.class.getSimpleName();
    /**
     * dealValue tries to cut a frame only while at least this many bytes are buffered, which is
     * enough to read both sync bytes and the length byte at offset 4.
     */
    private static final int MIN_PACKAGE_UNIT_LENGTH = 8;
    /**
     * 101 voltages in descending order, from 4.12 down to 3.4. get_battery_index turns a voltage
     * into a position in this table, so its result runs from 0 to 100.
     */
    public static double[] battery_lookup_table = {4.12, 4.104168815, 4.087988153, 4.074836816, 4.064996177,
            4.056961696, 4.04918925, 4.04072497, 4.031270488, 4.021003443, 4.010347386,
            3.999770464, 3.989657281, 3.980243944, 3.971609973, 3.963704942, 3.956391511,
            3.949493588, 3.942835619, 3.936271437, 3.929699857, 3.923068044, 3.916365733,
            3.909613648, 3.902849819, 3.896115905, 3.889446362, 3.882861447, 3.876364206,
            3.869941418, 3.863567678, 3.857211364, 3.850841478, 3.844434101, 3.837977696,
            3.831476544, 3.824951973, 3.818441463, 3.8119958, 3.805674808, 3.799542187,
            3.793660161, 3.78808446, 3.78286023, 3.778019176, 3.773578168, 3.769539341,
            3.765891529, 3.762612792, 3.759673634, 3.757040522, 3.75467927, 3.75255792,
            3.750648825, 3.748929752, 3.747383929, 3.745999128, 3.744765913, 3.743675347,
            3.742716432, 3.741873622, 3.741124698, 3.740439223, 3.739777747, 3.739091792,
            3.738324549, 3.737412165, 3.736285375, 3.734871257, 3.73309489, 3.730880735,
            3.728153699, 3.724839944, 3.720867638, 3.716167956, 3.710676734, 3.704337131,
            3.69710357, 3.688947041, 3.679861486, 3.669870631, 3.659034192, 3.647452023,
            3.635264529, 3.62264778, 3.609802174, 3.596934551, 3.584235143, 3.57185285,
            3.559874542, 3.548316013, 3.537132697, 3.52625568, 3.515650264, 3.50537674,
            3.495600535, 3.486444466, 3.477489142, 3.46659568, 3.447530195, 3.4};
    public static boolean userControl = false;
    /**
     * Counts frames that failed checkSum since the last resetDataList; packet-loss listeners
     * receive this running total after each failure.
     */
    private int LosePack = 0;
    /**
     * Running total of gaps found in the one-byte sequence numbers (ordinal 45); sent to onSeqLost
     * each time it grows.
     */
    private int seqLost = 0;
    /**
     * 0x80 marks "no sequence number seen yet". Stored values come from a signed byte (-128 to
     * 127), so 128 can never be one of them, and the first real number only sets the baseline.
     */
    private int seqLast = 0x80;
    /**
     * Running total of package numbers skipped between consecutive ordinal-46 items.
     */
    private int numberLost = 0;
    /**
     * -1 means no package number has been seen, so the first one only sets the baseline and counts
     * no loss.
     */
    private int numberLast = -1;
    /**
     * Thread that sends random values to onUIRawData; it is stopped as soon as real EEG samples
     * arrive (ordinals 4, 5 and 44).
     */
    private PlayRawDataThread playRawDataThread;
    /**
     * Passed to the listener callbacks that take an address; it stays empty on the shared instance
     * created by the holder.
     */
    private String address = "";
    /**
     * 二次项系数
     */
    private double quadraticCoeffA = 0;
    /**
     * 一次项系数
     */
    private double linearCoeffB = 0;
    /**
     * 常数项系数
     */
    private double constantCoeffC = 0;
    /**
     * Set true when a version reply arrives (ordinals 27, 28, 38) or after the second unanswered
     * attempt in resetThread. While it is false, resetThread sends the open-data order again.
     */
    public Boolean DefaultSwitch = false;
    /**
     * Attempt counter used only by resetThread; on the second attempt it forces DefaultSwitch true
     * and goes back to zero.
     */
    int ResetNuber = 0;
    /**
     * Source of resources and preferences for the ordinal-44 key material. While it is null,
     * ordinal-44 items skip decryption and are decoded as received, and getKey returns only its
     * head string.
     */
    private Context context;
    // 是否监听数据流
    private boolean enableWatchThread = true;

    /**
     * 获取实例
     */
    public static DataParseUtil getInstance() {
        // The holder class is loaded on the first call, so the shared instance is created once, at
        // that point.
        return ParseUtilHolder.mInstance;
    }

    public void ResetDefaultSwitch() {
        // Each call starts a new thread that checks DefaultSwitch three seconds later.
        new resetThread().start();
    }

    public void init(Context con) {
        context = con;
    }

    public int getLosePackCount() {
        return LosePack;
    }

    public int getCountDelay() {
        return countDelay;
    }

    // To record delay times
    public void setCountDelay(int countDelay) {
        this.countDelay = countDelay;
    }

    /**
     * 重置已解析的数据
     */
    public void resetDataList() {
        // Replaces the buffer instead of draining it, so any partial frame is dropped. Every
        // counter goes back to its start value, which makes the next package and sequence numbers
        // only set baselines again.
        DataList = new LinkedList<>();
        LosePack = 0;
        countEeg = 0;
        countDelay = 0;
        timestampEeg = 0;
        seqLost = 0;
        seqLast = 0x80;
        numberLost = 0;
        numberLast = -1;
    }

    // To record the delay of package
    private int countEeg = 0;
    /**
     * Number of 256-sample EEG batches that arrived more than timeoutDelay after the batch before
     * them.
     */
    private int countDelay = 0;
    /**
     * Wall-clock time in ms at which the last 256-sample EEG batch was completed; 0 means no batch
     * has been timed yet, so the first one is never counted as delayed.
     */
    private long timestampEeg = 0;
    /**
     * Largest allowed gap, in ms, between EEG batches before onEegDelay fires.
     */
    private long timeoutDelay = 3000; // ms

    /** 监听数组 **/
    private List<OnDataListener> onDataListeners = new CopyOnWriteArrayList<>();
    /**
     * Unlike onDataListeners, which is a CopyOnWriteArrayList, this list and the two below are
     * plain ArrayLists. Adding or removing one of these listeners while its notify loop is running
     * throws ConcurrentModificationException.
     */
    private List<OnPacketLossListener> onPacketLossListeners = new ArrayList<>();
    private List<OnDebugCmdListener> onDebugCmdListeners = new ArrayList<>();
    private List<OnCheckDeviceListener> onCheckDeviceListeners = new ArrayList<>();

    private LinkedBlockingQueue<Byte> queueData = new LinkedBlockingQueue<>();
    /**
     * Bytes received but not yet cut into a complete frame; dealValue always consumes from the
     * front.
     */
    private LinkedList<Byte> DataList = new LinkedList<>();

    /**
     * Used only by the holder to build the shared instance, which has an empty address.
     */
    private DataParseUtil() {
        LosePack = 0;
    }

    /**
     * Builds a separate parser whose callbacks carry the given device address. Its counters and
     * buffers are not shared with the singleton.
     */
    public DataParseUtil(String address){
        LosePack = 0;
        this.address = address;
    }

    /**
     * 解析采样数据
     */
    public void dealValue(byte[] value) {
        // Frame layout: bytes 0-1 are 0xAA 0xAA, byte 4 is the payload length N, bytes 5 through
        // N+4 are the payload (class byte first), and byte N+5 is the checksum. For example, N=4
        // gives a 10-byte frame.
        for (byte b : value) {
            DataList.add(b);
        }

        // Each pass looks only at the front of DataList. The bound on i shrinks as bytes are
        // removed, so when the frame at the front is not yet complete, the passes run out and
        // those bytes wait for the next call.
        for (int i = 0; i < DataList.size() && DataList.size() >= MIN_PACKAGE_UNIT_LENGTH; i++) {
            // intToByte(0xAA) is the signed byte -86, which is compared with each unboxed buffered
            // byte.
            if (DataList.get(0) == intToByte(0xAA)
                    && DataList.get(1) == intToByte(0xAA)) {
                // Bytes 2 and 3 of the frame are skipped here and not checked.
                int cmdDataLength = byteToInt(DataList.get(4));
                // The 6 extra bytes are the two sync bytes, the two unread bytes, the length byte
                // and the trailing checksum.
                int packLenthTotal = cmdDataLength + 6;
                if (packLenthTotal > DataList.size()) {
                    continue;
                }
                // The whole frame is removed before it is checked, so a frame that fails the check
                // is discarded rather than searched again for a new sync pair.
                byte[] pack = new byte[packLenthTotal];

                for (int j = 0; j < packLenthTotal; j++) {
                    pack[j] = DataList.removeFirst();
                }

                //校验一下这个包是否正确
                if (DataParseUtil.checkSum(pack)) {
                    // 将该包的混合数据进行拆包、解析和组包
                    startParseBuffer(pack);
                } else {
                    LogUtil.e(TAG, "校验不成功:" + HexStringUtils.bytesToHexString(pack));
                    // A failed frame is counted as one loss however many items it carried, and
                    // each packet-loss listener gets the new total.
                    LosePack++;
                    if (onPacketLossListeners != null) {
                        for (OnPacketLossListener listener : onPacketLossListeners) {
                            listener.onPacketLoss(LosePack);
                        }
                    }
                }
            } else {
                // No sync pair at the front, so one byte is dropped to get back in step with the
                // stream; for example, a stray 0x00 before AA AA is dropped on the first pass.
                DataList.removeFirst();
            }
        }

    }

    /**
     * 解析开始
     */
    public void startParseBuffer(byte[] bufferSource) {
        // Frames of 7 bytes or fewer are logged and dropped without being parsed.
        if (bufferSource.length > 7) {
            byte control = bufferSource[5];

            // The class byte at offset 5 applies to every item in the frame, so one frame never
            // mixes control, switch and test items.
            int classType = byteToInt(control);
            List<BufferStructure> bufferStructures = dataSeparation(classType, bufferSource);
            for (BufferStructure bufferStructure : bufferStructures) {
                ClassType type = ClassType.getType(bufferStructure.getClassType());

                // Items of any other class are ignored.
                switch (type) {
                    case CONTROL_DATA:
                        parseData(bufferStructure);
                        break;
                    case CONTROL_SWITCH:
                        parseSwitch(bufferStructure);
                        break;
                    case TEST_DATA:
                        parseTestData(bufferStructure);
                        break;
                    default:
                        break;
                }
            }
        } else {
            LogUtil.e(TAG, "包有问题");
        }
    }

    /**
     * 按照 HEAD LENGTH DATA 的结构，取出所有的数据项
     */
    private List<BufferStructure> dataSeparation(int type, byte[] buffer) {
        // Items start at offset 6, right after the class byte, and the loop stops before the
        // checksum byte.
        List<BufferStructure> bufferStructureList = new ArrayList<>();
        int i = 6;

        // Each item is one head byte, one length byte, then that many data bytes. For example,
        // bytes 01 01 32 give head 1, length 1 and data {0x32}. The index moves at least two bytes
        // per item, so the loop always ends.
        while (i < buffer.length - 1) {
            int head = byteToInt(buffer[i++]);
            int lenth = byteToInt(buffer[i++]);

            byte[] data;
            // An item whose length runs past the end of the buffer throws here; it is logged and
            // skipped. The index has already moved past head and length, so the walk continues
            // from the following byte.
            try {
                data = new byte[lenth];
                System.arraycopy(buffer, i, data, 0, data.length);
                i += data.length;
                bufferStructureList.add(new BufferStructure(type, head, lenth, data));

            } catch (IndexOutOfBoundsException e) {
                LogUtil.e(TAG, "Data parse error! " + e);
            }
        }

        return bufferStructureList;
    }

    /**
     * 解析Switch,标识不同的控制命令
     */
    private void parseSwitch(BufferStructure bufferStructure) {
        // The item head selects the control command. The first data byte is its value, and for the
        // open/close group the last data byte is its state.
        ControlType type = ControlType.getType(bufferStructure.getHead());
        byte[] data = bufferStructure.getData();
        switch (type) {
            case QUERY_FILE_RESULT:
                // The first data byte is the device's reply code to a file request.
                DeviceFileOrder.RespType respType = DeviceFileOrder.getTypeByCode(data[0]);
                Log.d(TAG, "下载文件设备回传 " + HexStringUtils.bytesToHexString(data) +", " + respType);
                switch (respType) {
                    case SUCCESS:
                        // On success the connection switches to file mode and sends the single
                        // byte 'C'. The reply is also forwarded to notifyGetDeviceResp below,
                        // whatever its code.
                        AndroidBle.enterGetFileMode();
                        AndroidBle.getInstance().sendValue(new byte[]{(byte) ('C')}, true);
                        break;
                    default:
                        break;
                }
                AndroidBle.getInstance().notifyGetDeviceResp(respType);
                break;
            case FIR_FILTER:
            case UPDATE_NOTCH:
            case POWER_OFF:
            // 1 open, 0 close
            case EEG_DATA:
            case EEG_SUP_DATA:
            case BATTERY_VAL_DATA:
            case THERMAL_DATA:
            case PRESSURE_DATA:
            case BODY_TEMP_DATA:
            case GYRO_DATA:
            case GYRO_TEMP_DATA:
            case GYRO_ALGO:
            case HR_SPO2_DATA:
            case SPO2_COEFS:
            case EEG_ALGO:
            case HR_SPO2_ALGO:
            case MIC_DATA:
            case MIC_ALGO:
            case HR_SPO2_SUP_ALGO:
            case BATTERY_SUP_DATA:
            case OFFLINE_MODE:
                // Every type in this group needs at least one data byte. Only state 1 reaches
                // listeners, as onDataOpen with the first data byte as the value; a close (0) is
                // not reported.
                if(byteToInt(data[data.length - 1]) == 1) {
                    if (onDataListeners != null) {
                        for (OnDataListener listener : onDataListeners) {
                            listener.onDataOpen(type, byteToInt(data[0]));
                        }
                    }
                }
                break;
            case UPDATA_FIRMWARE:
                    // The reply must be exactly two bytes, and firmware mode starts only when the
                    // second byte is 0x01.
                    if (data.length == 2) {
                        if (data[1] == 0x01) {
                            AndroidBle.enterUpdateFirmwareMode();
                        }
                    }
                    break;
            case UPDATE_REPORT:
                // Only a two-byte reply whose first byte is 0 leads to the system-report order.
                if (data.length == 2) {
                    if (data[0] == 0x00) { // id check pass
                        OrderUtils.sendSysReportOrder();
                    }
                }
                break;
            case RECORD_REPORT:
                // Each report is appended as one timestamped hex line to the device-status text
                // file.
                String str = TimeUtils.getCurrentTimeInString()
                        + " RECORD_REPORT: " + HexStringUtils.bytesToHexString(data) + "\n";
                FileUtil.save2Data("硬件设备状态.txt", str);
                    break;

            default:
                break;
        }
    }

    /**
     * 线程接口
     */
    public void finishPlayUIRawData() {
        // interrupt sets the thread's work flag and wakes it from sleep, so it ends within one
        // loop step. Clearing the field lets restartPlayUIRawData create a fresh thread.
        if (playRawDataThread != null) {
            playRawDataThread.interrupt();
            playRawDataThread = null;
        }
    }

    public void setEnableWatchThread(boolean enableWatchThread) {
        this.enableWatchThread = enableWatchThread;
    }

    public void restartPlayUIRawData() {
        // The old thread is stopped first, so at most one simulation thread started by this
        // instance runs at a time.
        finishPlayUIRawData();
        playRawDataThread = new PlayRawDataThread();
        playRawDataThread.start();
    }

    /**
     * Data Time-out Delay
     *
     * @return timeout setting, ms
     */
    public long getTimeoutDelay() {
        return timeoutDelay;
    }

    public void setTimeoutDelay(long timeoutDelay) {
        // Compared with the time between successive 256-sample EEG batches in parseData.
        this.timeoutDelay = timeoutDelay;
    }

    /**
     * 解析Data,埋点各种数据，可自定添加
     */
    private void parseData(BufferStructure bufferStructure) {

        // The branches below are chosen by the enum ordinal, so adding or reordering ControlType
        // constants changes which branch decodes an item.
        ControlType type = ControlType.getType(bufferStructure.getHead());
        byte[] data = bufferStructure.getData();

        // 按控制类型的序号区分
        switch (type.ordinal()) {
            // The preference name is the Base64 key1 encryption of getPadId. Decrypting the stored
            // value with key1 gives a string, and encrypting that string with key3 gives the AES
            // key for the data. The first 16 decrypted bytes are dropped. If nothing is stored or
            // any step throws, the data becomes zeros of the same length; the raw-EEG branch then
            // decodes every zero pair as -8192.
            case 44://加密的脑波数据，解密后按原始脑波数据解析
                if (context != null) {
                    try {
                        String stored = UtilSharedPreference.getStringValue(context, encryptWithKey1(getPadId()), "");
                        if (!stored.isEmpty()) {
                            // With NoPadding the stored string's bytes must form whole 16-byte
                            // blocks, and the key made from them is as long as the string. The
                            // string must therefore be 16, 24 or 32 bytes long to give a valid AES
                            // key, and the data itself must be whole blocks.
                            byte[] plain = decryptWithKey(data, encryptWithKey3(decryptWithKey1(stored)));
                            // Only plaintext longer than 16 bytes replaces data; otherwise the
                            // received bytes go on to the raw-EEG branch unchanged.
                            if (plain.length > 16) {
                                byte[] payload = new byte[plain.length - 16];
                                System.arraycopy(plain, 16, payload, 0, payload.length);
                                data = payload;
                            }
                        } else {
                            data = new byte[data.length];
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        data = new byte[data.length];
                    }
                }
                // fall through
            case 4://原始脑波数据
                // Each little-endian byte pair is read as an unsigned 16-bit value, turned into a
                // signed one, and offset by 0x2000. For example, bytes 00 30 give 0x3000 = 12288,
                // which becomes 4096; bytes FF FF give 65535, then -1, then -8193. An odd trailing
                // byte is ignored.
                if (data.length > 1) {
                    int[] data1 = twoBytestoInt(data);
                    int[] EegData = new int[data1.length];
                    for (int i = 0; i < data1.length; i++) {
                        if (data1[i] >= 0x8000) {
                            data1[i] = data1[i] - 0x10000;
                        }
                        EegData[i] = data1[i] - 0x2000;
                    }
                    tellRawData(EegData);

                    // Real samples stop the random simulation thread.
                    finishPlayUIRawData();

                    countEeg += EegData.length;

                    // Timing is checked once per 256 or more samples. The counter resets to 0
                    // rather than keeping the remainder, so 250 + 10 samples start a new batch at
                    // 0. Example: batches ending at 1000 ms and 4500 ms differ by 3500 ms, which
                    // is more than the 3000 ms default, so countDelay becomes 1.
                    if (countEeg >= 256) {
                        long timestamp = System.currentTimeMillis();
                        long step = timestamp - timestampEeg;

                        if (timestampEeg != 0L && step > timeoutDelay) {
                            ++countDelay;
                            if (onDataListeners != null) {
                                for (OnDataListener listener : onDataListeners) {
                                    listener.onEegDelay(step, countDelay);// 返回当前延时
                                }
                            }
                        }
                        timestampEeg = timestamp;
                        countEeg = 0;
                    }
                }

                break;
            case 5://4字节一组的脑波数据
                // Each four bytes are read as a little-endian signed 32-bit value and passed on
                // without the 0x2000 offset; for example, FF FF FF FF gives -1. The same
                // 256-sample delay check as the raw-EEG branch follows.
                if (data.length > 1) {
                    int[] data1 = fourBytestoInt(data);
                    int[] EegData = new int[data1.length];
                    for (int i = 0; i < data1.length; i++) {
                        EegData[i] = data1[i];
                    }
                    tellRawData(EegData);

                    finishPlayUIRawData();

                    countEeg += EegData.length;

                    if (countEeg >= 256) {
                        long timestamp = System.currentTimeMillis();
                        long step = timestamp - timestampEeg;

                        if (timestampEeg != 0L && step > timeoutDelay) {
                            ++countDelay;
                            if (onDataListeners != null) {
                                for (OnDataListener listener : onDataListeners) {
                                    listener.onEegDelay(step, countDelay);// 返回当前延时
                                }
                            }
                        }
                        timestampEeg = timestamp;
                        countEeg = 0;
                    }
                }

                break;
            case 8://EEG_ALGO
                LogUtil.e(TAG,"EEG_ALGO打开:"+data.length+";da-->"+HexStringUtils.bytesToHexString(data));
                break;

            case 20://电池电压
                // The first pair, times 0.01, encodes the state. Above 20 it becomes 20 minus the
                // value, which is negative, and means not charging; above 10 it has 10 subtracted
                // and means charging. Example: 1395 gives 13.95, so 3.95 V while charging; 3.95 +
                // 0.01 = 3.96 lies between table entries 16 and 15, giving level 85. Listeners
                // receive the voltage with its sign as computed.
                if (data.length > 1) {
                    int[] data1 = twoBytestoInt(data);
                    float battery_voltage;
                    battery_voltage = data1[0] * 0.01f;
                    boolean isCharging = false;
                    if(battery_voltage > 20){
                        battery_voltage = 20 - battery_voltage;
                    }
                    else if(battery_voltage > 10){
                        battery_voltage = battery_voltage - 10;
                        isCharging = true;
                    }
                    float battery = get_battery_index(Math.abs(battery_voltage) + 0.01f, battery_lookup_table);
                    tellBatteryData(isCharging, battery, battery_voltage);
                }

                break;

            case 21://电池状态、电量和电压
                // The first byte is 1 for on and anything else for off, the second byte is the
                // level, and bytes 2-3 are a little-endian voltage. Example: 01 55 10 0E gives on,
                // level 85, voltage 3600.
                if (data.length > 1) {
                    String dataStr = HexStringUtils.bytesToHexString(data);
                    int number = Integer.parseInt(dataStr.substring(0, 2), 16);
                    // 电池开关
                    boolean switchState = false;
                    if (number != 0) {//打开
                        if (number == 0x01) {
                            switchState = true;
                        }
                    }
                    else
                    {
                        switchState = false;
                    }
                    // 电池电量
                    int batteryValue = Integer.parseInt(dataStr.substring(2, 4), 16);
                    // 电池电压
                    int battery_voltage_1 = Integer.parseInt(dataStr.substring(6, 8) + dataStr.substring(4, 6), 16);
                    tellBatteryData(switchState, batteryValue, battery_voltage_1);
                }

                break;

            // These three types are accepted and ignored.
            case 22:
            case 23:
            case 25:
                break;

            case 1://信号质量
                // Exactly one byte is required; each listener gets it twice, once without and once
                // with the address.
                if (data.length == 1) {
                    if (onDataListeners != null) {
                        for (OnDataListener listener : onDataListeners) {
                            listener.onSignalQuality(byteToInt(data[0]));
                            listener.onSignalQuality(address, byteToInt(data[0]));
                        }
                    }
                }

                break;

            case 2://专注度
                if (data.length == 1) {
                    if (onDataListeners != null) {
                        for (OnDataListener listener : onDataListeners) {
                            listener.onAttentionESense(byteToInt(data[0]));
                        }
                    }
                }

                break;

            case 3://放松度
                if (data.length == 1) {
                    if (onDataListeners != null) {
                        for (OnDataListener listener : onDataListeners) {
                            listener.onMeditationESense(byteToInt(data[0]));
                        }
                    }
                }
                break;

            case 6://压力数据
                // Exactly four bytes are read as one little-endian signed 32-bit value and passed
                // to every listener.
                if (data.length == 4) {
                    int[] data1 = fourBytestoInt(data);
                    int[] pressData = new int[data1.length];
                    for (OnDataListener listener : onDataListeners) {
                        listener.onPressureData(data1);
                    }
                }
                break;
            case 7://热敏数据
                // Same four-byte decode as the pressure branch, sent to onThermaldata.
                if (data.length == 4) {
                    int[] data1 = fourBytestoInt(data);
                    int[] ThermalData = new int[data1.length];
                    for (OnDataListener listener : onDataListeners) {
                        listener.onThermaldata(data1);
                    }
                }
                break;

            case 9://陀螺仪数据
                // Each little-endian pair is read as a signed 16-bit value; for example, FE FF
                // gives 0xFFFE, then -2.
                if (data.length > 1) {
                    int[] data1 = twoBytestoInt(data);
                    int[] gyroData = new int[data1.length];
                    for (int i = 0; i < data1.length; i++) {
                        if (data1[i] >= 0x8000) {
                            data1[i] = data1[i] - 0x10000;
                        }

                        gyroData[i] = data1[i];
                    }
                    if (onDataListeners != null) {
                        for (OnDataListener listener : onDataListeners) {
                            listener.onGyroscope(gyroData);
                        }
                    }
                }

                break;

            case 10://体位
                // The first byte is a posture code from 0 to 7 and the second a direction. A code
                // outside 0-7 keeps the default name "stand" while the raw code is still passed
                // on.
                if (data.length == 2) {
                    int status = byteToInt(data[0]);
                    int direction = byteToInt(data[1]);
                    String orientation = "stand";
                    if (status == 0) {
                        orientation = "none";
                    } else if (status == 1) {
                        orientation = "back";
                    } else if (status == 2) {
                        orientation = "left";
                    } else if (status == 3) {
                        orientation = "front";
                    } else if (status == 4) {
                        orientation = "right";
                    } else if (status == 5) {
                        orientation = "stand";
                    } else if (status == 6) {
                        orientation = "down";
                    } else if (status == 7) {
                        orientation = "walk";
                    }
                    if (onDataListeners != null) {
                        for (OnDataListener listener : onDataListeners) {
                            listener.onBodyMove(orientation, status, direction);
                            listener.onBodyMove(address, orientation, status, direction);
                        }
                    }
                }

                break;
            case 11://心率血氧数据
                // The data is read as little-endian 32-bit ints taken in pairs, one callback per
                // pair. For example, 16 bytes give 4 ints and two calls per listener, and an odd
                // last int is dropped.
                if (data.length == bufferStructure.getLenth() && data.length >= 4) {

                    int[] heart_ = fourBytestoInt(data);
                    if (onDataListeners != null && heart_.length >= 2) {
                        for (OnDataListener listener : onDataListeners) {
                            for (int i = 0; i < heart_.length / 2; i++) {
                                listener.onHrSpo2Data(heart_[i * 2], heart_[i * 2 + 1]);
                            }
                        }
                    }
                }

                break;

            case 12://心率血氧
                int size = data.length;
                // The five slots default to 0. Bytes 0 and 1 always fill slots 0 and 1. With
                // exactly three bytes the third goes to slot 4; otherwise bytes 2-4 fill slots 2-4
                // and any further bytes are ignored. For example, four bytes leave slots 3 and 4
                // at 0.
                if (size >= 2) {
                    if (onDataListeners != null) {
                        int[] vales = new int[]{0, 0, 0, 0, 0};
                        vales[0] = byteToInt(data[0]);
                        vales[1] = byteToInt(data[1]);
                        if (size == 3) {
                            vales[4] = byteToInt(data[2]);
                        } else {
                            for (int i = 2; i < size; i++) {
                                if (i <= 4) {
                                    vales[i] = byteToInt(data[i]);
                                }
                            }
                        }
                        for (OnDataListener listener : onDataListeners) {
                            listener.onHeartSpo2(vales[0], vales[1], vales[2], vales[3], vales[4]);
                            listener.onHeartSpo2(address, vales[0], vales[1], vales[2], vales[3], vales[4]);
                        }
                    }
                }

                break;

            case 13://心率血氧补充数据
                // Fixed seven-byte layout: state, pulse, confidence, a little-endian 16-bit time
                // scaled by 0.001, offset, SpO2. The extra value is the quadratic from ordinal 14
                // evaluated at that time and rounded. Example: time 1000 gives 1.0, so the value
                // is round(A+B+C), which is 0 until coefficients arrive.
                if (data.length == 7 && onDataListeners != null) {
                    String contentTemp = HexStringUtils.bytesToHexString(data);
                    int state = Integer.parseInt(contentTemp.substring(0, 2), 16);
                    int pulse = Integer.parseInt(contentTemp.substring(2, 4), 16);
                    int confidence = Integer.parseInt(contentTemp.substring(4, 6), 16);
                    float timeHour = Integer.parseInt(contentTemp.substring(8, 10) + contentTemp.substring(6, 8), 16) * 0.001f;
                    int offset = Integer.parseInt(contentTemp.substring(10, 12), 16);
                    int SpO2 = Integer.parseInt(contentTemp.substring(12, 14), 16);
                    for (OnDataListener listener : onDataListeners) {
                        listener.onHearSupSpo2(address, state, pulse, offset, SpO2, confidence,
                                (int) Math.round(quadraticCoeffA * timeHour * timeHour + linearCoeffB * timeHour + constantCoeffC),timeHour);
                    }
                }
                break;

            case 14://血氧系数
                // Twelve bytes form three little-endian signed 32-bit ints, each scaled by
                // 0.00001; for example, 150000 becomes 1.5. Items of any other length leave the
                // previous coefficients in place.
                if (data.length == 12) {
                    int[] spo2Coeffs = twelveBytestoInt(data);
                    quadraticCoeffA = spo2Coeffs[0] * 0.00001;
                    linearCoeffB = spo2Coeffs[1] * 0.00001;
                    constantCoeffC = spo2Coeffs[2] * 0.00001;
                }
                break;

            case 16://MIC_DATA
                LogUtil.e(TAG,"MIC_DATA:"+data.length+";da-->"+HexStringUtils.bytesToHexString(data));
                // The microphone bytes are logged and forwarded undecoded.
                for(OnDataListener listener : onDataListeners)
                    listener.onMicRaw(data);

                break;
            case 17://MIC_ALGO
                LogUtil.e(TAG,"MIC_ALGO开启:"+data.length+";da-->"+HexStringUtils.bytesToHexString(data));
                // Listeners get the first, second and last bytes; with exactly two bytes the
                // second and last are the same byte.
                if (data.length >= 2) {
                    if (onDataListeners != null) {
                        int[] vales = new int[]{0, 0, 0};
                        vales[0] = byteToInt(data[0]);
                        vales[1] = byteToInt(data[1]);
                        vales[2] = byteToInt(data[data.length - 1]);
                        for (OnDataListener listener : onDataListeners) {
                            listener.onMicData(vales[0], vales[1],vales[2]);
                        }
                    }
                }

                break;

            case 18://GYRO_TEMP_DATA
                LogUtil.e(TAG,"GYRO_TEMP_DATA:"+data.length+";da:"+HexStringUtils.bytesToHexString(data));
                // 计算方法： 温度=采集结果/100.0
                if (data.length > 1) {
                    int[] gyroTemp = twoBytestoInt(data);
                    if (onDataListeners != null) {
                        for (OnDataListener listener : onDataListeners) {
                            listener.onGyroTemp(gyroTemp[0] * 1.0f / 100.0f);
                        }
                    }
                }

                break;

            case 19://体温和环境温度

                // The first little-endian pair is body temperature and the second ambient, each
                // times 0.01; with only one pair, ambient copies body. For example, 8A 0E gives
                // 3722, so 37.22. Both are rounded to two decimals.
                if (data.length >= 2) {
                    int[] tempData = twoBytestoInt(data);
                    float bodyTemp = tempData[0] * 0.01f;
                    float ambientTemp = bodyTemp;
                    if (tempData.length >= 2) {
                        ambientTemp = tempData[1] * 0.01f;
                    }
                    if (onDataListeners != null) {
                        for (OnDataListener listener : onDataListeners) {
                            float roundBodyTemp = Math.round(bodyTemp * 100.0f) / 100.0f;
                            float roundAmbientTemp = Math.round(ambientTemp * 100.0f) / 100.0f;
                            listener.onBodyAmbientTemp(address, roundBodyTemp, roundAmbientTemp);
                        }
                    }
                }
                break;

            case 26://查询设备状态
                Log.e("INQUIRE_DEVICE_STATE:",HexStringUtils.bytesToHexString(data));
                String dataStr = HexStringUtils.bytesToHexString(data);
                // Each byte becomes one unsigned int through its two hex digits, the same result
                // as byteToInt. DeviceStatus reads 19 of them, so at least 19 data bytes are
                // required.
                int sumR[] = new int[dataStr.length()/2];
                for (int i = 0; i < dataStr.length()/2; i++){
                    sumR[i]  = Integer.parseInt(dataStr.substring(i*2, (i+1)*2), 16);
                }
                DeviceStatus status = new DeviceStatus(
                        sumR[0], sumR[1], sumR[2], sumR[3], sumR[4], sumR[5],
                        sumR[6], sumR[7], sumR[8], sumR[9], sumR[10], sumR[11],
                        sumR[12], sumR[13],sumR[14], sumR[15],
                        sumR[16], sumR[17], sumR[18]);

                // Callback
                if (onDataListeners != null) {
                    for (OnDataListener listener : onDataListeners) {
                        listener.onDeviceStatus(status);
                    }
                }
                //判断是否需要开启
                if(status.getReport_state()==0){
                    OrderUtils.openDatas();
                    notifyOnCheckDeviceCallBack(false);
                }else{
                    notifyOnCheckDeviceCallBack(true);
                }
                break;

            case 38://获取spo2版本号
                LogUtil.i(TAG, "spo2", HexStringUtils.bytesToHexString(data));
                // A version reply proves the device is answering, so DefaultSwitch stops
                // resetThread from sending again.
                DefaultSwitch = true;
                String spo2Version = HexStringUtils.toStringHex1(HexStringUtils.bytesToHexString(data));
                AndroidBle.getInstance().setSpo2Version(spo2Version);
                if (onDataListeners != null) {
                    for (OnDataListener listener : onDataListeners) {
                        listener.onSpo2Version(spo2Version);
                    }
                }
                break;

            case 24://获取加密ID
                // The item's data is not read; only its arrival triggers the encrypt-ID order.
                OrderUtils.getEncryptId();
                break;
            case 27://获取硬件版本号
                DefaultSwitch = true;
                String HardwareVersion = HexStringUtils.toStringHex1(HexStringUtils.bytesToHexString(data));
                AndroidBle.getInstance().setHardwareVersion(HardwareVersion);
                if (onDataListeners != null) {
                    for (OnDataListener listener : onDataListeners) {
                        listener.onHardwareVersion(HardwareVersion);
                    }
                }
                break;

            case 39:// 获取生产批次信息
                // The raw signed first byte is passed on as is.
                byte stage = data[0];
                if (onDataListeners != null) {
                    for (OnDataListener listener : onDataListeners) {
                        listener.onDeviceStage(stage);
                    }
                }
                break;

            case 28://获取固件版本号
                DefaultSwitch = true;
                String DeviceVersion = HexStringUtils.toStringHex1(HexStringUtils.bytesToHexString(data));
                AndroidBle.getInstance().setFirmwareVersion(DeviceVersion);
                if (onDataListeners != null) {
                    for (OnDataListener listener : onDataListeners) {
                        listener.onDeviceVersion(DeviceVersion);
                    }
                }
                break;

            case 29://获取SN码
                String deviceSN = HexStringUtils.toStringHex1(HexStringUtils.bytesToHexString(data));
                AndroidBle.getInstance().setSn(deviceSN);

                if (onDataListeners != null) {
                    for (OnDataListener listener : onDataListeners) {
                        listener.onDeviceSN(deviceSN);
                    }
                }
                break;

            case 42://授权校验
                // The data bytes are turned into text and passed to AuthManager for checking.
                String authContent = HexStringUtils.toStringHex1(HexStringUtils.bytesToHexString(data));
                AuthManager.getInstance().validate(authContent);
                break;

            case 43://SEND_ENCRYPT_ID
                LogUtil.d(TAG, "SEND_ENCRYPT_ID " + data[0]);
                // A reply byte of 0 maps to CODE_OK and anything else to CODE_DEVICE_ERROR. The
                // result goes to the shared instance's listeners, even when this parser was built
                // for one address.
                if (data[0] == 0) {
                    getInstance().notifyOnAuthCode(0);
                } else {
                    getInstance().notifyOnAuthCode(2);
                }
                break;

            case 47://调试命令的设备响应
                Log.i(TAG, "text==" + HexStringUtils.toStringHex1(HexStringUtils.bytesToHexString(data)));
                try {
                    // The reply is decoded as UTF-8 text for the debug listeners; the hex-based
                    // text is used only if that decoding throws.
                    tellDeviceCMDResp(new String(data, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    tellDeviceCMDResp(HexStringUtils.toStringHex1(HexStringUtils.bytesToHexString(data)));
                }
                break;

            case 46://Package number
                // Count Package Number
                int count = Utils.bytesToInt(data);
                // Only forward gaps count. Example: last 10, now 14 gives 3 lost; a repeated or
                // smaller number adds nothing but still becomes the new baseline.
                if (numberLast != -1) {
                    int missLosePackageCount = (count - (numberLast + 1));
                    if (missLosePackageCount > 0)
                        numberLost += missLosePackageCount;
                }
                numberLast = count;
                for (OnDataListener listener : onDataListeners) {
                    if (listener != null) {
                        listener.onPackageNumber(address, count, numberLost);
                    }
                }

                break;

            case 45://Sequency Number
                // Count Package Number
                int sequencyNumber = data[0];
                if (seqLast != 0x80) {
                    int missLoseSequencyCount = (sequencyNumber - (seqLast + 1) + 0x100) % 0x100;
                    if (missLoseSequencyCount > 0) {
                        seqLost += missLoseSequencyCount;

                        if (onDataListeners != null) {
                            for (OnDataListener listener : onDataListeners) {
                                listener.onSeqLost(address, seqLost);
                            }
                        }
                    }
                }
                seqLast = sequencyNumber;

                break;

            default:
                // Any type not handled above is forwarded with the connected device address (empty
                // if none), the type, and the first data byte, or -1 when there is no data.
                if (onDataListeners != null) {
                    for (OnDataListener listener : onDataListeners) {
                        BluetoothDevice device = AndroidBle.getInstance().getConnectedDevice();
                        listener.onControlData(device != null ? device.getAddress() : "", type, data.length == 0 ? -1 : data[0]);
                    }
                }
                break;
        }
    }

    /**
     * Encrypts with key3 under AES/ECB without padding, so the input must be whole 16-byte blocks.
     */
    private byte[] encryptWithKey3(String pad) throws Exception {
        return cryptAes(pad.getBytes(), buildKey3().getBytes(), Cipher.ENCRYPT_MODE, "NoPadding");
    }

    private byte[] decryptWithKey(byte[] content, byte[] bytes) throws Exception {
        return cryptAes(content, bytes, Cipher.DECRYPT_MODE, "NoPadding");
    }

    /**
     * The key bytes are used as given, so their length must be a valid AES key size. ECB encrypts
     * each block on its own.
     */
    private byte[] cryptAes(byte[] data, byte[] bytes, int mode, String padding) throws Exception {
        SecretKeySpec keyspec = new SecretKeySpec(bytes, "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/" + padding);
        cipher.init(mode, keyspec);
        return cipher.doFinal(data);
    }

    /**
     * A four-character head, then the 8 raw-resource bytes starting at offset 16, then characters
     * 8-11 of the key string resource.
     */
    private String buildKey3() {
        return getKey("YGRg", 16, 8);
    }

    /**
     * Skips i bytes of the raw resource and reads up to 8 bytes; any slots the read does not fill
     * stay zero. An IOException is logged and the key is still assembled. With no context only the
     * head is returned.
     */
    private String getKey(String head, long i, int s) {
        String tail = "";
        String tail1 = "";
        if (context != null) {
            InputStream inS = context.getResources().openRawResource(R.raw.key);
            byte[] data = new byte[8];
            try {
                inS.skip(i);
                inS.read(data, 0, data.length);
                inS.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            tail = new String(data);
            tail1 = context.getString(R.string.key1).substring(s, s + 4);
        }
        return head.concat(tail).concat(tail1);
    }

    /**
     * PKCS7 padding allows input of any length. The ciphertext is Base64-encoded without line
     * breaks so it can serve as a preference name.
     */
    private String encryptWithKey1(String pad) throws Exception {
        return new String(Base64.encode(cryptAes(pad.getBytes(), buildKey1().getBytes(), Cipher.ENCRYPT_MODE, "PKCS7Padding"),
                Base64.NO_WRAP));
    }

    /**
     * Reverses encryptWithKey1: Base64-decodes, then decrypts with key1 and builds a string from
     * the bytes.
     */
    private String decryptWithKey1(String content) throws Exception {
        return new String(cryptAes(Base64.decode(content, Base64.NO_WRAP), buildKey1().getBytes(), Cipher.DECRYPT_MODE, "PKCS7Padding"));
    }

    /**
     * The head, then the first 8 raw-resource bytes, then characters 0-3 of the key string
     * resource.
     */
    private String buildKey1() {
        return getKey("+{:>", 0, 0);
    }

    /**
     * "35" followed by seven digits, each the last digit of a build field's length; for example, a
     * 7-character BOARD adds the digit 7. The result is the same for every run on the same build,
     * so it finds the same stored preference each time.
     */
    private String getPadId() {
        StringBuilder sb = new StringBuilder();
        sb.append("35").append(Build.BOARD.length() % 10)
                .append(Build.BRAND.length() % 10)
                .append(Build.CPU_ABI.length() % 10)
                .append(Build.DEVICE.length() % 10)
                .append(Build.MANUFACTURER.length() % 10)
                .append(Build.MODEL.length() % 10)
                .append(Build.PRODUCT.length() % 10);
        return sb.toString();
    }

    /**
     * 传递脑波数据值
     */
    private void tellRawData(int[] eegdata) {
        // Each non-null listener receives the samples twice, once without and once with this
        // parser's address.
        if (onDataListeners != null) {
            for (OnDataListener listener : onDataListeners) {
                if (listener != null) {
                    listener.onEegdata(eegdata);
                    listener.onEegData(address, eegdata);
                }
            }
        }
    }

    /**
     * 传递电池参数
     */
    private void tellBatteryData(boolean isCfarging, float battery, float battery_voltage) {

        if (onDataListeners != null) {
            for (OnDataListener listener : onDataListeners) {
                if (listener != null) {
                    // The level is rounded to two decimals before both the plain and the
                    // address-aware callbacks.
                    battery = Math.round(battery * 100) / 100f;
                    listener.onBattery(isCfarging, battery, battery_voltage); 
                    listener.onBattery(address, isCfarging, battery, battery_voltage);
                }
            }
        }

    }

    /**
     * 传递模拟脑波数据值
     */
    private void tellUIRawData(int[] uiRawData) {
        // Called only by the simulation thread, with random values rather than device data.
        if (onDataListeners != null) {
            for (OnDataListener listener : onDataListeners) {
                listener.onUIRawData(uiRawData);
            }
        }

    }

    /**
     * 解析不同类型的测试数据
     */
    private void parseTestData(BufferStructure bufferStructure) {
        // Unlike parseData, the test type is looked up by head value, not by ordinal.
        TestType type = TestType.getTestTypeByValue(bufferStructure.getHead());
        int len = bufferStructure.getLenth();
        byte[] data = bufferStructure.getData();
        LogUtil.d(TAG, "parseTestData: " + type);
        switch (type) {
            case EEG_TEST:
                // Pairs are read unsigned and offset by 0x2000 without the signed conversion of
                // the live raw-EEG branch. For example, FF FF gives 65535 - 8192 = 57343.
                if (data.length > 1) {
                    int[] data1 = twoBytestoInt(data);
                    int[] EegData = new int[data1.length];
                    for (int i = 0; i < data1.length; i++) {
                        EegData[i] = (data1[i] - 0x2000);
                    }
                    tellRawData(EegData);
                }
                break;
            case GYRO_TEST:
                // Same posture decoding as the live body-position branch, but only the callback
                // without an address is called.
                if (data.length == 2) {
                    int status = byteToInt(data[0]);
                    int direction = byteToInt(data[1]);
                    String orientation = "stand";
                    if (status == 0) {
                        orientation = "none";
                    } else if (status == 1) {
                        orientation = "back";
                    } else if (status == 2) {
                        orientation = "left";
                    } else if (status == 3) {
                        orientation = "front";
                    } else if (status == 4) {
                        orientation = "right";
                    } else if (status == 5) {
                        orientation = "stand";
                    } else if (status == 6) {
                        orientation = "down";
                    } else if (status == 7) {
                        orientation = "walk";
                    }
                    if (onDataListeners != null) {

                        for (OnDataListener listener : onDataListeners) {
                            listener.onBodyMove(orientation, status, direction);
                        }
                    }
                }
                break;
            case MIC_TEST:
                // Only the first byte is reported; the other two values are fixed at -1.
                if (data.length >= 1) {
                    if (onDataListeners != null) {
                        int[] vales = new int[]{0};
                        vales[0]=byteToInt(data[0]);
                        for (OnDataListener listener : onDataListeners) {
                            listener.onMicData(vales[0], -1, -1);
                        }
                    }
                }
                break;
            case HR_SPO2_TEST:
                // Slots 0 and 1 take the first two bytes and slot 4 the last; slots 2 and 3 stay
                // 0.
                if (data.length >= 2) {
                    if (onDataListeners != null) {
                        int[] vales = new int[]{0, 0, 0, 0, 0};
                        vales[0] = byteToInt(data[0]);
                        vales[1] = byteToInt(data[1]);
                        vales[4] = byteToInt(data[data.length - 1]);
                        for (OnDataListener listener : onDataListeners) {
                            listener.onHeartSpo2(vales[0], vales[1], vales[2], vales[3], vales[4]);
                        }
                    }
                }
                break;
            case BODY_TEMP_TEST:
                // Same decode as the live temperature branch, sent through the callback without an
                // address.
                if (data.length >= 2) {
                    int[] tempData = twoBytestoInt(data);
                    float bodyTemp = tempData[0] * 0.01f;
                    float ambientTemp = bodyTemp;
                    if (tempData.length >= 2) {
                        ambientTemp = tempData[1] * 0.01f;
                    }
                    if (onDataListeners != null) {
                        for (OnDataListener listener : onDataListeners) {
                            listener.onBodyAmbientTemp(Math.round(bodyTemp * 100.0f) / 100.0f,
                                    Math.round(ambientTemp * 100.0f) / 100.0f);
                        }
                    }
                }
                break;

            case BATTERY:
                // Same voltage decoding and table lookup as the live battery branch. The level is
                // a whole table index, so the integer rounding passes it on unchanged, for example
                // 85.
                if (data.length > 1) {
                    int[] data1 = twoBytestoInt(data);
                    float battery_voltage;
                    battery_voltage = data1[0] * 0.01f;
                    boolean isCharging = false;
                    if(battery_voltage > 20){
                        battery_voltage = 20 - battery_voltage;
                        isCharging = false;
                    }
                    else if(battery_voltage > 10){
                        battery_voltage = battery_voltage - 10;
                        isCharging = true;
                    }
                    float battery = get_battery_index(0.01f + Math.abs(battery_voltage), battery_lookup_table);
                    Log.d(TAG, "工厂测试  电量 " + battery + "%, v = " + battery_voltage );
                    if (onDataListeners != null) {
                        for (OnDataListener listener : onDataListeners) {
                            listener.onBattery(isCharging, Math.round(battery * 100) / 100, battery_voltage);
                        }
                    }
                }

                break;

            case SD_CARD_READ_WRITE_TEST:
                if (onDataListeners != null) {
                    for (OnDataListener listener : onDataListeners) {
                        // The first data byte selects the SD-card test result.
                        listener.onSDTestResult(SDCardTestType.getTypeByCode(data[0]));
                    }
                }
                break;
            default:
                break;
        }

    }

    public static int get_battery_index(double data, double[] value) {
        int index = 0;
        // At or above the first entry gives 100 and at or below the last gives 0. Otherwise the
        // interval value[i] <= data < value[i-1] gives 101 - i. Example: 3.41 falls between
        // entries 100 and 99, so i=100 and the result is 1.
        if (data >= value[0]) {
            index = value.length - 1;
        } else if (data <= value[value.length - 1]) {
            index = 0;
        } else {
            for (int i = value.length - 1; i > 0; i--) {
                if (data >= value[i] && data < value[i - 1]) {
                    index = value.length - i;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * 校验
     */
    public static boolean checkSum(byte[] a) {
        // Adds the unsigned bytes from offset 5 up to the checksum, keeps the low 8 bits and
        // inverts them. Example: payload 02 01 01 32 sums to 0x36, so the expected checksum is
        // 0xC9. The array must extend past index a[4]+5, which dealValue's length check
        // guarantees.
        int startCheckIndex = 5;
        int checkSumIndex = (a[4] & 0xFF) + 5;//the last byte of data package
        int sum = 0;
        for (int i = startCheckIndex; i < checkSumIndex; i++) {
            sum += a[i] & 0xFF;
        }
        sum = (sum & 0xFF) ^ 0xFF;
        if(sum != (a[checkSumIndex] & 0xFF)){
            LogUtil.e(TAG,"sum="+sum+"-----checkSumIndex:"+(a[checkSumIndex] & 0xFF));
        }
        return sum == (a[checkSumIndex] & 0xFF);
    }

    public static int byteToInt(byte in) {
        // Gives the unsigned value 0 to 255; for example, the byte for 0xAA gives 170.
        return (0x00 << 24 | in & 0xFF);
    }

    public static byte intToByte(int in) {
        // Keeps only the low 8 bits; for example, 0xAA becomes -86.
        return (byte) in;
    }

    /**
     * 工作线程
     */
    class PlayRawDataThread extends Thread {
        /**
         * Cleared by interrupt; run checks it before each batch.
         */
        public boolean work = true;

        /**
         * 中断线程
         */
        @Override
        public void interrupt() {
            // The flag stops the loop even if the interrupt status is cleared, and the interrupt
            // wakes a sleeping run at once.
            work = false;
            super.interrupt();
        }

        @Override
        public void run() {
            super.run();
            Random random = new Random();
            int count = 0;
            // Sends at most 100 batches of 25 values from 0 to 99, one batch every 100 ms, so
            // about ten seconds of simulated signal, then ends by itself.
            while (true) {
                if (!work || isInterrupted()) {
                    return;
                }
                if (count < 100) {
                    int[] temp = new int[25];
                    for (int i = 0; i < 25; i++) {
                        temp[i] = (int) (100 * random.nextFloat());
                    }
                    tellUIRawData(temp);
                    try {
                        Thread.sleep(100);
                        count++;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // An interrupt during sleep ends the thread instead of sending another
                        // batch.
                        return;
                    }
                } else {
                    return;
                }

            }
        }
    }

    private class resetThread extends Thread {

        public resetThread() {
        }

        @Override
        public void run() {
            super.run();
            try {
                // Waits three seconds so the device can answer before the switch is checked.
                Thread.sleep(3000);
                // Sends the open-data order again when no version reply has arrived. On the second
                // such attempt DefaultSwitch is forced true, so later calls send nothing until the
                // switch is cleared again.
                if (!DefaultSwitch) {
                    ResetNuber++;
                    if (ResetNuber >= 2) {
                        DefaultSwitch = true;
                        ResetNuber = 0;
                    }
                    OrderUtils.openDatas();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 将一组数据进行2个字节的合并，这里是将多项数据按照相同的操作去进行合并
     */
    public static int[] twoBytestoInt(byte[] bytes) {
        // With two hex digits per byte, each group of four digits has its byte order swapped,
        // giving a little-endian unsigned 16-bit value. Example: {0x34, 0x12} gives "3412", then
        // "1234", then 4660. An odd trailing byte is ignored, and a parse error keeps the values
        // decoded so far.
        String contentTemp = HexStringUtils.bytesToHexString(bytes);
        int[] intDate = new int[contentTemp.length() / 4];

        try {
            for (int ii = 0; ii < contentTemp.length() / 4; ii++) {
                String hex2and1 = contentTemp.substring(ii * 4, (ii + 1) * 4);// 就是2个byte。先获取
                String hex2and1ch = "";

                for (int i = hex2and1.length(); i > 0; i -= 2)// 转换高地位
                {
                    hex2and1ch += hex2and1.substring(i - 2, i);// 合并
                }

                intDate[ii] = Integer.parseInt(hex2and1ch, 16);// 十六进制转为int类型
            }
        } catch (Exception e) {
            Log.e(TAG, "Data parse error! " + e);
        }

        return intDate;
    }

    private int[] fourBytestoInt(byte[] bytes) {
        String contentTemp = HexStringUtils.bytesToHexString(bytes);
        // Each group of eight hex digits is byte-swapped into a little-endian 32-bit value.
        // Leading digits 8 and above go through BigInteger.intValue so they wrap to negative
        // values rather than overflow parseInt. For example, 00 00 00 80 gives -2147483648. A
        // parse error stops the loop and leaves the later slots zero.
        int[] intDate = new int[contentTemp.length() / 8];

        for (int i = 0; i < contentTemp.length() / 8; i++) {
            try {
                String hex2and1 = contentTemp.substring(i * 8, (i + 1) * 8);// 就是4个byte。先获取
                String hex2and1ch = "";
                for (int j = hex2and1.length(); j > 0; j -= 2) {
                    hex2and1ch += hex2and1.substring(j - 2, j);
                }
                if (Integer.parseInt(hex2and1ch.substring(0, 1), 16) < 8)
                    intDate[i] = Integer.parseInt(hex2and1ch, 16);
                else
                    intDate[i] = new BigInteger(hex2and1ch, 16).intValue();
            } catch (Exception e) {
                Log.e(TAG, "Data parse error! " + e);
                break;
            }
        }
        return intDate;
    }

    // 12个字节组成3个int
    public static int[] twelveBytestoInt(byte[] bytes) {
        // The same 32-bit little-endian decode as fourBytestoInt, for any length; twelve bytes
        // give three ints. An error ends the whole loop, and the values already decoded are kept.
        String contentTemp = HexStringUtils.bytesToHexString(bytes);
        int[] intDate = new int[contentTemp.length() / 8];

        try {
            for (int i = 0; i < contentTemp.length() / 8; i++) {

                String hex2and1 = contentTemp.substring(i * 8, (i + 1) * 8);// 就是4个byte。先获取
                String hex2and1ch = "";
                for (int j = hex2and1.length(); j > 0; j -= 2) {
                    hex2and1ch += hex2and1.substring(j - 2, j);
                }
                if (Integer.parseInt(hex2and1ch.substring(0, 1), 16) < 8)
                    intDate[i] = Integer.parseInt(hex2and1ch, 16);
                else
                    intDate[i] = new BigInteger(hex2and1ch, 16).intValue();
            }
        } catch (Exception e) {
            Log.e(TAG, "Data parse error! " + e);
        }


        return intDate;
    }

    /**
     * Debug Command IO
     */
    private void tellDeviceCMDResp(String ansStr) {
        // Each debug listener receives the device's reply text in registration order.
        if (onDebugCmdListeners != null) {
            for (OnDebugCmdListener listener : onDebugCmdListeners) {
                listener.onDeviceResponse(ansStr);
            }
        }
    }

    /**
     * Null and duplicate listeners are ignored, so each listener is called once per event.
     */
    public void addOnDataListener(OnDataListener onDataListener) {
        if (onDataListener != null && !onDataListeners.contains(onDataListener))
            onDataListeners.add(onDataListener);
    }

    public void removeOnDataListener(OnDataListener onDataListener) {
        if (onDataListener != null && onDataListeners.contains(onDataListener))
            onDataListeners.remove(onDataListener);

    }

    /**
     * Adds a listener rather than replacing one; null and duplicates are ignored.
     */
    public void setOnPacketLossListener(OnPacketLossListener onPacketLossListener) {
        if (onPacketLossListener != null && !onPacketLossListeners.contains(onPacketLossListener))
            onPacketLossListeners.add(onPacketLossListener);
    }

    public void removeOnPacketLossListener(OnPacketLossListener onPacketLossListener) {
        if (onPacketLossListener != null && onPacketLossListeners.contains(onPacketLossListener))
            onPacketLossListeners.remove(onPacketLossListener);

    }

    /**************
     * 注册和移除调试的监听
     *********************/
    public void addOnDebugCmdListener(OnDebugCmdListener l) {
        // Unlike data listeners there is no duplicate check, so a listener added twice is called
        // twice.
        if (onDebugCmdListeners != null)
            onDebugCmdListeners.add(l);
    }

    public void removeOnDebugCmdListener(OnDebugCmdListener l) {
        if (onDebugCmdListeners != null)
            onDebugCmdListeners.remove(l);
    }

    /**
     * 注册和移除设备校验监听
     */
    public void addOnCheckDeviceListener(OnCheckDeviceListener onCheckDeviceListener) {
        // Duplicates are allowed here too; each registration adds one more call.
        if (onCheckDeviceListener != null)
            onCheckDeviceListeners.add(onCheckDeviceListener);
    }


    public void removeOnCheckDeviceListener(OnCheckDeviceListener onCheckDeviceListener) {
        if (onCheckDeviceListeners != null)
            onCheckDeviceListeners.remove(onCheckDeviceListener);
    }

    /**
     * Check:exist data.
     */
    public void notifyOnCheckDeviceCallBack(boolean checkIsExistData) {
        // Receives false when the device reported no active data and the open order was sent, and
        // true otherwise.
        if (onCheckDeviceListeners != null) {
            for (OnCheckDeviceListener listener : onCheckDeviceListeners) {
                listener.onCheckDeviceData(checkIsExistData);
            }
        }

    }

    public void notifyOnAuthCode(int code) {
        // An unknown code gets an empty message but is still sent to every non-null data listener
        // of this instance.
        String msg = "";
        switch (code) {
            case CODE_NOT_INIT:
                msg = "未初始化";
                break;
            case CODE_OK:
                msg = "授权成功";
                break;
            case CODE_PARSE_ERROR:
                msg = "解析响应错误";
                break;
            case CODE_DEVICE_ERROR:
                msg = "设备码异常";
                break;
            case CODE_NETWORK_ERROR:
                msg = "网络请求失败";
                break;
            case CODE_ID_ERROR:
                msg = "设备ID错误";
                break;
            case CODE_OVER_LIMIT:
                msg = "授权次数超限";
                break;
        }
        for (OnDataListener listener : onDataListeners) {
            if (listener != null) {
                listener.onAuthCode(code, msg);
            }
        }
    }

    /**
     * Loaded only when getInstance first reads it, which delays creating the shared instance until
     * then.
     */
    private static class ParseUtilHolder {
        private static final DataParseUtil mInstance = new DataParseUtil();
    }

}
