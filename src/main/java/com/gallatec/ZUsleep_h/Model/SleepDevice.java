/*
 * Holds a sleep device's name, out and in times, type and serial number as strings that start
 * empty. The constructor and setSn ignore null arguments, so those fields keep their earlier
 * value. The plain setters store whatever they receive, including null.
 */
package com.gallatec.ZUsleep_h.Model;

public class SleepDevice {
    String deviceName = "";
    String outTime = "";
    String inTime = "";
    String type = "";
    String sn = "";

    /**
     * Only the name is stored even when null. For example, new SleepDevice("X", null, "t", null)
     * leaves outTime and type as "" and sets inTime to "t".
     */
    public SleepDevice(String name, String oTime, String iTime, String type) {
        this.deviceName = name;
        if(oTime !=null){
            this.outTime = oTime;
        }
        if(iTime != null){
            this.inTime = iTime;
        }
        if(type != null){
            this.type = type;
        }

    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        // A null serial is ignored and keeps the earlier value, which is "" if no serial was ever
        // set.
        if(sn != null){
            this.sn = sn;
        }
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setOutTime(String outTime) {
        this.outTime = outTime;
    }

    public void setInTime(String inTime) {
        this.inTime = inTime;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getOutTime() {
        return outTime;
    }

    public String getInTime() {
        return inTime;
    }

    public String getType() {
        return type;
    }
}
