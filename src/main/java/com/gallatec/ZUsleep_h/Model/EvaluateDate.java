/*
 * Stores twenty-eight text values, named in seven groups of four (11 to 14 through 71 to 74), and
 * each getter appends a suffix from TimeUtils.getWeekOfDate when the value is long enough. Setters
 * keep the raw value. Each getter builds its result from that raw value on every call, so reading
 * a field never changes it. All twenty-eight getters share one rule: a null value, or one shorter
 * than ten characters, comes back as is. Otherwise the first ten characters go to TimeUtils, and
 * its result follows a single space. toString shows the raw values without any suffix.
 */
package com.gallatec.ZUsleep_h.Model;

import com.gallatec.ZUsleep_h.Utils.TimeUtils;

import java.io.Serializable;

public class EvaluateDate implements Serializable {
    /**
     * With this empty default, a getter called before its setter returns "".
     */
    String data11Date = "";
    /**
     * The other twenty-seven fields share the same empty default, so every getter on a fresh
     * instance returns "" and toString shows each field as ''.
     */
    String data12Date = "";
    String data13Date = "";
    String data14Date = "";
    /**
     * Each name pairs a group digit (1 to 7) with a position digit (1 to 4). Nothing in this class
     * links one field to another, so each is set and read independently.
     */
    String data21Date = "";
    String data22Date = "";
    String data23Date = "";
    String data24Date = "";
    String data31Date = "";
    String data32Date = "";
    String data33Date = "";
    String data34Date = "";
    String data41Date = "";
    String data42Date = "";
    String data43Date = "";
    String data44Date = "";
    String data51Date = "";
    String data52Date = "";
    String data53Date = "";
    String data54Date = "";
    String data61Date = "";
    String data62Date = "";
    String data63Date = "";
    String data64Date = "";
    String data71Date = "";
    String data72Date = "";
    String data73Date = "";
    String data74Date = "";

    /**
     * Setters store the value without checks. Passing null is allowed, and it is the only way to
     * reach the null branch in the getters.
     */
    public void setData11Date(String data11Date) {
        this.data11Date = data11Date;
    }

    public void setData12Date(String data12Date) {
        this.data12Date = data12Date;
    }

    public void setData13Date(String data13Date) {
        this.data13Date = data13Date;
    }

    public void setData14Date(String data14Date) {
        this.data14Date = data14Date;
    }

    public void setData21Date(String data21Date) {
        this.data21Date = data21Date;
    }

    public void setData22Date(String data22Date) {
        this.data22Date = data22Date;
    }

    public void setData23Date(String data23Date) {
        this.data23Date = data23Date;
    }

    public void setData24Date(String data24Date) {
        this.data24Date = data24Date;
    }

    public void setData31Date(String data31Date) {
        this.data31Date = data31Date;
    }

    public void setData32Date(String data32Date) {
        this.data32Date = data32Date;
    }

    public void setData33Date(String data33Date) {
        this.data33Date = data33Date;
    }

    public void setData34Date(String data34Date) {
        this.data34Date = data34Date;
    }

    public void setData41Date(String data41Date) {
        this.data41Date = data41Date;
    }

    public void setData42Date(String data42Date) {
        this.data42Date = data42Date;
    }

    public void setData43Date(String data43Date) {
        this.data43Date = data43Date;
    }

    public void setData44Date(String data44Date) {
        this.data44Date = data44Date;
    }

    public void setData51Date(String data51Date) {
        this.data51Date = data51Date;
    }

    public void setData52Date(String data52Date) {
        this.data52Date = data52Date;
    }

    public void setData53Date(String data53Date) {
        this.data53Date = data53Date;
    }

    public void setData54Date(String data54Date) {
        this.data54Date = data54Date;
    }

    public void setData61Date(String data61Date) {
        this.data61Date = data61Date;
    }

    public void setData62Date(String data62Date) {
        this.data62Date = data62Date;
    }

    public void setData63Date(String data63Date) {
        this.data63Date = data63Date;
    }

    public void setData64Date(String data64Date) {
        this.data64Date = data64Date;
    }

    public void setData71Date(String data71Date) {
        this.data71Date = data71Date;
    }

    public void setData72Date(String data72Date) {
        this.data72Date = data72Date;
    }

    public void setData73Date(String data73Date) {
        this.data73Date = data73Date;
    }

    public void setData74Date(String data74Date) {
        this.data74Date = data74Date;
    }

    /**
     * Ten characters is the cut-off. A 9-character value is returned unchanged, while a
     * 10-character value gets a suffix computed from the whole of itself.
     */
    public String getData11Date() {
        // Null or a value shorter than a date, such as the empty default, skips the weekday lookup.
        if (this.data11Date == null || this.data11Date.length() < 10) {
            // The same reference is returned here, so null in gives null out, not an empty string.
            return this.data11Date;
        }
        // substring(0, 10) takes indices 0 to 9, so for a 16-character value only the first ten
        // characters reach TimeUtils, but all sixteen are kept before the space. The result is 16
        // + 1 + the suffix length characters long. If TimeUtils throws, nothing here catches it,
        // and the exception reaches the caller.
        return this.data11Date + " " + TimeUtils.getWeekOfDate(this.data11Date.substring(0, 10));
    }

