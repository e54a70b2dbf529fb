/*
 * Detects rapid repeated presses by comparing each press time with the previous one and counts a
 * run of presses that arrive within 800 units of each other. A single lazily created instance
 * holds this state, so every caller shares the same last time and count.
 */
package com.gallatec.ZUsleep_h.Utils;

public class ViewPressUtils {
    private long mLastPressTime;
    private long mPrePressTime;
    private int mCount;
    private static ViewPressUtils instance;
    public static final int TIMEOEFFER = 800;

    private ViewPressUtils() {
    }

    public static ViewPressUtils getInstance() {
        // The object is created on the first call, and every later call returns that same object.
        if (instance == null) {
            instance = new ViewPressUtils();
        }
        return instance;
    }

    //    判断是否是连续点击
    public boolean isLianxuPress(long currPressTime) {
        // A gap greater than TIMEOEFFER is not continuous, while a gap of exactly 800 still
        // counts. mLastPressTime starts at 0, so a first call with a large timestamp returns
        // false. Both branches store the new time, so presses at 1000 and 1500 give a gap of 500
        // and return true.
        if (currPressTime - mLastPressTime > TIMEOEFFER) {
            mLastPressTime = currPressTime;
            return false;
        } else {
            mLastPressTime = currPressTime;
            return true;
        }
    }

    //    获取连续点击次数
    public int getContLianxuPress(long currPressTime) {
        // Presses at t, t+300 and t+600 return 0, 1 and 2, and a gap above 800 resets the count to
        // 0. Calling isLianxuPress directly in between also moves mLastPressTime and changes later
        // results.
        if (isLianxuPress(currPressTime)) {
            return ++mCount;
        } else {
            mCount = 0;
            return mCount;
        }
    }
}
