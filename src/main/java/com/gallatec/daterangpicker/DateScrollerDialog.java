/*
 * Shows a bottom sheet with two rows of year, month and day wheels: the first row for a start
 * date, the second for an end date. The Builder fills one ScrollerConfig, and the dialog reads its
 * limits, initial dates, labels and callback from it. Each row opens on its date clamped into the
 * minimum-maximum range. Changing a row's year or month rebuilds its day wheel to that month's
 * length. The confirm button reads each row's three wheels back into milliseconds. Type hides the
 * month and day wheels when they are not needed.
 */
package com.gallatec.daterangpicker;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.gallatec.ZUsleep_h.R;
import com.gallatec.daterangpicker.adapters.NumericWheelAdapter;
import com.gallatec.daterangpicker.config.ScrollerConfig;
import com.gallatec.daterangpicker.data.Type;
import com.gallatec.daterangpicker.listener.OnDateSetListener;
import com.gallatec.daterangpicker.utils.DateConstants;
import com.gallatec.daterangpicker.wheel.WheelView;

import java.util.Calendar;

/**
 * A bottom dialog with year, month and day wheels for a start date and an end date between the
 * minimum and maximum. Confirm hands the callback the start, then the end, each at midnight.
 */
public class DateScrollerDialog extends DialogFragment {
    private ScrollerConfig mScrollerConfig;
    /**
     * Indexed as wheels[row][part]: row 0 is the start date and row 1 the end date; part 0 is the
     * year, 1 the month and 2 the day. onCreateView fills it before initRow uses it.
     */
    private final WheelView[][] wheels = new WheelView[2][3];

    public static class Builder {
        private final ScrollerConfig mScrollerConfig = new ScrollerConfig();

        public Builder setType(Type type) {
            mScrollerConfig.mType = type;
            return this;
        }

        public Builder setTitleStringId(String title) {
            mScrollerConfig.mTitleString = title;
            return this;
        }

        public Builder setMinMilliseconds(long milliseconds) {
            mScrollerConfig.mMinMilliseconds = milliseconds;
            return this;
        }

        public Builder setMaxMilliseconds(long milliseconds) {
            mScrollerConfig.mMaxMilliseconds = milliseconds;
            return this;
        }

        public Builder setCurMilliseconds(long start, long end) {
            mScrollerConfig.mStartMilliseconds = start;
            mScrollerConfig.mEndMilliseconds = end;
            return this;
        }

        public Builder setCallback(OnDateSetListener listener) {
            mScrollerConfig.mCallback = listener;
            return this;
        }

        public DateScrollerDialog build() {
            DateScrollerDialog dialog = new DateScrollerDialog();
            // The dialog keeps the Builder's own config object, so Builder setters called after
            // build still change this dialog.
            dialog.mScrollerConfig = mScrollerConfig;
            return dialog;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DialogBottom);
        // A dialog made without the Builder, such as one the fragment manager recreates, gets the
        // ScrollerConfig defaults and no callback.
        if (mScrollerConfig == null) {
            mScrollerConfig = new ScrollerConfig();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The bottom gravity and full width are applied to the dialog's window here, once the
        // dialog exists, and not in onCreate.
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dl_date_scroller, container, false);
        ((TextView) view.findViewById(R.id.tv_date_title)).setText(mScrollerConfig.mTitleString);
        view.findViewById(R.id.tv_date_cancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.tv_date_sure).setOnClickListener(v -> {
            if (mScrollerConfig.mCallback != null) {
                // The start row is read as getMilliseconds(0) and the end row as
                // getMilliseconds(1). The dialog is dismissed whether or not a callback is set.
                mScrollerConfig.mCallback.onDateSet(this, getMilliseconds(0), getMilliseconds(1));
            }
            dismiss();
        });
        int[][] ids = {{R.id.wv_start_year, R.id.wv_start_month, R.id.wv_start_day},
                {R.id.wv_end_year, R.id.wv_end_month, R.id.wv_end_day}};
        long[] current = {mScrollerConfig.mStartMilliseconds, mScrollerConfig.mEndMilliseconds};
        for (int row = 0; row < 2; row++) {
            for (int part = 0; part < 3; part++) {
                wheels[row][part] = view.findViewById(ids[row][part]);
            }
            // initRow must run after the lookups for its row, because it sets adapters on those
            // wheels.
            initRow(row, current[row]);
        }
        return view;
    }

