/*
 * Gives a WheelView one TextView for each integer from minValue to maxValue, labelled with
 * DateConstants.FORMAT followed by the unit; an index and its value differ only by minValue. A
 * cached view is reused when it is a TextView. New views take their size and color from the
 * ScrollerConfig when setConfig was called before they are made.
 */
package com.gallatec.daterangpicker.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gallatec.daterangpicker.config.ScrollerConfig;
import com.gallatec.daterangpicker.utils.DateConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * The numbers from minValue to maxValue, two digits each, followed by a unit such as 年.
 */
public class NumericWheelAdapter implements WheelViewAdapter {
    private final Context context;
    private final int minValue;
    private final int maxValue;
    private final String unit;
    private final List<DataSetObserver> observers = new ArrayList<>();
    private ScrollerConfig config;

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String unit) {
        this.context = context;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.unit = unit;
    }

    public int getValue(int index) {
        return minValue + index;
    }

    /**
     * Values above maxValue map to the last index, and values below minValue map to 0: in a 1 to
     * 30 range, 31 gives 29 and 0 gives 0.
     */
    public int indexOf(int value) {
        return Math.max(0, Math.min(value, maxValue) - minValue);
    }

    @Override
    public void setConfig(ScrollerConfig config) {
        this.config = config;
    }

    @Override
    public ScrollerConfig getConfig() {
        return config;
    }

    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        TextView view = cachedView instanceof TextView ? (TextView) cachedView : newItem();
        view.setText(String.format(DateConstants.FORMAT, getValue(index)) + unit);
        return view;
    }

    @Override
    public int getItemsCount() {
        // Both ends are counted: a range of 1 to 12 gives 12 items.
        return maxValue - minValue + 1;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        // WheelView asks for empty items to fill the rows before the first value and after the
        // last, so the current value stays in the middle row.
        TextView view = convertView instanceof TextView ? (TextView) convertView : newItem();
        view.setText("");
        return view;
    }

    private TextView newItem() {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 12, 0, 12);
        // Without a config the platform's default text size and color stay. setConfig must
        // therefore come before the wheel first builds its items. The padding is in pixels.
        if (config != null) {
            view.setTextSize(config.mWheelTextSize);
            view.setTextColor(config.mWheelTextColorNormal);
        }
        return view;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observers.remove(observer);
    }
}
