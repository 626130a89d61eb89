/*
 * Horizontal scroll view that passes each change in its scroll position on to one optional
 * listener.
 */
package com.lanvelor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class MyScrollView extends HorizontalScrollView {
    private OnScrollViewListener scrollListener;

    public void setOnScrollViewListener(OnScrollViewListener listener) {
        this.scrollListener = listener;
    }

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            // Called after the superclass has handled the change, with the new and old offsets in
            // pixels. Without a listener it only scrolls.
            scrollListener.onScroll(l, t, oldl, oldt);
        }
    }

    public interface OnScrollViewListener {
        void onScroll(int x, int y, int oldX, int oldY);
    }
}
