/*
 * Watches touches on their way to the list. onInterceptTouchEvent passes each event to pulled and
 * takes the gesture once a refresh starts; onTouchEvent keeps feeding pulled after that. downY is
 * reset on every press, and a move beyond the touch slop is checked against the list's edges. A
 * single refreshing flag guards both directions.
 */
package com.beltebex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;

/**
 * A vertical LinearLayout around a list: a pull down while the list shows its first row calls the
 * header listener, a pull up while it shows its last row the footer listener. Neither is called
 * again until onHeaderRefreshComplete or onFooterRefreshComplete ends that refresh.
 */
public class PullToRefreshView extends LinearLayout {
    private OnHeaderRefreshListener mOnHeaderRefreshListener;
    private OnFooterRefreshListener mOnFooterRefreshListener;
    private boolean refreshing;
    private float downY;

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return pulled(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        pulled(e);
        // Returning true keeps the rest of the gesture arriving here.
        return true;
    }

    /**
     * True when this move starts a refresh.
     */
    private boolean pulled(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            downY = e.getY();
        }
        // Only moves can start a refresh; down, up and cancel always give false.
        if (e.getAction() != MotionEvent.ACTION_MOVE || refreshing) {
            return false;
        }
        // The first child must be an AdapterView, or this cast throws.
        AdapterView<?> list = (AdapterView<?>) getChildAt(0);
        // Example: a press at y 200 and a move to 500 give dy 300, past the scaled touch slop, so
        // it counts as a pull down.
        float dy = e.getY() - downY;
        int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        if (dy > slop && mOnHeaderRefreshListener != null && list.getFirstVisiblePosition() == 0
                && (list.getChildCount() == 0 || list.getChildAt(0).getTop() >= 0)) {
            refreshing = true;
            mOnHeaderRefreshListener.onHeaderRefresh(this);
        } else if (dy < -slop && mOnFooterRefreshListener != null
                && list.getLastVisiblePosition() == list.getCount() - 1) {
            refreshing = true;
            mOnFooterRefreshListener.onFooterRefresh(this);
        }
        return refreshing;
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener headerRefreshListener) {
        mOnHeaderRefreshListener = headerRefreshListener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener footerRefreshListener) {
        mOnFooterRefreshListener = footerRefreshListener;
    }

    public void onHeaderRefreshComplete() {
        refreshing = false;
    }

    public void onFooterRefreshComplete() {
        refreshing = false;
    }
}
