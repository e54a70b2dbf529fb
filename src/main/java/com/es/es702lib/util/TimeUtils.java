package com.es.es702lib.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time stamps for log lines and file names.
 */
public class TimeUtils {
    public static final String DATE_FORMAT_DEFAULT = "yyyy-MM-dd HH:mm:ss";
    /** For file names: no spaces, slashes or colons. */
    public static final String DATE_FORMAT_NO_SPACE = "yyyyMMdd_HHmmss";

    public static String getCurrentTimeInString() {
        return getCurrentTimeInString(DATE_FORMAT_DEFAULT);
    }

    public static String getCurrentTimeInString(String format) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date());
    }
}
