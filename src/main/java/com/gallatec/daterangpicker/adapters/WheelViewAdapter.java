package com.gallatec.daterangpicker.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import com.gallatec.daterangpicker.config.ScrollerConfig;

/**
 * Wheel adapter interface
 */
public interface WheelViewAdapter {

    /**
     * 设置adapter配置;
     *
     * @param config 配置
     */
    void setConfig(final ScrollerConfig config);

    /**
     * 获取adapter配置;
     *
     * @return 配置
     */
    ScrollerConfig getConfig();

    /**
     * Gets view for specified position
     *
     * @param index index of item to get view for
     * @param cachedView          the old view to reuse if possible
     * @param parent              the parent that this view will eventually be attached to
     * @return the item view
     */
    View getItem(int index, View cachedView, ViewGroup parent);

    /**
     * Gets items count
     *
     * @return the count of wheel items
     */
    int getItemsCount();

    /**
     * Gets a View that is shown for an empty item.
     *
     * @param convertView the old view to reuse if possible. Note: You should check that this view
     *        is non-null and of an appropriate type before using. If it is not possible to convert
     *        this view to display the correct data, this method can create a new view.
     * @param parent the parent that this view will eventually be attached to
     * @return the empty item view.
     */
    View getEmptyItem(View convertView, ViewGroup parent);

    /**
     * Register an observer that is called when changes happen to the data used by this adapter.
     *
     * @param observer the object that gets notified when the data set changes.
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * Unregister an observer that has previously been registered with this adapter via
     * {@link #registerDataSetObserver}.
     *
     * @param observer the object to unregister.
     */
    void unregisterDataSetObserver(DataSetObserver observer);
}
