/*
 * Puts a hidden text header above its content child and watches vertical touches. A downward drag
 * past the touch slop, made while the content cannot scroll further up, is taken away from the
 * child. The header then shows one text below the threshold and another above it, and a release
 * past the threshold runs the listener on a new thread. The refreshing flag blocks new pulls until
 * finishRefreshing clears it and hides the header.
 */
package com.gallatec.ZUsleep_h.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Pull-to-refresh container: pulling its content down from the top past a threshold starts a
 * refresh. The listener's onRefresh runs on a worker thread; finishRefreshing hides the header.
 */
public class RefreshableView extends LinearLayout {
    public interface PullToRefreshListener {
        void onRefresh();
    }

    private final TextView header;
    private final int touchSlop;
    /**
     * About 60 dp in pixels. A pull must go further than this to refresh, and a quarter of it pads
     * the header above and below. At density 3 this is 180 px, with 45 px of padding.
     */
    private final int threshold;
    private PullToRefreshListener listener;
    private float downY;
    private boolean pulling;
    private boolean refreshing;

    public RefreshableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = (int) (60 * getResources().getDisplayMetrics().density);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setPadding(0, threshold / 4, 0, threshold / 4);
        header.setVisibility(GONE);
        // The header is inserted at index 0, so the content added from the layout becomes child 1,
        // which is the child contentAtTop checks.
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** id told apart several refreshable views of one screen; one is enough here. */
    public void setOnRefreshListener(PullToRefreshListener listener, int id) {
        this.listener = listener;
    }

    public void finishRefreshing() {
        // Posting moves the reset onto the UI thread. onRefresh runs on a worker thread, and
        // Android views may only be changed on the UI thread.
        post(() -> {
            refreshing = false;
            header.setVisibility(GONE);
        });
    }

    private boolean contentAtTop() {
        View content = getChildCount() > 1 ? getChildAt(1) : null;
        // With no content child, or with content that cannot scroll further up, a downward drag
        // counts as a pull to refresh.
        return content == null || !content.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            pulling = false;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && !refreshing
                && event.getY() - downY > touchSlop && contentAtTop()) {
            // Returning true takes the rest of the gesture from the child, so the following moves
            // go to onTouchEvent.
            pulling = true;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // pulled is measured from the downY saved in onInterceptTouchEvent, because the
        // ACTION_DOWN may have gone to the child and not reached this method.
        float pulled = event.getY() - downY;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (refreshing || pulled <= touchSlop) return true;
                header.setVisibility(VISIBLE);
                header.setText(pulled > threshold ? "释放立即刷新" : "下拉可以刷新");
                return true;
            case MotionEvent.ACTION_UP:
                pulling = false;
                if (!refreshing && pulled > threshold && listener != null) {
                    refreshing = true;
                    header.setVisibility(VISIBLE);
                    header.setText("正在刷新…");
                    // The refresh runs on its own thread. The header stays visible, and new pulls
                    // are ignored, until finishRefreshing is called, however long that takes.
                    new Thread(listener::onRefresh, "refresh").start();
                } else if (!refreshing) {
                    // A release short of the threshold only hides the header again.
                    header.setVisibility(GONE);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
