/*
 * Lists the device tests with the byte code that SendControlOrder places in a test switch frame
 * through getValue. getTestTypeByValue turns a received code back into a constant.
 */
package com.es.es702lib.model;

public enum TestType {

    SELF_INSPECTION_TEST(0x01),     //设备自检
    BREATH_LED_TEST(0x02),          //呼吸灯测试
    EEG_TEST(0x03),                 //脑波测试
    GYRO_TEST(0x04),                //三轴加速测试
    HR_SPO2_TEST(0x05),             //心率血氧测试
    MIC_TEST(0x06),                 //麦克风测试
    BODY_TEMP_TEST(0x07),           //体温测试
    FULLLOAD_POWER_TEST(0x08),      //满载功耗测试
    EMPTYLOAD_POWER_TEST(0x09),     //空载功耗测试
    OFFLINE_POWER_TEST(0x0A),       //离线功耗测试
    BLE_BANDWIDTH_TEST(0x0B),         //BLE 带宽测试
    SD_CARD_READ_WRITE_TEST(0x0C),  //SD 卡读写测试
    BATTERY(0x0D);                  //电池电量测试

    /**
     * Set once at construction; the codes run contiguously from 0x01 to 0x0D.
     */
    private int value;

    TestType(int value){
        this.value = value;
    }

    public int getValue(){
        return this.value;
    }

    /**
     * Codes 0x01 through 0x0D map one to one. Anything else, such as 0x0E or 0, falls back to
     * SELF_INSPECTION_TEST, so an unknown code looks the same as a real 0x01.
     */
    public static TestType getTestTypeByValue(int value){
        switch (value){
            case 0x01:
                return SELF_INSPECTION_TEST;
            case 0x02:
                return BREATH_LED_TEST;
            case 0x03:
                return EEG_TEST;
            case 0x04:
                return GYRO_TEST;
            case 0x05:
                return HR_SPO2_TEST;
            case 0x06:
                return MIC_TEST;
            case 0x07:
                return BODY_TEMP_TEST;
            case 0x08:
                return FULLLOAD_POWER_TEST;
            case 0x09:
                return EMPTYLOAD_POWER_TEST;
            case 0x0A:
                return OFFLINE_POWER_TEST;
            case 0x0B:
                return BLE_BANDWIDTH_TEST;
            case 0x0C:
                return SD_CARD_READ_WRITE_TEST;
            case 0x0D:
                return BATTERY;
        }

        return SELF_INSPECTION_TEST;
    }
}
