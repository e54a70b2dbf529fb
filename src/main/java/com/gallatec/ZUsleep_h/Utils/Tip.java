package com.gallatec.ZUsleep_h.Utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.gallatec.ZUsleep_h.httpHelper.AppHolder;

/**
 * A short toast with the application context, safe to call from any thread.
 */
public class Tip {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void show(final String msg) {
        handler.post(() -> Toast.makeText(AppHolder.getInstance(), msg, Toast.LENGTH_SHORT).show());
    }
}
