package com.es.es702lib.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One command being built: the values after the frame header, filled back to front by
 * SendControlOrder (each add at index 0).
 */
public class SendOrder {
    private final List<Integer> dataList = new ArrayList<>();
    private ControlType controlType;
    private SwitchType switchType;
    private TestType testType;

    public SendOrder(ControlType controlType) {
        this.controlType = controlType;
    }

    public SendOrder(ControlType controlType, SwitchType switchType) {
        this.controlType = controlType;
        this.switchType = switchType;
    }

    public SendOrder(TestType testType, SwitchType switchType) {
        this.testType = testType;
        this.switchType = switchType;
    }

    public ControlType getControlType() {
        return controlType;
    }

    public SwitchType getSwitchType() {
        return switchType;
    }

    public TestType getTestType() {
        return testType;
    }

    public void add(int index, int value) {
        dataList.add(index, value);
    }

    /** Inserts the bytes at index, keeping their order. */
    public void add(int index, byte[] bytes) {
        for (int i = bytes.length - 1; i >= 0; i--) {
            dataList.add(index, bytes[i] & 0xff);
        }
    }

    public int size() {
        return dataList.size();
    }

    public List<Integer> getDataList() {
        return dataList;
    }

    /** The low byte of value as two hex digits. */
    public static String formatToHexStr(int value) {
        return String.format("%02x", value & 0xff);
    }

    /** The value as four little-endian bytes, eight hex digits. */
    public static String formatToFourBitHexStr(int value) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            sb.append(formatToHexStr(value >> (8 * i)));
        }
        return sb.toString();
    }
}
