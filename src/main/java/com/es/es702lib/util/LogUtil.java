/*
 * Logcat wrapper with level gating and optional saving of warnings and errors to files. A message
 * is written only when its level constant is greater than LOGLEVEL, so at the current value 1
 * verbose is dropped and the other levels pass. d, i, w and e join their varargs into one string;
 * w and e, when SAVE is true, also write a timestamped line to a per-day text file under
 * DIRECTORY.
 */
package com.es.es702lib.util;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class LogUtil {
    private static final int VERBOSE = 1;
    private static final int DEBUG = 2;
    private static final int INFO = 3;
    private static final int WARN = 4;
    private static final int ERROR = 5;

    /**
     * Raising this silences levels: at 3 only warn and error pass, because each check is a strict
     * greater-than.
     */
    private static int LOGLEVEL = 1;

    // 日志文件存放的根目录
    public static String DIRECTORY = Environment.getExternalStorageDirectory() + File.separator + "UM" + File.separator + "Log";
    // 是否保存 error 和 Warn 级别的日志
    public static boolean SAVE = false;

    private static SimpleDateFormat simpleDateFormatHour = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    private static SimpleDateFormat simpleDateFormatSecond = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    private static String getMsg(Object[] obj) {
        StringBuilder sb = new StringBuilder();
        // Every item gets a trailing ", ", so ("a", 1) becomes "a, 1, "; a null item prints as
        // "null".
        for (Object o : obj) {
            sb.append(o + ", ");
        }
        return sb.toString();
    }

    public static void v(String tag, String msg) {
        if (VERBOSE > LOGLEVEL) {

            Log.v(tag, msg);
        }
    }

    public static void d(String tag, Object... msg) {
        if (DEBUG > LOGLEVEL) {

            Log.d(tag, getMsg(msg));
        }
    }

    public static void i(String tag, Object... msg) {
        if (INFO > LOGLEVEL) {

            Log.i(tag, getMsg(msg));
        }
    }

    public static void w(String tag, Object... msg) {
        if (WARN > LOGLEVEL) {
            String message = getMsg(msg);
            Log.w(tag, message);
            // 是否保存错误级别的日志文件
            if (SAVE) {
                saveMessage("W/" + tag + ": " + message);
            }
        }
    }

    public static void e(String tag, Object... msg) {
        if (ERROR > LOGLEVEL) {
            String message = getMsg(msg);
            Log.e(tag, message);
            // 是否保存错误级别的日志文件
            if (SAVE) {
                saveMessage("E/" + tag + ": " + message);
            }
        }
    }

    /**
     * Synchronized so the shared SimpleDateFormat instances, which are not thread-safe, are used
     * by one caller at a time, and file writes from this class run one after another.
     */
    private static synchronized void saveMessage(String message) {
        // 文件路径： File.separator + UM + File.separator + Log + File.separator + 时间.txt
        String fileName = simpleDateFormatHour.format(Calendar.getInstance().getTime()) + ".txt";

        File file = new File(DIRECTORY + File.separator + fileName);
        // Each line is prefixed with a second-resolution timestamp and ends with a newline.
        message = simpleDateFormatSecond.format(Calendar.getInstance().getTime()) + " " + message + "\n";

        FileUtil.saveData2File(file.getAbsolutePath(), message);
    }
}
