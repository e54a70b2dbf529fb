/*
 * Shows the given text as a toast whose duration is fixed at LENGTH_SHORT.
 */
package com.gallatec.ZUsleep_h.DialogUtil;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void ToastUtil(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
