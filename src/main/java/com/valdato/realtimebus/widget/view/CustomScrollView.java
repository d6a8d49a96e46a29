/*
 * Checks each horizontal scroll change against the edges of the first child and tells the listener
 * when either edge is reached.
 */
package com.valdato.realtimebus.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * 横向滚动条：滚到最左或最右时回调 OnScrollChangeListener
 */
public class CustomScrollView extends HorizontalScrollView {
    private OnScrollChangeListener mListener;

    public interface OnScrollChangeListener {
        void onScrollToStart();

        void onScrollToEnd();
    }

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Nothing is reported when there is no listener or no child to measure.
        if (mListener == null || getChildCount() == 0) return;
        View child = getChildAt(0);
        if (l <= 0) {
            mListener.onScrollToStart();
        } else if (l + getWidth() >= child.getMeasuredWidth()) {
            mListener.onScrollToEnd();
        }
    }
}
