/*
 * Holds a person's identifying strings (code, id, name, group flag, phone, sex) and a boxed accord
 * flag. PictureInfo extends it, so picture entries carry these fields too. Serializable lets
 * instances and subclasses travel as serialized objects.
 */
package com.gallatec.ZUsleep_h.Model;

import java.io.Serializable;

public class SubjectInfos implements Serializable {

    /**
     * Boxed Boolean that starts true. After setAccord(null), getAccord returns null, and a caller
     * that unboxes it into a boolean gets a NullPointerException.
     */
    private Boolean isAccord = true;


    public void setAccord(Boolean accord) {
        isAccord = accord;
    }

    public Boolean getAccord() {
        return isAccord;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setIsGroup(String isGroup) {
        this.isGroup = isGroup;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getIsGroup() {
        return isGroup;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getSex() {
        return sex;
    }

    /**
     * Declared after the accessors that use them, which Java allows inside method bodies. All six
     * start null.
     */
    private String customerCode;
    private String customerId;
    private String customerName;
    private String isGroup;
    private String mobilePhone;
    private String sex;

    @Override
    public String toString() {
        // Omits isAccord, so the flag never shows in logs built from this text.
        return "SubjectInfos{" +
                "customerCode='" + customerCode + '\'' +
                ", customerId='" + customerId + '\'' +
                ", customerName='" + customerName + '\'' +
                ", isGroup='" + isGroup + '\'' +
                ", mobilePhone='" + mobilePhone + '\'' +
                ", sex='" + sex + '\'' +
                '}';
    }


}