    /**
     * Each remaining getter repeats the same null check, length threshold and concatenation on its
     * own field. A change to the rule has to be made in all twenty-eight getters to keep them
     * consistent.
     */
    public String getData12Date() {
        if (this.data12Date == null || this.data12Date.length() < 10) {
            return this.data12Date;
        }
        return this.data12Date + " " + TimeUtils.getWeekOfDate(this.data12Date.substring(0, 10));
    }

    public String getData13Date() {
        if (this.data13Date == null || this.data13Date.length() < 10) {
            return this.data13Date;
        }
        return this.data13Date + " " + TimeUtils.getWeekOfDate(this.data13Date.substring(0, 10));
    }

    public String getData14Date() {
        if (this.data14Date == null || this.data14Date.length() < 10) {
            return this.data14Date;
        }
        return this.data14Date + " " + TimeUtils.getWeekOfDate(this.data14Date.substring(0, 10));
    }

    /**
     * The second group, 21 to 24, behaves exactly like the first. The two digits in a name only
     * select which field is read.
     */
    public String getData21Date() {
        if (this.data21Date == null || this.data21Date.length() < 10) {
            return this.data21Date;
        }
        return this.data21Date + " " + TimeUtils.getWeekOfDate(this.data21Date.substring(0, 10));
    }

    public String getData22Date() {
        if (this.data22Date == null || this.data22Date.length() < 10) {
            return this.data22Date;
        }
        return this.data22Date + " " + TimeUtils.getWeekOfDate(this.data22Date.substring(0, 10));
    }

    public String getData23Date() {
        if (this.data23Date == null || this.data23Date.length() < 10) {
            return this.data23Date;
        }
        return this.data23Date + " " + TimeUtils.getWeekOfDate(this.data23Date.substring(0, 10));
    }

    public String getData24Date() {
        if (this.data24Date == null || this.data24Date.length() < 10) {
            return this.data24Date;
        }
        return this.data24Date + " " + TimeUtils.getWeekOfDate(this.data24Date.substring(0, 10));
    }

    public String getData31Date() {
        if (this.data31Date == null || this.data31Date.length() < 10) {
            return this.data31Date;
        }
        // The suffix is not cached, so two reads of an unchanged field give equal strings only if
        // TimeUtils returns the same suffix for the same prefix.
        return this.data31Date + " " + TimeUtils.getWeekOfDate(this.data31Date.substring(0, 10));
    }

    public String getData32Date() {
        if (this.data32Date == null || this.data32Date.length() < 10) {
            return this.data32Date;
        }
        return this.data32Date + " " + TimeUtils.getWeekOfDate(this.data32Date.substring(0, 10));
    }

    public String getData33Date() {
        if (this.data33Date == null || this.data33Date.length() < 10) {
            return this.data33Date;
        }
        return this.data33Date + " " + TimeUtils.getWeekOfDate(this.data33Date.substring(0, 10));
    }

    public String getData34Date() {
        if (this.data34Date == null || this.data34Date.length() < 10) {
            return this.data34Date;
        }
        return this.data34Date + " " + TimeUtils.getWeekOfDate(this.data34Date.substring(0, 10));
    }

    /**
     * Passing a getter's output back into a setter makes the next read append the suffix again.
     * The stored text still starts with the same ten characters, so the length test passes once
     * more.
     */
    public String getData41Date() {
        if (this.data41Date == null || this.data41Date.length() < 10) {
            return this.data41Date;
        }
        return this.data41Date + " " + TimeUtils.getWeekOfDate(this.data41Date.substring(0, 10));
    }

    public String getData42Date() {
        if (this.data42Date == null || this.data42Date.length() < 10) {
            return this.data42Date;
        }
        return this.data42Date + " " + TimeUtils.getWeekOfDate(this.data42Date.substring(0, 10));
    }

    public String getData43Date() {
        if (this.data43Date == null || this.data43Date.length() < 10) {
            return this.data43Date;
        }
        return this.data43Date + " " + TimeUtils.getWeekOfDate(this.data43Date.substring(0, 10));
    }

    public String getData44Date() {
        if (this.data44Date == null || this.data44Date.length() < 10) {
            return this.data44Date;
        }
        return this.data44Date + " " + TimeUtils.getWeekOfDate(this.data44Date.substring(0, 10));
    }

    /**
     * Only the length is tested, not the content, so any ten or more characters, digits or not,
     * are handed to TimeUtils.
     */
    public String getData51Date() {
        if (this.data51Date == null || this.data51Date.length() < 10) {
            return this.data51Date;
        }
        return this.data51Date + " " + TimeUtils.getWeekOfDate(this.data51Date.substring(0, 10));
    }

