/*
 * Holds the settings that one date-range dialog shares between its Builder, the dialog and its
 * wheel adapters, with defaults for a year-month-day picker. The minimum and maximum start at 0,
 * and the start and end dates start at the time the object is created. Colors are ARGB ints, and
 * the unit strings are appended to each wheel number.
 */
package com.gallatec.daterangpicker.config;

import com.gallatec.daterangpicker.data.Type;
import com.gallatec.daterangpicker.listener.OnDateSetListener;

/**
 * What the Builder sets for one date-range dialog, and how its wheels draw their items.
 */
public class ScrollerConfig {
    public Type mType = Type.YEAR_MONTH_DAY;
    public String mTitleString = "";
    public long mMinMilliseconds;
    public long mMaxMilliseconds;
    public long mStartMilliseconds = System.currentTimeMillis();
    public long mEndMilliseconds = System.currentTimeMillis();
    public OnDateSetListener mCallback;
    public int mToolBarTextColor = 0xFF2E7CF6;
    public int mWheelTextColorNormal = 0xFF9E9E9E;
    public int mWheelTextColorSelected = 0xFF222222;
    public int mWheelTextSize = 15;
    public String mYear = "年";
    public String mMonth = "月";
    public String mDay = "日";
}
