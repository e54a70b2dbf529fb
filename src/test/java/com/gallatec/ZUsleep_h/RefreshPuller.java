package com.gallatec.ZUsleep_h;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

/** A finger pulling a view down from its top. */
final class RefreshPuller {
    private RefreshPuller() {
    }

    static void pull(View view) {
        long t = SystemClock.uptimeMillis();
        float drop = 200 * view.getResources().getDisplayMetrics().density;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 1, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 10, 1 + drop * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 10, 1 + drop, 0));
    }
}
