/*
 * Holds up to twenty-two independent text values, part1 through part22, as a serializable bean
 * that does nothing but store and return them. Every field starts as null. Each field has its own
 * setter and getter, and neither checks nor converts the value. Callers fill whichever parts they
 * need, in any order, and toString renders all twenty-two in numeric order for inspection.
 */
package com.gallatec.ZUsleep_h.Model;

import java.io.Serializable;

/**
 * Every field is a String and none is transient, so Java serialization writes all twenty-two parts
 * with the object.
 */
public class BaseTalkData implements Serializable {
    /**
     * The fields are declared in text order (part1, part10, part11 and so on), not numeric order.
     * They have no access modifier, so other classes in this package can read or write them
     * directly without going through the accessors.
     */
    String part1;
    String part10;
    String part11;
    String part12;
    String part13;
    String part14;
    String part15;
    String part16;
    String part17;
    String part18;
    String part19;
    String part2;
    String part20;
    String part21;
    String part22;
    String part3;
    String part4;
    String part5;
    String part6;
    String part7;
    String part8;
    String part9;

    /**
     * Setters store the argument unchanged, including null or an empty string, and a later call
     * for the same part replaces the earlier value.
     */
    public void setPart1(String part1) {
        this.part1 = part1;
    }

    public void setPart2(String part2) {
        this.part2 = part2;
    }

    public void setPart3(String part3) {
        this.part3 = part3;
    }

    public void setPart4(String part4) {
        this.part4 = part4;
    }

    public void setPart5(String part5) {
        this.part5 = part5;
    }

    public void setPart6(String part6) {
        this.part6 = part6;
    }

    public void setPart7(String part7) {
        this.part7 = part7;
    }

    public void setPart8(String part8) {
        this.part8 = part8;
    }

    public void setPart9(String part9) {
        this.part9 = part9;
    }

    public void setPart10(String part10) {
        this.part10 = part10;
    }

    public void setPart11(String part11) {
        this.part11 = part11;
    }

    public void setPart12(String part12) {
        this.part12 = part12;
    }

    public void setPart13(String part13) {
        this.part13 = part13;
    }

    public void setPart14(String part14) {
        this.part14 = part14;
    }

    public void setPart15(String part15) {
        this.part15 = part15;
    }

    /**
     * A getter returns null for any part that was never set, because no field has an initializer.
     */
    public String getPart1() {
        return this.part1;
    }

    public String getPart2() {
        return this.part2;
    }

    public String getPart3() {
        return this.part3;
    }

    public String getPart4() {
        return this.part4;
    }

    public String getPart5() {
        return this.part5;
    }

    public String getPart6() {
        return this.part6;
    }

    public String getPart7() {
        return this.part7;
    }

    public String getPart8() {
        return this.part8;
    }

    public String getPart9() {
        return this.part9;
    }

    public String getPart10() {
        return this.part10;
    }

    public String getPart11() {
        return this.part11;
    }

    public String getPart12() {
        return this.part12;
    }

    public String getPart13() {
        return this.part13;
    }

    public String getPart14() {
        return this.part14;
    }

    public String getPart15() {
        return this.part15;
    }

    public String getPart16() {
        return this.part16;
    }

    public String getPart17() {
        return this.part17;
    }

    public String getPart18() {
        return this.part18;
    }

    public String getPart19() {
        return this.part19;
    }

    public String getPart20() {
        return this.part20;
    }

    public String getPart21() {
        return this.part21;
    }

    public String getPart22() {
        return this.part22;
    }

    /**
     * The setters for part16 to part22 come after the getters but behave the same as those for
     * part1 to part15.
     */
    public void setPart16(String part16) {
        this.part16 = part16;
    }

    public void setPart17(String part17) {
        this.part17 = part17;
    }

    public void setPart18(String part18) {
        this.part18 = part18;
    }

    public void setPart19(String part19) {
        this.part19 = part19;
    }

    public void setPart20(String part20) {
        this.part20 = part20;
    }

    public void setPart21(String part21) {
        this.part21 = part21;
    }

    public void setPart22(String part22) {
        this.part22 = part22;
    }

    /**
     * Fields are joined in numeric order from part1 to part22, each wrapped in single quotes.
     * String concatenation turns a null field into the text null, so an unset part1 appears as
     * part1='null' rather than as an empty value.
     */
    public String toString() {
        return "BaseTalkData{part1='" + this.part1 + '\'' + ", part2='" + this.part2 + '\'' + ", part3='" + this.part3 + '\'' + ", part4='" + this.part4 + '\'' + ", part5='" + this.part5 + '\'' + ", part6='" + this.part6 + '\'' + ", part7='" + this.part7 + '\'' + ", part8='" + this.part8 + '\'' + ", part9='" + this.part9 + '\'' + ", part10='" + this.part10 + '\'' + ", part11='" + this.part11 + '\'' + ", part12='" + this.part12 + '\'' + ", part13='" + this.part13 + '\'' + ", part14='" + this.part14 + '\'' + ", part15='" + this.part15 + '\'' + ", part16='" + this.part16 + '\'' + ", part17='" + this.part17 + '\'' + ", part18='" + this.part18 + '\'' + ", part19='" + this.part19 + '\'' + ", part20='" + this.part20 + '\'' + ", part21='" + this.part21 + '\'' + ", part22='" + this.part22 + '\'' + '}';
    }
}
