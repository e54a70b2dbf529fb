/*
 * Holds one set of body measurements for a person, all as strings, plus a combined blood-pressure
 * text. Both constructors fill the measurement fields and join diastole and shrink into
 * bloodPressure. Setters then change single fields, and ids, times and testIndex can only be
 * filled through setters. Serializable lets an instance travel as a serialized object.
 */
package com.gallatec.ZUsleep_h.Model;

import java.io.Serializable;

public class PhysicalDataInfo implements Serializable{
    private String title;
    /**
     * The empty default never survives construction, because both constructors assign createTime,
     * so passing null leaves it null.
     */
    private String createTime = "";
    private String height;
    private String weight;
    private String heart;
    private String diastole;
    private String shrink;

    /**
     * Derived only in the constructors. setDiastole and setShrink do not recompute it, so after
     * changing either reading call setBloodPressure as well to keep the three fields matching.
     */
    private String bloodPressure;
    private String customerId;
    private String neckSize;
    /**
     * physicalId and times are not set by either constructor and stay null until their setters
     * run.
     */
    private String physicalId;
    private String times;
    private String waistSize;
    private String testIndex;

    public void setTestIndex(String testIndex) {
        this.testIndex = testIndex;
    }

    public String getTestIndex() {
        return testIndex;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Joins the two readings with a slash, so diastole "80" and shrink "120" give bloodPressure
     * "80/120". A null reading appears as the text "null" through string concatenation, giving for
     * example "null/120".
     */
    public PhysicalDataInfo(String title, String createTime, String height, String weight, String neckSize, String waistSize, String heart, String diastole, String shrink) {
        this.title =  title;
        this.createTime = createTime;
        this.height = height;
        this.weight = weight;
        this.neckSize = neckSize;
        this.waistSize = waistSize;
        this.heart = heart;
        this.diastole = diastole;
        this.shrink = shrink;
        this.bloodPressure = diastole + "/" + shrink;
    }

    /**
     * Same as the constructor above but without a title, which stays null.
     */
    public PhysicalDataInfo(String createTime, String height, String weight, String neckSize, String waistSize, String heart, String diastole, String shrink) {
        this.createTime = createTime;
        this.height = height;
        this.weight = weight;
        this.neckSize = neckSize;
        this.waistSize = waistSize;
        this.heart = heart;
        this.diastole = diastole;
        this.shrink = shrink;
        this.bloodPressure = diastole + "/" + shrink;
    }

    /**
     * Replaces the derived text without checking it against the diastole and shrink fields.
     */
    public void setBloodPressure(String bloodPressure) {
        this.bloodPressure = bloodPressure;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setNeckSize(String neckSize) {
        this.neckSize = neckSize;
    }

    public void setPhysicalId(String physicalId) {
        this.physicalId = physicalId;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public void setWaistSize(String waistSize) {
        this.waistSize = waistSize;
    }

    public String getBloodPressure() {
        return bloodPressure;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getNeckSize() {
        return neckSize;
    }

    public String getPhysicalId() {
        return physicalId;
    }

    public String getTimes() {
        return times;
    }

    public String getWaistSize() {
        return waistSize;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getHeight() {
        return height;
    }

    public String getWeight() {
        return weight;
    }

    public String getHeart() {
        return heart;
    }

    public String getDiastole() {
        return diastole;
    }

    public String getShrink() {
        return shrink;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setHeart(String heart) {
        this.heart = heart;
    }

    public void setDiastole(String diastole) {
        this.diastole = diastole;
    }

    public void setShrink(String shrink) {
        this.shrink = shrink;
    }

    @Override
    public String toString() {
        // Leaves out title and testIndex, so two objects that differ only in those fields print
        // the same.
        return "PhysicalDataInfo{" +
                "createTime='" + createTime + '\'' +
                ", height='" + height + '\'' +
                ", weight='" + weight + '\'' +
                ", heart='" + heart + '\'' +
                ", diastole='" + diastole + '\'' +
                ", shrink='" + shrink + '\'' +
                ", bloodPressure='" + bloodPressure + '\'' +
                ", customerId='" + customerId + '\'' +
                ", neckSize='" + neckSize + '\'' +
                ", physicalId='" + physicalId + '\'' +
                ", times='" + times + '\'' +
                ", waistSize='" + waistSize + '\'' +
                '}';
    }
}
