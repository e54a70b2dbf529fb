/*
 * Carries one user profile of eleven text values, from centerName and department through to token,
 * as a serializable bean. All fields start as null, and the getters and setters store and return
 * each value unchanged. Besides the accessors, toString renders every field, and getInteSex maps a
 * given string to a "0" or "1" code without touching any stored field.
 */
package com.gallatec.ZUsleep_h.Model;

import java.io.Serializable;

public class DoctorInfo implements Serializable {
    private String centerName;
    private String department;
    private String headUrl;
    private String isCustomerMsg;
    private String majorCode;
    private String majorId;
    private String majorName;
    private String menuList;
    private String mobilePhone;
    private String sex;
    private String token;

    public String getMajorId() {
        return this.majorId;
    }

    public String getSex() {
        return this.sex;
    }

    public String getHeadUrl() {
        return this.headUrl;
    }

    public String getMajorName() {
        return this.majorName;
    }

    public String getMobilePhone() {
        return this.mobilePhone;
    }

    public String getCenterName() {
        return this.centerName;
    }

    public String getDepartment() {
        return this.department;
    }

    public String getMajorCode() {
        return this.majorCode;
    }

    public String getIsCustomerMsg() {
        return this.isCustomerMsg;
    }

    public String getMenuList() {
        return this.menuList;
    }

    public void setMajorId(String majorId) {
        this.majorId = majorId;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setMajorName(String majorName) {
        this.majorName = majorName;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setCenterName(String centerName) {
        this.centerName = centerName;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public void setMajorCode(String majorCode) {
        this.majorCode = majorCode;
    }

    public void setIsCustomerMsg(String isCustomerMsg) {
        this.isCustomerMsg = isCustomerMsg;
    }

    public void setMenuList(String menuList) {
        this.menuList = menuList;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return this.token;
    }

    /**
     * Token is listed first, followed by the other fields in a fixed order that differs from the
     * declaration order. A null field prints as the text null inside its quotes.
     */
    public String toString() {
        return "DoctorInfo{token='" + this.token + '\'' + ", majorId='" + this.majorId + '\'' + ", sex='" + this.sex + '\'' + ", headUrl='" + this.headUrl + '\'' + ", majorName='" + this.majorName + '\'' + ", mobilePhone='" + this.mobilePhone + '\'' + ", centerName='" + this.centerName + '\'' + ", department='" + this.department + '\'' + ", majorCode='" + this.majorCode + '\'' + ", isCustomerMsg='" + this.isCustomerMsg + '\'' + ", menuList='" + this.menuList + '\'' + '}';
    }

    /**
     * Reads only its argument, not the sex field, so a caller who wants the code for the stored
     * value must pass getSex() in. Only an exact, case-sensitive match of the literal "男" yields
     * "0". Every other string, including the empty string or the same character with surrounding
     * spaces, yields "1". The argument must not be null, because equals is called on it.
     */
    public String getInteSex(String Sex) {
        if (Sex.equals("男")) {
            return "0";
        }
        return "1";
    }
}