    public String getData52Date() {
        if (this.data52Date == null || this.data52Date.length() < 10) {
            return this.data52Date;
        }
        return this.data52Date + " " + TimeUtils.getWeekOfDate(this.data52Date.substring(0, 10));
    }

    public String getData53Date() {
        if (this.data53Date == null || this.data53Date.length() < 10) {
            return this.data53Date;
        }
        return this.data53Date + " " + TimeUtils.getWeekOfDate(this.data53Date.substring(0, 10));
    }

    public String getData54Date() {
        if (this.data54Date == null || this.data54Date.length() < 10) {
            return this.data54Date;
        }
        return this.data54Date + " " + TimeUtils.getWeekOfDate(this.data54Date.substring(0, 10));
    }

    /**
     * The null check comes first in the condition. Short-circuit evaluation of || stops length()
     * from being called on null.
     */
    public String getData61Date() {
        if (this.data61Date == null || this.data61Date.length() < 10) {
            return this.data61Date;
        }
        return this.data61Date + " " + TimeUtils.getWeekOfDate(this.data61Date.substring(0, 10));
    }

    public String getData62Date() {
        if (this.data62Date == null || this.data62Date.length() < 10) {
            return this.data62Date;
        }
        return this.data62Date + " " + TimeUtils.getWeekOfDate(this.data62Date.substring(0, 10));
    }

    public String getData63Date() {
        if (this.data63Date == null || this.data63Date.length() < 10) {
            return this.data63Date;
        }
        return this.data63Date + " " + TimeUtils.getWeekOfDate(this.data63Date.substring(0, 10));
    }

    public String getData64Date() {
        if (this.data64Date == null || this.data64Date.length() < 10) {
            return this.data64Date;
        }
        return this.data64Date + " " + TimeUtils.getWeekOfDate(this.data64Date.substring(0, 10));
    }

    /**
     * The last group, 71 to 74, completes the set of twenty-eight fields and follows the same rule
     * as every other group.
     */
    public String getData71Date() {
        if (this.data71Date == null || this.data71Date.length() < 10) {
            return this.data71Date;
        }
        return this.data71Date + " " + TimeUtils.getWeekOfDate(this.data71Date.substring(0, 10));
    }

    public String getData72Date() {
        if (this.data72Date == null || this.data72Date.length() < 10) {
            return this.data72Date;
        }
        return this.data72Date + " " + TimeUtils.getWeekOfDate(this.data72Date.substring(0, 10));
    }

    public String getData73Date() {
        if (this.data73Date == null || this.data73Date.length() < 10) {
            return this.data73Date;
        }
        return this.data73Date + " " + TimeUtils.getWeekOfDate(this.data73Date.substring(0, 10));
    }

    public String getData74Date() {
        if (this.data74Date == null || this.data74Date.length() < 10) {
            return this.data74Date;
        }
        return this.data74Date + " " + TimeUtils.getWeekOfDate(this.data74Date.substring(0, 10));
    }

    /**
     * Concatenates the raw fields in group order from data11Date to data74Date without using the
     * getters. No TimeUtils call happens here and nothing is appended, and a null field prints as
     * 'null'.
     */
    public String toString() {
        return "EvaluateDate{data11Date='" + this.data11Date + '\'' + ", data12Date='" + this.data12Date + '\'' + ", data13Date='" + this.data13Date + '\'' + ", data14Date='" + this.data14Date + '\'' + ", data21Date='" + this.data21Date + '\'' + ", data22Date='" + this.data22Date + '\'' + ", data23Date='" + this.data23Date + '\'' + ", data24Date='" + this.data24Date + '\'' + ", data31Date='" + this.data31Date + '\'' + ", data32Date='" + this.data32Date + '\'' + ", data33Date='" + this.data33Date + '\'' + ", data34Date='" + this.data34Date + '\'' + ", data41Date='" + this.data41Date + '\'' + ", data42Date='" + this.data42Date + '\'' + ", data43Date='" + this.data43Date + '\'' + ", data44Date='" + this.data44Date + '\'' + ", data51Date='" + this.data51Date + '\'' + ", data52Date='" + this.data52Date + '\'' + ", data53Date='" + this.data53Date + '\'' + ", data54Date='" + this.data54Date + '\'' + ", data61Date='" + this.data61Date + '\'' + ", data62Date='" + this.data62Date + '\'' + ", data63Date='" + this.data63Date + '\'' + ", data64Date='" + this.data64Date + '\'' + ", data71Date='" + this.data71Date + '\'' + ", data72Date='" + this.data72Date + '\'' + ", data73Date='" + this.data73Date + '\'' + ", data74Date='" + this.data74Date + '\'' + '}';
    }
}
