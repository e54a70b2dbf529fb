/*
 * Represents a Bluetooth device found by a scan, together with the latest readings set on it. Only
 * address, name and rssi are carried through a Parcel. Two instances are equal when name and
 * address match, and sorting by compareTo puts the strongest signal first.
 */
package com.es.es702lib.bean;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.LinkedList;
import java.util.Objects;

/**
 * Comparable is implemented raw, so compareTo casts its argument. Comparing against any other type
 * throws ClassCastException.
 */
public final class SleepDevice702 implements Parcelable, Comparable {

    private String address = "";
    private String name = "";
    private int rssi = 0;
    private int state = 0;
    private float voltage = 0.0f;
    private String sn = "";
    private int chargeState = 0;
    private int heart = 0;
    private int spo2 = 0;
    /**
     * The default position is the string "move", not empty.
     */
    private String position = "move";
    private int move = 0;
    private float temp = 0.0f;
    private float battery = 0;
    /**
     * The getter returns this same list instance, so anything a caller adds to it is shared with
     * every other holder of this object.
     */
    private LinkedList<Float> linkedList = new LinkedList<>();
    private boolean isSelect = false;
    private int lost = 0;
    private int rate1 = 0;
    private int rate10 = 0;
    private int number = 0;
    /**
     * Starts as an empty array rather than null, so callers can read its length before any scan
     * record is set.
     */
    private byte[] scanRecord = new byte[]{};

    public SleepDevice702() {}

    /**
     * Copies the address and name once at construction, and all readings keep their defaults.
     * getName can return null on Android, which is why equals and hashCode use Objects.
     */
    public SleepDevice702(BluetoothDevice device, int rssi) {
        this.address = device.getAddress();
        this.name = device.getName();
        this.rssi = rssi;
    }

    /**
     * Reads address, then name, then rssi, the same order writeToParcel writes them. Every other
     * field, such as battery or heart, returns to its default after a round trip through a Parcel.
     */
    public SleepDevice702(Parcel in) {
        this.address = in.readString();
        this.name = in.readString();
        this.rssi = in.readInt();
    }

    public byte[] getScanRecord() {
        return scanRecord;
    }

    public void setScanRecord(byte[] scanRecord) {
        this.scanRecord = scanRecord;
    }

    public LinkedList<Float> getLinkedList() {
        return linkedList;
    }

    public void setLinkedList(LinkedList<Float> linkedList) {
        this.linkedList = linkedList;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }


    /**
     * address is part of equals and hashCode. Changing it while the object sits in a HashSet or
     * HashMap leaves it under its old hash bucket.
     */
    public void setAddress(String address) {
        this.address = address;
    }

    public int getHeart() {
        return heart;
    }

    public void setHeart(int heart) {
        this.heart = heart;
    }

    public int getSpo2() {
        return spo2;
    }

    public void setSpo2(int spo2) {
        this.spo2 = spo2;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public int getMove() {
        return move;
    }

    public void setMove(int move) {
        this.move = move;
    }

    public float getTemp() {
        return temp;
    }

    public void setTemp(float temp) {
        this.temp = temp;
    }

    public int getLost() {
        return lost;
    }

    public void setLost(int lost) {
        this.lost = lost;
    }

    public int getRate1() {
        return rate1;
    }

    public void setRate1(int rate1) {
        this.rate1 = rate1;
    }

    public int getRate10() {
        return rate10;
    }

    public void setRate10(int rate10) {
        this.rate10 = rate10;
    }

    public float getVoltage() {
        return voltage;
    }

    public void setVoltage(float voltage) {
        this.voltage = voltage;
    }

    public int getChargeState() {
        return chargeState;
    }

    public void setChargeState(int chargeState) {
        this.chargeState = chargeState;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public float getBattery() {
        return battery;
    }

    public void setBattery(float battery) {
        this.battery = battery;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getAddress() {
        return address;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must stay in step with the Parcel constructor, or the fields will be
        // read back into the wrong slots.
        dest.writeString(this.address);
        dest.writeString(this.name);
        dest.writeInt(this.rssi);
    }

    @Override
    public boolean equals(Object obj) {
        boolean flag = false;
        if (obj != null && obj instanceof SleepDevice702) {
            if (obj == this) {
                flag = true;
            } else {
                SleepDevice702 device = (SleepDevice702) obj;
                // name may be null for devices that advertise no name
                if (Objects.equals(device.getName(), getName()) && Objects.equals(device.getAddress(), getAddress())) {
                    flag = true;
                }
            }
        }
        return flag;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal devices always give equal hashes.
        return Objects.hash(getName(), getAddress());
    }

    public static final Parcelable.Creator<SleepDevice702> CREATOR = new Parcelable.Creator<SleepDevice702>() {
        @Override
        public SleepDevice702 createFromParcel(Parcel source) {
            return new SleepDevice702(source);
        }

        @Override
        public SleepDevice702[] newArray(int size) {
            return new SleepDevice702[size];
        }
    };

    @Override
    public String toString() {
        // A device without a name prints as the text null followed by its address and rssi.
        return name + " " + address + " " + rssi;
    }

    @Override
    public int compareTo(Object o) {
        SleepDevice702 device702 = (SleepDevice702) o;
        int rssi = device702.getRssi();
        int i = this.rssi;
        if (i > rssi) {
            return -1;
        } else if (i < rssi) {
            return 1;
        } else {
            return 0;
        }
    }
}
