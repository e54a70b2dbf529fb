/*
 * Formats the current date and time in fixed patterns, names weekdays in Chinese, extracts birth
 * dates from digit strings laid out like 18-character ID numbers, and shifts or compares date
 * strings. The current-time getters build a fresh Date or Calendar on each call and use the
 * default locale and time zone. The shared formatters serve the current-date getters and
 * getWeekOfDate, while the shifting methods build their own formatter from the pattern they are
 * given. compareDate is an instance method, so it needs a TimeUtils object, and it relies on the
 * private splitter below.
 */
package com.gallatec.ZUsleep_h.Utils;

import android.text.TextUtils;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    private static final String TAG = "TimeUtils";
    /**
     * nye and ptt are public and not final, but the formatters below read them once at class load,
     * so reassigning them later does not change DEFAULT_nye or DEFAULT_SDF.
     */
    public static String nye = "yyyy年MM月dd日";
    public static String ptt = "yyyy-MM-dd";
    public static final SimpleDateFormat DEFAULT_nye =
            new SimpleDateFormat(nye, Locale.getDefault());
    public static final SimpleDateFormat DEFAULT_SDF =
            new SimpleDateFormat(ptt, Locale.getDefault());
    public static final SimpleDateFormat DEFAULT_SDF2 =
            new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
    /**
     * Both are captured once when the class loads and are never refreshed by the methods shown.
     * times holds that moment in milliseconds.
     */
    public static final Calendar calendar = Calendar.getInstance();
    public static long times = System.currentTimeMillis();

    //    获取年月日
    public static String getNYR() {
        return DEFAULT_nye.format(new Date());
    }

    //    获取年月日
    public static String getNYE() {
        // Despite the name, this returns the dash-separated pattern, not the Chinese-character
        // one.
        return DEFAULT_SDF.format(new Date());
    }
    //    获取时分秒
    public static String getSFM() {
        return DEFAULT_SDF2.format(new Date());
    }
    //    获取年份
    public static int getyear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    //    获取月
    public static int getmonth() {
        //and each Calendar month is defined with a ZERO-based field value.
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    //    获取日
    public static int getday() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    //    获取小时
    public static int gethour() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    //    获取分钟
    public static int getminute() {
        return Calendar.getInstance().get(Calendar.MINUTE);
    }

    //    获取秒
    public static int getsecond() {
        return Calendar.getInstance().get(Calendar.SECOND);
    }

    //获取星期
    public static String getWeek() {
        String Week = "";
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and the switch covers all seven,
        // so one of the names is always returned.
        int week = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        switch (week) {
            case Calendar.SUNDAY:
                Week = "星期日";
                break;
            case Calendar.MONDAY:
                Week = "星期一";
                break;
            case Calendar.TUESDAY:
                Week = "星期二";
                break;
            case Calendar.WEDNESDAY:
                Week = "星期三";
                break;
            case Calendar.THURSDAY:
                Week = "星期四";
                break;
            case Calendar.FRIDAY:
                Week = "星期五";
                break;
            case Calendar.SATURDAY:
                Week = "星期六";
                break;
        }
        return Week;
    }

    /**
     * 根据日期取得星期几
     */
    public static String getWeekOfDate(String time_Date) {
        String week = "";
        try {
            // Parses with the shared yyyy-MM-dd formatter, which is lenient by default, so an
            // out-of-range month or day rolls into a later date instead of failing. Text that
            // cannot be parsed, or null, lands in the catch block and yields "".
            Date date = DEFAULT_SDF.parse(time_Date);
            String[] weekDays = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            // Subtracting one maps Sunday to 0 and Saturday to 6, matching the order of weekDays.
            int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
            if (w < 0)
                w = 0;
            week = weekDays[w];
        } catch (Exception e) {
            return "";
        }
        return week;
    }


    //生日身份证18位/其他年月日
    public static final String getBirthday(String birthdays) {
        // Takes characters 6 to 9 as the year, 10 and 11 as the month, and 12 and 13 as the day.
        // Input shorter than 14 characters throws StringIndexOutOfBoundsException, and a year that
        // is not a number throws NumberFormatException.
        String year = birthdays.substring(6, 10);
        String month = birthdays.substring(10, 12);
        String day = birthdays.substring(12, 14);

        Log.i("TAG", year+"-"+month+"-"+day);
        // A year later than the current one is clamped to the current year, while month and day
        // are kept as given.
        if (Integer.valueOf(year) > getyear()) {
            year = getyear() + "";
        }
        birthdays = year + "-" + month + "-" + day;
        return birthdays;
    }

    //展示18位身份证年月日
    public static final String showbirthday(String birthday) {
        // Needs at least six characters. The first four become the year, the next two the month
        // and all the rest the day, so an eight-digit YYYYMMDD string becomes YYYY-MM-DD.
        String year = birthday.substring(0, 4);
        String month = birthday.substring(4, 6);
        String day = birthday.substring(6);
        birthday = year + "-" + month + "-" + day;
        return birthday;
    }

    //获取年龄
    public static int getage(String birthday) {
        // Only the first four characters are read, as the birth year. For example, a birth year 30
        // below the current year gives 30 whatever the month and day.
        birthday = new Integer(birthday.substring(0, 4)) + "";
        Log.i("TAG", "==========" + birthday);
        int age = 0;
        age = getyear() - new Integer(birthday);
        return age;
    }

    /**
     * 获取指定日期的前n月日期
     */
    public static String getCurrent12MonthAfter(String format, String startTime, int pastMonth) {
        // Parses with the given pattern and subtracts pastMonth months. Calendar.add clamps the
        // day to the target month's length, so the 31st moved back into a 30-day month becomes the
        // 30th. A negative pastMonth moves forward, and a parse failure returns "".
        SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.getDefault());
        Date date;
        try {
            date = formatter.parse(startTime);
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            int year = 0;
            // Adding a zero year leaves the date unchanged.
            c.add(Calendar.YEAR, year);
            c.add(Calendar.MONTH, -pastMonth);
            return formatter.format(c.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 获取指定日期的前n天日期
     */
    public static String getCurrent12DayAfter(String format, String startTime, int pastDay) {
        // An empty string returns "" at once. A null startTime throws NullPointerException here,
        // before the try block.
        if (startTime.isEmpty()) {
            return "";
        }
        SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.getDefault());
        Date date;
        try {
            date = formatter.parse(startTime);
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            int year = 0;
            int month = 0;
            c.add(Calendar.YEAR, year);
            c.add(Calendar.MONTH, month);
            // Day arithmetic crosses month and year boundaries, so subtracting 3 days from the 2nd
            // lands near the end of the previous month.
            c.add(Calendar.DAY_OF_MONTH, -pastDay);
            return formatter.format(c.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 获取指定日期的后n天日期
     */
    public static String getCurrentDayAfter(String format, String startTime, int pastDay) {
        if (startTime.isEmpty()) {
            return "";
        }
        SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.getDefault());
        Date date;
        try {
            date = formatter.parse(startTime);
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            int year = 0;
            int month = 0;
            c.add(Calendar.YEAR, year);
            c.add(Calendar.MONTH, month);
            // Moves forward by pastDay days, and a negative value moves backward. Zero-valued year
            // and month adds leave the date unchanged.
            c.add(Calendar.DAY_OF_MONTH, pastDay);
            return formatter.format(c.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    //该方法将年月日形式化为Integer类型，则可通过 > == < 进行判读
    public boolean compareDate(String date1, String date2) {
        // Returns true when date1 is the same day as date2 or later, and false when it is earlier
        // or when either string is null or empty.
        ArrayList<String> stepArr1 = getYearMonthDate(date1);
        ArrayList<String> stepArr2 = getYearMonthDate(date2);
        if (stepArr1 == null || stepArr1.size() <= 0 ||
                stepArr2 == null || stepArr2.size() <= 0) {
            return false;
        }
        // Each part is parsed with Integer.valueOf, so a part that is not a number throws
        // NumberFormatException.
        int year1 = Integer.valueOf(stepArr1.get(0));
        int month1 = Integer.valueOf(stepArr1.get(1));
        int day1 = Integer.valueOf(stepArr1.get(2));
        int year2 = Integer.valueOf(stepArr2.get(0));
        int month2 = Integer.valueOf(stepArr2.get(1));
        int day2 = Integer.valueOf(stepArr2.get(2));

        // Compares year, then month, then day. With equal years and months, day1 7 against day2 9
        // gives false, and equal days give true.
        if (year1 < year2)
            return false;
        else if (year1 == year2) {
            if (month1 < month2) {
                return false;
            } else if (month1 == month2) {
                if (day1 < day2)
                    return false;
                else if (day1 == day2)
                    return true;
                else
                    return true;
            } else
                return true;
        } else
            return true;
    }

    private ArrayList<String> getYearMonthDate(String date) {
        ArrayList<String> list = new ArrayList<String>();
        list.clear();
        // null and "" both return null, which compareDate treats as not comparable.
        if (TextUtils.isEmpty(date))
            return null;
        // Keeps the first three dash-separated parts and ignores any extra ones. Fewer than three
        // parts throw ArrayIndexOutOfBoundsException.
        String[] time = date.split("-");
        list.add(time[0]);
        list.add(time[1]);
        list.add(time[2]);
        return list;
    }
}
