/*
 * A Leanback vertical grid that takes over the up and down D-pad keys. An optional intercept
 * listener sees each key event first, and then the default dispatch runs. If a child still holds
 * focus, up or down moves focus to the nearest focusable view in that direction. When there is
 * none, the grid scrolls by one first-child height without moving focus. A scroll listener records
 * the latest scroll state for callers.
 */
package com.lanvelor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;

import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;

import app.core.listener.OnInterceptListener;

public class TvEpgRecyclerView extends VerticalGridView {
    private String logTag = "FocusRecyclerView";
    /**
     * Holds the last state passed to onScrollStateChanged. It is 0, which is RecyclerView's idle
     * constant, until the first change.
     */
    private int scrollState;

    private OnInterceptListener interceptListener;

    public TvEpgRecyclerView(Context context) {
        super(context);
        initScrollListener();
    }

    public TvEpgRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScrollListener();
    }

    private void initScrollListener() {
        this.addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                TvEpgRecyclerView.this.scrollState = newState;
            }
        });
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        // A listener that returns true consumes the event entirely, so neither the grid nor the
        // focus logic below sees it.
        if (this.interceptListener != null && this.interceptListener.onIntercept(event)) {
            return true;
        }
        // The default dispatch always runs first. Its result is returned only when nothing is
        // focused or the key is neither up nor down.
        boolean handled = super.dispatchKeyEvent(event);
        View focusedChild = this.findFocus();
        if (focusedChild == null) {
            return handled;
        }
        // The step size is taken from the first attached child, so every row is treated as having
        // its height. With no children it stays 0 and the fallback scroll moves nothing.
        int keyHeight = 0;
        int keyWidth = 0;
        if (this.getChildCount() > 0) {
            View childView = this.getChildAt(0);
            keyHeight = childView.getHeight();
            keyWidth = childView.getWidth();
        }
        // Key-up events are reported as handled here, so the switch below acts only on key-down.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            return true;
        }

        View nextFocus;
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_UP:
                nextFocus = FocusFinder.getInstance().findNextFocus(this, focusedChild, FOCUS_UP);
                Log.i(logTag, "upView is null:" + (nextFocus == null));
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    return true;
                }
                if (nextFocus != null) {
                    nextFocus.requestFocus();
                } else {
                    // With no focusable view above, the grid scrolls up one row so more rows get
                    // bound. Focus stays where it is until the next key press.
                    this.smoothScrollBy(0, -keyHeight);
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                nextFocus = FocusFinder.getInstance().findNextFocus(this, focusedChild, FOCUS_DOWN);
                Log.i(logTag, " downView is null:" + (nextFocus == null));
                if (nextFocus != null) {
                    nextFocus.requestFocus();
                } else {
                    this.smoothScrollBy(0, keyHeight);
                }
                // Up and down always report handled, whatever the default dispatch returned.
                return true;
        }
        return handled;
    }

    public int getScrollState() {
        return this.scrollState;
    }

    public void setOnInterceptListener(OnInterceptListener interceptListener) {
        this.interceptListener = interceptListener;
    }
}
