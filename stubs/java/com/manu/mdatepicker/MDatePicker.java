package com.manu.mdatepicker;

/*
 * Stand-in for the MDatePicker library (not served here): its builder as the app calls it,
 * handing on to Android's DatePickerDialog. Colours and font are kept for the buttons.
 */

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.Calendar;

public class MDatePicker {
    public interface OnDateResultListener {
        void onDateResult(long timestamp);
    }

    public static Builder create(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private int minYear;
        private int maxYear;
        private boolean canceledTouchOutside = true;
        private int confirmColor;
        private int cancelColor;
        private OnDateResultListener listener;

        Builder(Context context) {
            this.context = context;
            int year = Calendar.getInstance().get(Calendar.YEAR);
            minYear = year - 50;
            maxYear = year + 50;
        }

        /** Years from minYear to maxYear. */
        public Builder setYearScope(int minYear, int maxYear, boolean fromStart) {
            this.minYear = minYear;
            this.maxYear = maxYear;
            return this;
        }

        /** Years from this year less span to this year plus span. */
        public Builder setYearSpace(int span, boolean fromStart) {
            int year = Calendar.getInstance().get(Calendar.YEAR);
            return setYearScope(year - span, year + span, fromStart);
        }

        public Builder setCanceledTouchOutside(boolean canceled) {
            canceledTouchOutside = canceled;
            return this;
        }

        /**
         * Ignored in this stub, which shows only Android's date picker; in MDatePicker this turns
         * on picking the hour and minute as well as the date.
         */
        public Builder setSupportTime(boolean supportTime) {
            return this;
        }

        /**
         * Also ignored here; in the library it shows the picked time on a 12-hour clock.
         */
        public Builder setTwelveHour(boolean twelveHour) {
            return this;
        }

        public Builder setConfirmTextColor(int color) {
            confirmColor = color;
            return this;
        }

        public Builder setCancelTextColor(int color) {
            cancelColor = color;
            return this;
        }

        public Builder setDateSelectTextColor(int color) {
            return this;
        }

        public Builder setFontType(String fontType) {
            return this;
        }

        public Builder setOnDateResultListener(OnDateResultListener listener) {
            this.listener = listener;
            return this;
        }

        public DatePickerDialog build() {
            Calendar now = Calendar.getInstance();
            if (now.get(Calendar.YEAR) < minYear || now.get(Calendar.YEAR) > maxYear) {
                now.set(Math.min(Math.max(now.get(Calendar.YEAR), minYear), maxYear), Calendar.JANUARY, 1);
            }
            DatePickerDialog dialog = new DatePickerDialog(context, (view, year, month, day) -> {
                Calendar picked = Calendar.getInstance();
                picked.set(year, month, day, 0, 0, 0);
                picked.set(Calendar.MILLISECOND, 0);
                if (listener != null) listener.onDateResult(picked.getTimeInMillis());
            }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
            Calendar min = Calendar.getInstance();
            min.set(minYear, Calendar.JANUARY, 1, 0, 0, 0);
            Calendar max = Calendar.getInstance();
            max.set(maxYear, Calendar.DECEMBER, 31, 23, 59, 59);
            dialog.getDatePicker().setMinDate(min.getTimeInMillis());
            dialog.getDatePicker().setMaxDate(max.getTimeInMillis());
            dialog.setCanceledOnTouchOutside(canceledTouchOutside);
            dialog.setOnShowListener(d -> {
                if (confirmColor != 0) dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(confirmColor);
                if (cancelColor != 0) dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(cancelColor);
            });
            return dialog;
        }
    }
}