    private Calendar calendar(long milliseconds) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliseconds);
        return calendar;
    }

    private void initRow(final int row, long milliseconds) {
        Calendar min = calendar(mScrollerConfig.mMinMilliseconds);
        Calendar max = calendar(mScrollerConfig.mMaxMilliseconds);
        // The starting date is clamped into the range first. With a minimum in 2020 and a date in
        // 2019, the row opens on the minimum date.
        Calendar cur = calendar(Math.max(mScrollerConfig.mMinMilliseconds, Math.min(milliseconds, mScrollerConfig.mMaxMilliseconds)));
        NumericWheelAdapter years = new NumericWheelAdapter(getContext(), min.get(Calendar.YEAR), max.get(Calendar.YEAR), mScrollerConfig.mYear);
        years.setConfig(mScrollerConfig);
        wheels[row][0].setViewAdapter(years);
        // The year wheel covers the minimum year to the maximum year, and indexOf turns a year
        // into its position: 2022 with a minimum of 2020 is index 2.
        wheels[row][0].setCurrentItem(years.indexOf(cur.get(Calendar.YEAR)));
        NumericWheelAdapter months = new NumericWheelAdapter(getContext(), DateConstants.MIN_MONTH, DateConstants.MAX_MONTH, mScrollerConfig.mMonth);
        months.setConfig(mScrollerConfig);
        wheels[row][1].setViewAdapter(months);
        // Calendar counts months from 0, while the wheel holds month numbers as they are shown, so
        // one is added: March is 2 in Calendar and 3 on the wheel.
        wheels[row][1].setCurrentItem(months.indexOf(cur.get(Calendar.MONTH) + 1));
        // The day wheel is built after the year and month are set, because its length depends on
        // them.
        updateDays(row, cur.get(Calendar.DAY_OF_MONTH));
        // These listeners are added after the first setCurrentItem calls, so setting up the row
        // does not fire them. Later, a change of year or month keeps the chosen day, clamped into
        // the new month.
        wheels[row][0].addChangingListener((wheel, oldValue, newValue) -> updateDays(row, selectedDay(row)));
        wheels[row][1].addChangingListener((wheel, oldValue, newValue) -> updateDays(row, selectedDay(row)));
        Type type = mScrollerConfig.mType;
        wheels[row][1].setVisibility(type == Type.YEAR ? View.GONE : View.VISIBLE);
        wheels[row][2].setVisibility(type == Type.YEAR || type == Type.YEAR_MONTH ? View.GONE : View.VISIBLE);
    }

    private int selectedDay(int row) {
        NumericWheelAdapter days = (NumericWheelAdapter) wheels[row][2].getViewAdapterOrNull();
        // Before the first day adapter exists, MIN_DAY is used.
        return days == null ? DateConstants.MIN_DAY : days.getValue(wheels[row][2].getCurrentItem());
    }

    private void updateDays(int row, int day) {
        Calendar month = Calendar.getInstance();
        month.clear();
        // Calendar is cleared so that no leftover time fields affect the month, and day 1 avoids
        // rolling into the next month. For example, February 2024 gives maxDay 29.
        month.set(selectedValue(row, 0), selectedValue(row, 1) - 1, 1);
        int maxDay = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        NumericWheelAdapter days = new NumericWheelAdapter(getContext(), DateConstants.MIN_DAY, maxDay, mScrollerConfig.mDay);
        days.setConfig(mScrollerConfig);
        wheels[row][2].setViewAdapter(days);
        // indexOf caps the day at the month's last day: day 31 carried into April lands on 30.
        wheels[row][2].setCurrentItem(days.indexOf(day));
    }

    private int selectedValue(int row, int part) {
        return ((NumericWheelAdapter) wheels[row][part].getViewAdapterOrNull()).getValue(wheels[row][part].getCurrentItem());
    }

    /**
     * The date fields are set after clear, so the result is midnight local time on the chosen
     * date. Wheels hidden by Type still hold values, and those values are used.
     */
    private long getMilliseconds(int row) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(selectedValue(row, 0), selectedValue(row, 1) - 1, selectedValue(row, 2));
        return calendar.getTimeInMillis();
    }
}
