/*
 * Opens a date picker dialog and, once the user confirms, writes the chosen date into the given
 * TextView in yyyy-MM-dd form.
 */
package com.gallatec.ZUsleep_h.Utils;

import android.app.Activity;
import android.widget.TextView;

import com.gallatec.ZUsleep_h.R;
import com.manu.mdatepicker.MDatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateSelectUtil {
    /**
     * Returns as soon as the dialog is shown. The TextView is updated later, from the listener,
     * only when a date is confirmed.
     */
    public static void selectDate(final TextView textView, Activity activity) {
        // Limits the selectable years to the 1957 to 2006 range, and the listener receives the
        // chosen date as epoch milliseconds.
        MDatePicker.create(activity)
                .setYearScope(1957, 2006, true)
                .setCanceledTouchOutside(true)
                .setSupportTime(false) // 不设置显示时间
                .setTwelveHour(false) // 24 小时制
                .setConfirmTextColor(activity.getResources().getColor(R.color.bt_login_bg))
                .setCancelTextColor(activity.getResources().getColor(R.color.bt_login_bg))
                .setDateSelectTextColor(activity.getResources().getColor(R.color.black))
                .setFontType("normal")
                .setOnDateResultListener(new MDatePicker.OnDateResultListener() {
                    @Override
                    public void onDateResult(long timestamp) {
                        Calendar calender = Calendar.getInstance();
                        calender.setTimeInMillis(timestamp);
                        // The cast assumes the default-locale date instance is a SimpleDateFormat.
                        // applyPattern then overrides the locale style, so the output is always
                        // four-digit year, two-digit month and two-digit day joined by dashes, in
                        // the default time zone.
                        SimpleDateFormat dateInstance = (SimpleDateFormat) SimpleDateFormat.getDateInstance();
                        dateInstance.applyPattern("yyyy-MM-dd");
                        textView.setText(dateInstance.format(new Date(timestamp)));
                    }
                })
                .build()
                .show();
    }
}
