/*
 * Names the JSON file that holds province, city and district data.
 */
package com.gallatec.ZUsleep_h.Address;

/**
 * JSON文件对应的常量
 */
public class Constant {
    public static final String CITY_DATA="city.json"; // 省市区数据
}
