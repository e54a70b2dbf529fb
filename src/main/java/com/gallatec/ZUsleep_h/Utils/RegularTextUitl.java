/*
 * Regex-based string helpers that pull digits out, strip digits, punctuation or quotes, or keep
 * only Chinese characters or Latin letters.
 */
package com.gallatec.ZUsleep_h.Utils;

import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegularTextUitl {

    /**
     * Removes every non-digit and parses what is left, so "a1b2" gives 12. No digits, or a value
     * beyond int range, throws NumberFormatException.
     */
    public static int getTextNumber(String targr) {
        String regEx="[^0-9]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(targr);
        return Integer.valueOf(m.replaceAll("").trim());
    }
    /*去除字符串中数字*/
    public static String getTest(String targr,int intstall) {
        // Removes all digits. With intstall 0 the trimmed rest comes back. Otherwise the rest is
        // split on "、" and the second piece returned, so "1、abc" becomes "、abc", then ["", "abc"],
        // giving "abc". Text without the separator throws ArrayIndexOutOfBoundsException.
        Log.i("RegularTextUitl","====="+targr);
        String regEx="[\\d]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(targr);
        if(intstall==0){
            return m.replaceAll("").trim();
        }else {
           String []a = m.replaceAll("").trim().split("、");
            return a[1];
        }
    }


    /* 去除字符串中的标点符号 */
    public static String RemoveSymbol(String oldstr) {
        // \pP is the Unicode punctuation category, so full-width Chinese punctuation is removed as
        // well as ASCII punctuation.
        return oldstr.replaceAll("[\\pP]", "");
    }



    /*取出汉字*/
    public static String filterChinese(String str) {
        // Keeps only characters in the U+4E00 to U+9FA5 range.
        return str.replaceAll("[^\\u4e00-\\u9fa5]", "");
    }
    /*去除非字母*/
    public static String filterAlphabet(String str) {
        return str.replaceAll("[^A-Za-z]", "");
    }


    /*去除字符串引号"*/
    public static String Textsyh(String txet) {
        // Removes every ASCII double-quote character and nothing else.
        return txet.replace("\"","").replace("\"", "");
    }
}
