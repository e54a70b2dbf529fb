/*
 * Holds one record that ties id, snUml, snUms and nameUms to a patientId and patientName, along
 * with a timestamp, wifiName, ip and remark. The no-argument constructor leaves remark and
 * wifiName at "", timestamp and ip at 0, and the other six fields null. The ten-argument
 * constructor assigns every field. Unlike the other three classes here, it does not implement
 * Serializable.
 */
package com.gallatec.ZUsleep_h.Model;

public class Link {
    private String remark = "";
    private Long timestamp = 0L;
    private Integer ip = 0;
    private Long id;
    private String nameUms;
    private Long patientId;
    private String patientName;
    private String snUml;
    private String snUms;
    private String wifiName = "";

    public Link() {
    }

    /**
     * Every field is overwritten, so passing null for remark, timestamp, wifiName or ip replaces
     * its default with null. snUml, snUms and nameUms are adjacent String parameters, so swapping
     * two of them still compiles.
     */
    public Link(Long id, String snUml, String snUms, String nameUms, Long patientId, String patientName, Long timestamp, String wifiName, Integer ip, String remark) {
        this.id = id;
        this.snUml = snUml;
        this.snUms = snUms;
        this.nameUms = nameUms;
        this.patientId = patientId;
        this.patientName = patientName;
        this.timestamp = timestamp;
        this.wifiName = wifiName;
        this.ip = ip;
        this.remark = remark;
    }

    /**
     * This getter and the other boxed getters can return null. Assigning a null Long to a
     * primitive long throws NullPointerException on unboxing.
     */
    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSnUml() {
        return this.snUml;
    }

    public void setSnUml(String snUml) {
        this.snUml = snUml;
    }

    public String getSnUms() {
        return this.snUms;
    }

    public void setSnUms(String snUms) {
        this.snUms = snUms;
    }

    public String getNameUms() {
        return this.nameUms;
    }

    public void setNameUms(String nameUms) {
        this.nameUms = nameUms;
    }

    public Long getPatientId() {
        return this.patientId;
    }

    public void setPatientId(Long patientId) {
        this.patientId = patientId;
    }

    public String getPatientName() {
        return this.patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public Long getTimestamp() {
        return this.timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public String getWifiName() {
        return this.wifiName;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    public Integer getIp() {
        return this.ip;
    }

    public void setIp(Integer ip) {
        this.ip = ip;
    }

    public String getRemark() {
        return this.remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
