/*
 * SD card test outcomes with their numeric codes and Chinese labels.
 */
package com.es.es702lib.model;

public enum SDCardTestType {
    //0 失败 1 成功  2 错误
    FAIL(0, "失败"),
    READY(1, "成功"),
    BAD(2, "错误");
    int code;
    String descZh;

    SDCardTestType(int code, String descZh) {
        this.code = code;
        this.descZh = descZh;
    }

    public int getCode() {
        return code;
    }

    public String getDescZh() {
        return descZh;
    }


    /**
     * Codes 1 and 2 map directly; 0 and any other code, for example 7, map to FAIL.
     */
    public static SDCardTestType getTypeByCode(int code) {
        switch (code) {
            case 1:
                return READY;
            case 2:
                return BAD;
        }
        return FAIL;
    }
}
