/*
 * Reassembles packets from a byte stream and decodes them into GearEntity items. A packet is two
 * 0xAA bytes, a length byte, that many payload bytes and a checksum byte; addData appends bytes to
 * a fixed buffer, parseData finds and verifies packets, and notifyGetPackage splits each good
 * payload into code/value items in listData_01, which addData returns as a GearPacket. A partial
 * packet is moved to the buffer start and kept for the next call. onEventAsync turns decoded items
 * into listener callbacks, and parseGearData decodes one complete packet without the buffer.
 */
package com.es.es702lib.util;

import android.util.Log;

import com.es.es702lib.baseble.AndroidBle;
import com.es.es702lib.baseble.AndroidBluetooth;
import com.es.es702lib.entity.GearEntity;
import com.es.es702lib.entity.GearPacket;
import com.es.es702lib.listener.OnDataListener;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ParseBluetoothUtil {
    /**
     * Prefix byte counted by parseGearData; notifyGetPackage reads the instance field EXTENDE_CODE
     * instead, which holds the same value.
     */
    private static byte EXTEND_CODE = (byte) 0x55;
    public final String TAG = "MyApp" + ParseBluetoothUtil.class.getSimpleName();

    /**
     * Bytes held between calls; when it fills during a call, parsing runs to free space, and if
     * nothing can be freed the buffer is emptied.
     */
    public final int BUFFER_LENGTH = 2048;//2048
    public final int PACKAGE_LENGTH = 64;

    public final int MAX_BYTE_VALUE = 0xFF;
    public byte EXTENDE_CODE = (byte) 0x55;
    public final byte AA = (byte) 0xAA;

    private String address = "";
    private List<OnDataListener> onDataListeners = new CopyOnWriteArrayList<>();
    private byte[] buffer = new byte[BUFFER_LENGTH];
    byte[] packageData = getByteBuffer(PACKAGE_LENGTH);
    int packageIndex = 0;

    /**
     * Count of valid bytes at the start of buffer; the parse methods reset or shrink it to say how
     * much unparsed tail remains.
     */
    private int currentBufferLength = 0;
    /**
     * Items decoded since the last addData return; a new list replaces it after each return, so
     * later items go into a fresh list.
     */
    private List<GearEntity> listData_01 = new ArrayList<GearEntity>();


    public ParseBluetoothUtil(String address) {
        this.address = address;
    }

    /**
     * Locks both the instance and buffer. Items decoded by full-buffer parses during this call and
     * by the final parse all go into the one returned packet; its list is empty when no complete
     * packet was found.
     */
    public synchronized GearPacket addData(byte[] data) {
        synchronized (buffer) {
            for (int i = 0; i < data.length; i++) {
                if (currentBufferLength >= buffer.length) {
                    // Full buffer: parsing consumes complete packets and moves any partial tail to
                    // the front, freeing room.
                    parseData(buffer, currentBufferLength);
                    // If parsing freed no space, the buffer is emptied so writing can continue.
                    if (currentBufferLength >= buffer.length) {
                        currentBufferLength = 0;
                    }
                }
                buffer[currentBufferLength++] = data[i];
            }

            // Parses whatever has arrived; complete packets are consumed and at most one partial
            // packet stays in the buffer.
            parseData(buffer, currentBufferLength);
            GearPacket gearPacket = new GearPacket(listData_01);
            gearPacket.setAddress(address);
            listData_01 = new ArrayList<>();
            return gearPacket;
        }
    }

    //2.查找aaaa数据头部
    private int findNextAAIndex(byte[] buffer, int headIndex, int endIndex) {
        boolean lostPackage = false;
        for (; headIndex < endIndex - 1; headIndex++) {
            if (buffer[headIndex] == AA && buffer[headIndex + 1] == AA) {
                return headIndex;
            }
            if (!lostPackage) {
                notifyLostPackage();
                lostPackage = true;
            }
        }
        // The loop stopped on the last byte without a match; e.g. buffer 01 AA with endIndex 2
        // keeps AA as a one-byte buffer.
        if (headIndex == endIndex - 1) {
            if (AA == buffer[headIndex]) {
                buffer[0] = AA;
                currentBufferLength = 1;
            } else {
                currentBufferLength = 0;
            }
        } else {
            currentBufferLength = 0;
        }
        return -1;
    }

    /**
     * Walks buffer[0, endIndex) packet by packet, decoding each good one through notifyGetPackage.
     * It returns after consuming everything (length set to 0), finding no further header, or
     * reaching an incomplete packet, which it shifts to the front and keeps as the buffer
     * contents.
     */
    private void parseData(byte[] buffer, int endIndex) {
        int startIndex = 0;

        while (startIndex < endIndex) {
            int headIndex = findNextAAIndex(buffer, startIndex, endIndex);
            if (headIndex < 0) {
                return;
            }

            int len_index = headIndex + 2;
            if (len_index >= endIndex) {
                Utils.translateArrayData(buffer, headIndex, endIndex);
                currentBufferLength = endIndex - headIndex;
                return;
            }
            // Index of the checksum byte: for a header at 0 with length byte 4, the payload is
            // 3..6 and the checksum sits at 7 (2 + 4 + 1).
            int eefEnd = len_index + (buffer[len_index] & 0xff) + 1;
            // Equal counts as incomplete because endIndex is exclusive, so the checksum byte has
            // not arrived yet; the partial packet is shifted to index 0 to wait for more bytes.
            if (eefEnd >= endIndex) {
                Utils.translateArrayData(buffer, headIndex, endIndex);
                currentBufferLength = endIndex - headIndex;
                return;
            }

            if (checkSum(buffer, headIndex, eefEnd)) {

                notifyGetPackage(buffer, headIndex, eefEnd);
                // The next search starts right after the checksum byte.
                startIndex = eefEnd + 1;

                if (startIndex >= endIndex) {
                    currentBufferLength = 0;
                    return;
                }
            } else {
                notifyLostPackage();
                // A bad checksum moves the scan start on by one byte and the header search runs
                // again from there.
                startIndex++;
            }
        }
    }

    //校验和
    public boolean checkSum(byte[] data, int start, int end) {
        int sum = 0;
        for (int i = start + 3; i < end; i++) {
            sum += data[i];
        }
        byte v = (byte) ~data[end];
        byte d = (byte) (sum & 0xFF);
        if (v == d) {
            return true;
        }
        Log.e(TAG, "校验和问题：start" + start + "   end:" + end + "------->" + Utils.bytes2String(data, 0, currentBufferLength));
        return false;
    }

    private byte[] getByteBuffer(int defLength) {
        byte[] byteBuffer = new byte[defLength];
        return byteBuffer;
    }

    private void notifyLostPackage() {
        Log.d(TAG, "检查检验和失败");
    }

    /**
     * Decodes the payload between headIndex + 3 and the checksum and appends items to listData_01.
     * Each item is any number of 0x55 bytes, counted in extended_code, then a code byte; codes
     * 0x01 to 0x7E carry one value byte, while 0x00, 0x7F and 0x80 to 0xFF (negative as a signed
     * byte) carry a length byte followed by that many bytes. E.g. 02 20 80 02 01 F4 yields code
     * 0x02 value [20] and code 0x80 value [01 F4]. A truncated item stops decoding, but items
     * already added stay.
     */
    private synchronized void notifyGetPackage(byte[] buffer, int headIndex, int eefEnd) {

        //解析数据
        for (int index = headIndex + 3; index < eefEnd - 1; ) {
            GearEntity gearEntity = new GearEntity();
            while (index < eefEnd && buffer[index] == EXTENDE_CODE) {
                gearEntity.extended_code++;
                index++;
                Log.e(TAG, "有扩展码， 扩展吗+1");
            }
            // A code byte needs at least one more byte before the checksum, whether that byte is a
            // value or a length.
            if (index + 1 >= eefEnd) {
                notifyLostPackage();
                return;
            }
            gearEntity.code = buffer[index++];

            if (gearEntity.code < (byte) 0x7F && gearEntity.code > 0x00) {
                gearEntity.value = new byte[1];
                gearEntity.value[0] = buffer[index++];
            } else {
                // A length byte that reads as zero or negative as a signed byte triggers a
                // diagnostic dump; decoding still uses its unsigned value.
                if (buffer[index] <= 0) {
                    Log.e(TAG, "=========>start:" + headIndex + "    j:" + index + "    end:" + eefEnd + "   data:" + Utils.bytes2String(buffer, 0, eefEnd));
                }
                int len = buffer[index] & 0xFF;
                // The value must end before the checksum index, otherwise the item counts as
                // truncated.
                if (index + len >= eefEnd) {
                    notifyLostPackage();
                    return;
                }
                gearEntity.value = new byte[len];

                for (int k = 0; k < len; k++) {
                    gearEntity.value[k] = buffer[index + k + 1];
                }
                index += len + 1;
            }
            listData_01.add(gearEntity);
        }
    }

    /**
     * Drops any buffered partial packet by setting the fill count to zero; the buffer bytes
     * themselves stay in place.
     */
    public void clearCache(String address) {
        currentBufferLength = 0;
    }

    /**
     * Builds the checksum for a complete outgoing packet by the rule checkSum verifies: unsigned
     * sum of bytes 3 through length - 2, then the inverse of its low byte. For AA AA 02 02 20 xx
     * it returns 0xDD.
     */
    public byte getCheckSum(byte[] packetBytes) {
        int sum = 0;
        for (int i = 3; i < packetBytes.length - 1; i++) {
            sum += (packetBytes[i] & 0xFF);
        }
        return (byte) ((~(byte) (sum & 0xFF)) & 0xFF);
    }

    public String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder();
        if (src == null || src.length <= 0) {
            return "";
        }
        for (int i = 0; i < src.length; i++) {
            int v = src[i] & 0xFF;
            String s = Integer.toHexString(v);
            if (s.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(s);
        }
        String resultString = stringBuilder.toString();
        return resultString.toLowerCase();
    }

    /**
     * Maps each decoded item in the packet to an action by its code; codes not listed are ignored.
     */
    public void onEventAsync(GearPacket gearPacket) {
        for (int i = 0; i < gearPacket.list.size(); i++) {
            GearEntity gearEntity = gearPacket.list.get(i);
            switch (gearEntity.code) {
                case (byte) 0x80:
                    // Code 0x80: the value is read as big-endian signed 16-bit samples, so FF FE
                    // becomes -2; an odd trailing byte is ignored.
                    int[] ints = new int[gearEntity.value.length / 2];
                    for (int j = 0; j < (gearEntity.value.length / 2); j++) {
                        ints[j] = Utils.bytes2Integer2(gearEntity.value[j * 2], gearEntity.value[j * 2 + 1]);
                    }
                    notifyEeg(ints);
                    break;
                case (byte) 0x02:
                    if (gearEntity.value.length > 0) {
                        // Code 0x02: the first value byte is reported unsigned, 0 to 255.
                        notifyNoise(0xFF & gearEntity.value[0]);
                    }
                    break;
                case (byte) 0x52:
                    byte[] version = gearEntity.value;
                    byte[] waterVersion = new byte[8];
                    byte[] firmwareVersion = new byte[4];
                    byte[] softwareVersion = new byte[4];
                    byte[] otherData = new byte[12];

                    // Code 0x52: bytes 0-7, 8-11, 12-15 and 16-27 fill the four fields; bytes from
                    // 28 on are ignored, and a shorter value leaves the remaining bytes zero.
                    for (int j = 0; j < version.length; j++) {
                        if (j < 8) {
                            waterVersion[j] = version[j];
                        } else if (j < 12) {
                            firmwareVersion[j - 8] = version[j];
                        } else if (j < 16) {
                            softwareVersion[j - 12] = version[j];
                        } else if (j < 28) {
                            otherData[j - 16] = version[j];
                        }
                    }
                    try {
                        String water = new String(waterVersion, "US-ASCII");
                        String firmware = new String(firmwareVersion, "US-ASCII");
                        String software = new String(softwareVersion, "US-ASCII");
                        String other = Utils.bytesToHexString(otherData);
                        LogUtil.i(TAG, "version", water, firmware, software, other);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // After the version reply EEG output is switched on, through AndroidBle when
                    // this parser has no address and through AndroidBluetooth for this address
                    // otherwise.
                    if (address.isEmpty()) {
                        AndroidBle.getInstance().openEeg();
                    } else {
                        AndroidBluetooth.getInstance().openEeg(address);
                    }

                    break;
                case (byte) 0x82:
                    // Code 0x82: decoded only when at least 24 bytes are present, the end of three
                    // 4-byte floats starting at offset 12.
                    if (gearEntity.value.length >= Utils.GYRO_ROLL_START + Utils.GYRO_DATA_LEN * Utils.FLOAT_LEN) {
                        Utils.bytes2Floats(gearEntity.value);
                    }
            }
        }
    }

    /**
     * Decodes one complete packet in data, starting after the two header bytes and the length byte
     * and stopping before the final checksum byte; the checksum is not verified here. Code 0x52 is
     * read as length-prefixed in this method, along with 0x00 and codes 0x7F and above.
     */
    public List<GearEntity> parseGearData(byte[] data) {
        List<GearEntity> listData = new ArrayList<>();
        int i = 3;
        while (i < data.length - 1) {
            GearEntity gearEntity = new GearEntity();
            try {
                while (data[i] == EXTEND_CODE) {
                    gearEntity.extended_code++;
                    i++;
                }
            } catch (IndexOutOfBoundsException e) {
                Log.e(TAG, "Data parse error! " + e);
            }
            if (i + 1 >= data.length) {
                break;
            }

            gearEntity.code = data[i++];

            // A length-prefixed value that runs past the array is logged, and its remaining bytes
            // stay zero.
            if (gearEntity.code >= (byte) 0x7F || gearEntity.code <= 0x00 || gearEntity.code == 0x52) {
                int len = data[i] & 0xFF;
                gearEntity.value = new byte[len];

                for (int j = 0; j < len; j++) {
                    try {
                        gearEntity.value[j] = data[j + i + 1];
                    } catch (IndexOutOfBoundsException e) {
                        Log.e(TAG, "Data error!", e);
                        break;
                    }
                }

                // Skips the value bytes; the i++ below then accounts for the length byte. E.g.
                // with a length byte 02 at index 5, i goes to 7 and then 8, the next item.
                i += data[i] & 0xFF;
            } else {
                gearEntity.value = new byte[1];
                gearEntity.value[0] = data[i];
            }
            listData.add(gearEntity);
            i++;
        }

        return listData;
    }

    /**
     * Null and duplicate listeners are ignored; the copy-on-write list lets listeners be added or
     * removed while a notification loop is running.
     */
    public void addOnDataListener(OnDataListener onDataListener) {
        if (onDataListener != null && !onDataListeners.contains(onDataListener)) {
            this.onDataListeners.add(onDataListener);
        }
    }

    public void removeOnDataListener(OnDataListener onDataListener) {
        if (onDataListener != null && onDataListeners.contains(onDataListener)) {
            this.onDataListeners.remove(onDataListener);
        }
    }

    private void notifyNoise(int val) {
        for (OnDataListener listener : onDataListeners) {
            if (listener != null) {
                listener.onSignalQuality(address, val);
            }
        }
    }

    private void notifyEeg(int[] val) {
        for (OnDataListener listener : onDataListeners) {
            if (listener != null) {
                listener.onEegData(address, val);
                // Each listener receives the samples twice, once with the address and once
                // without.
                listener.onEegdata(val);
            }
        }
    }

}
