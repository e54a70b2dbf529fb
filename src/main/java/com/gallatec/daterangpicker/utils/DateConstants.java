package com.gallatec.daterangpicker.utils;

public class DateConstants {

    // default years count
    public static final int YEAR_COUNT = 50;

    // default min year
    public static final int DEFAULT_MIN_YEAR = 2015;

    // max month
    public static final int MAX_MONTH = 12;

    // min month
    public static final int MIN_MONTH = 1;

    // min day
    public static final int MIN_DAY = 1;

    // min hour
    public static final int MIN_HOUR = 0;

    // max hour
    public static final int MAX_HOUR = 23;

    // min minute
    public static final int MIN_MINUTE = 0;

    // max minute
    public static final int MAX_MINUTE = 59;

    // format
    public static final String FORMAT = "%02d";

}
