package com.es.es702lib.bean;

/**
 * One HEAD LENGTH DATA item of a received frame, with the frame's class byte.
 */
public class BufferStructure {
    private final int classType;
    private final int head;
    private final int lenth;
    private final byte[] data;

    public BufferStructure(int classType, int head, int lenth, byte[] data) {
        this.classType = classType;
        this.head = head;
        this.lenth = lenth;
        this.data = data;
    }

    public int getClassType() {
        return classType;
    }

    public int getHead() {
        return head;
    }

    public int getLenth() {
        return lenth;
    }

    public byte[] getData() {
        return data;
    }
}
