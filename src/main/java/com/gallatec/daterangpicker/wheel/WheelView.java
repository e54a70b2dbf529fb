/*
 * Shows three rows from its adapter: the current item in the middle row, in the selected color,
 * with its neighbours above and below, or empty items past either end. Child views are created on
 * the first rebuild and handed back to the adapter for reuse after that. setCurrentItem clamps the
 * index, redraws and notifies the change listeners. Taps on a row and vertical drags both go
 * through setCurrentItem, and drags also tell the scroll listeners when they start and end.
 */
package com.gallatec.daterangpicker.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallatec.daterangpicker.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of items showing the current one between its neighbours. Tapping a neighbour, or
 * dragging up or down, turns the wheel; the listeners hear each change, tap and drag.
 */
public class WheelView extends LinearLayout {
    /**
     * VISIBLE_ITEMS / 2 is the index of the middle row, which is 1 here. An odd count is what
     * gives a single middle row.
     */
    private static final int VISIBLE_ITEMS = 3;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelClickedListener> clickingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    /**
     * When the adapter reports a data change, the visible rows are rebuilt.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }
    };
    private WheelViewAdapter viewAdapter;
    private int currentItem;
    private float downY;
    private int downItem;
    private boolean scrolling;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        if (viewAdapter != null) viewAdapter.unregisterDataSetObserver(observer);
        viewAdapter = adapter;
        adapter.registerDataSetObserver(observer);
        // The current index is kept but clamped to the new adapter: index 30 with a new 28-item
        // adapter becomes 27. This changes currentItem without notifying the change listeners.
        currentItem = Math.min(currentItem, Math.max(0, adapter.getItemsCount() - 1));
        rebuild();
    }

    public WheelViewAdapter getViewAdapterOrNull() {
        return viewAdapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) return;
        // Out-of-range indexes are clamped, not rejected, so a tap on an empty row or an overlong
        // drag lands on the first or last item.
        index = Math.max(0, Math.min(index, viewAdapter.getItemsCount() - 1));
        // An unchanged index returns before notifying, so repeated move events at the same
        // position do not fire the listeners again.
        if (index == currentItem) return;
        int old = currentItem;
        currentItem = index;
        rebuild();
        // The loop walks a copy of the list, so a listener may add listeners while being notified.
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, old, currentItem);
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private void rebuild() {
        if (viewAdapter == null) return;
        for (int row = 0; row < VISIBLE_ITEMS; row++) {
            // Row 0 shows currentItem - 1, row 1 shows currentItem and row 2 shows currentItem +
            // 1. At currentItem 0, row 0 gets an empty item.
            int index = currentItem - VISIBLE_ITEMS / 2 + row;
            View cached = row < getChildCount() ? getChildAt(row) : null;
            View item = index >= 0 && index < viewAdapter.getItemsCount()
                    ? viewAdapter.getItem(index, cached, this) : viewAdapter.getEmptyItem(cached, this);
            if (item instanceof TextView && viewAdapter.getConfig() != null) {
                ((TextView) item).setTextColor(row == VISIBLE_ITEMS / 2
                        ? viewAdapter.getConfig().mWheelTextColorSelected : viewAdapter.getConfig().mWheelTextColorNormal);
            }
            // Only newly made children get a click listener and are added. Later rebuilds pass
            // them back as cached views, so the same three children stay in place. A click reads
            // currentItem at the time of the tap and adds the row's fixed offset, so tapping the
            // top row always moves up one item.
            if (cached == null) {
                final int offset = row - VISIBLE_ITEMS / 2;
                item.setOnClickListener(v -> {
                    int clicked = currentItem + offset;
                    for (OnWheelClickedListener listener : clickingListeners) listener.onItemClicked(this, clicked);
                    setCurrentItem(clicked);
                });
                addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            downItem = currentItem;
        }
        // The wheel takes over a gesture only after a move of more than half an item height, which
        // leaves shorter touches to the rows' click listeners.
        return event.getAction() == MotionEvent.ACTION_MOVE && Math.abs(event.getY() - downY) > itemHeight() / 2f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downItem = currentItem;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!scrolling) {
                    scrolling = true;
                    for (OnWheelScrollListener listener : scrollingListeners) listener.onScrollingStarted(this);
                }
                // The position is worked out from the whole distance since the press, not per
                // event. A 100 px upward drag with 40 px items gives round(2.5) = 3, so the wheel
                // moves to downItem + 3.
                setCurrentItem(downItem + Math.round((downY - event.getY()) / itemHeight()));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scrolling) {
                    scrolling = false;
                    for (OnWheelScrollListener listener : scrollingListeners) listener.onScrollingFinished(this);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private int itemHeight() {
        // The first child's height is used for every item; before layout, 40 px is used.
        return getChildCount() > 0 && getChildAt(0).getHeight() > 0 ? getChildAt(0).getHeight() : 40;
    }
}
