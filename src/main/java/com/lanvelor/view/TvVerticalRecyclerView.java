/*
 * A RecyclerView for vertical D-pad lists. After the default dispatch, up or down moves focus to
 * the nearest focusable view. When there is none, the list scrolls one row, which is the first
 * child's height plus the horizontal_marigin dimension, and retries the focus search after 20 ms.
 * Up at the top edge returns the default result instead. getChildDrawingOrder moves the focused
 * child to the last drawing slot so it paints over its neighbors. A scroll listener records the
 * latest scroll state.
 */
package com.lanvelor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.core.listener.OnInterceptListener;

import com.lanvelor.R;

public class TvVerticalRecyclerView extends RecyclerView {
    private String logTag = "FocusRecyclerView";

    private int scrollState;
    /**
     * The focused child's index among the attached children. It is recomputed on every
     * getChildDrawingOrder call.
     */
    private int focusedChildIndex;

    public TvVerticalRecyclerView(Context context) {
        super(context);
        initScrollListener();
    }

    public TvVerticalRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScrollListener();
    }

    private void initScrollListener() {
        this.addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                TvVerticalRecyclerView.this.scrollState = newState;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Returns the adapter position of the first attached child, or 0 when no child is attached.
     */
    public int getFirstVisiblePosition() {
        if (this.getChildCount() == 0) {
            return 0;
        } else {
            return this.getChildAdapterPosition(this.getChildAt(0));
        }
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled = super.dispatchKeyEvent(event);
        // When no descendant has focus, the default dispatch result is returned as is.
        final View focusedChild = this.findFocus();
        if (focusedChild == null) {
            return handled;
        }

        int nextVerticalFocusFinderOffset = 0;
        int keyHeight = 0;
        int keyWidth = 0;
        if (this.getChildCount() > 0) {
            View aChild = this.getChildAt(0);
            // A row step is the child's height plus the margin, truncated to int. For example, a
            // 200 px child with a 12.5 px margin gives 212.
            keyHeight = aChild.getHeight() + (int) getResources().getDimension(R.dimen.horizontal_marigin);
            keyWidth = aChild.getWidth();
            nextVerticalFocusFinderOffset = (int) getResources().getDimension(R.dimen.horizontal_marigin);
        }
        // Key-up events skip the switch, which only handles key-down; one left unhandled, such as
        // back, goes on to the activity.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            return handled;
        }

        View nextFocus;
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_UP:
                nextFocus = FocusFinder.getInstance().findNextFocus(this, focusedChild, FOCUS_UP);
                Log.i(logTag, "upView is null:" + (nextFocus == null));
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    return true;
                }
                Log.e(logTag, "tvrecyclerview KEYCODE_DPAD_UP: " + nextFocus);
                if (nextFocus != null) {
                    nextFocus.requestFocus();
                } else {
                    // At the top, canScrollVertically(-1) is false and the default result is
                    // returned, so the key can move focus out of the list.
                    if (this.canScrollVertically(-1)) {
                        this.smoothScrollBy(0, -keyHeight);
                        // The search from the same focused child is retried once the scroll has
                        // had 20 ms to lay out new rows.
                        this.postDelayed(new Runnable() {
                            public void run() {
                                View nextfocus = FocusFinder.getInstance().findNextFocus(TvVerticalRecyclerView.this, focusedChild, FOCUS_UP);
                                if (nextfocus != null) {
                                    nextfocus.requestFocus();
                                }
                            }
                        }, 20L);
                    } else {
                        return handled;
                    }
                }

                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                nextFocus = FocusFinder.getInstance().findNextFocus(this, focusedChild, FOCUS_DOWN);
                Log.i(logTag, " downView is null:" + (nextFocus == null));
                if (nextFocus != null) {
                    nextFocus.requestFocus();
                } else {
                    // Down scrolls without an edge check, and the delayed retry simply finds
                    // nothing at the bottom.
                    this.smoothScrollBy(0, keyHeight);
                    this.postDelayed(new Runnable() {
                        public void run() {
                            View nextfocus = FocusFinder.getInstance().findNextFocus(TvVerticalRecyclerView.this, focusedChild, FOCUS_DOWN);
                            if (nextfocus != null) {
                                nextfocus.requestFocus();
                            }
                        }
                    }, 20L);
                }

                return true;
        }

        return handled;
    }

    /**
     * Android consults this only when child drawing order is enabled. It swaps the focused slot
     * with the last slot. For example, with 5 children and focus at index 1, position 4 returns 1
     * and position 1 returns 4, so the focused child is drawn last, on top.
     */
    protected int getChildDrawingOrder(int childCount, int drawingPosition) {
        View focusedChild = this.getFocusedChild();
        if (focusedChild != null) {
            // The adapter position minus the first visible position gives the focused child's
            // index among the attached children. A negative result leaves the order unchanged.
            this.focusedChildIndex = this.getChildAdapterPosition(focusedChild) - this.getFirstVisiblePosition();
            if (this.focusedChildIndex < 0) {
                return drawingPosition;
            }

            if (drawingPosition == childCount - 1) {
                // The index is clamped so the last slot stays in range. For example, with 5
                // children and a computed index of 7, position 4 returns 4 and no other position
                // matches 7, so the order is still a permutation.
                if (this.focusedChildIndex > drawingPosition) {
                    this.focusedChildIndex = drawingPosition;
                }

                return this.focusedChildIndex;
            }

            if (drawingPosition == this.focusedChildIndex) {
                return childCount - 1;
            }
        }

        return drawingPosition;
    }

    /**
     * Returns 0 when nothing is focused, the same value as the first item.
     */
    public int getCurFocusViewIndex() {
        View view = this.findFocus();
        return view == null ? 0 : this.getChildLayoutPosition(view);
    }

    public int getScrollState() {
        return this.scrollState;
    }

    public void setOnInterceptListener(OnInterceptListener interceptListener) {

    }
}
