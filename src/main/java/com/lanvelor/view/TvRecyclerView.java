/*
 * A RecyclerView for D-pad navigation across all four directions. An optional intercept listener
 * sees each key first, and then the default dispatch runs. If a child is focused, the key moves
 * focus to the nearest focusable view in its direction. When there is none, the list scrolls by
 * one row, which is the first child's height plus the horizontal_marigin dimension, and retries
 * the focus search 20 ms later. Left with no target falls into the down handling. isAtRowStart
 * reads the focused position as a grid five items wide. A scroll listener records the latest
 * scroll state.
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

public class TvRecyclerView extends RecyclerView {
    private String logTag = "FocusRecyclerView";

    /**
     * Holds the last state passed to onScrollStateChanged. It is 0, which is RecyclerView's idle
     * constant, until the first change.
     */
    private  int scrollState;

    private OnInterceptListener interceptListener;

    public TvRecyclerView(Context context) {
        super(context);
        initScrollListener();
    }

    public TvRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScrollListener();
    }

    private void initScrollListener(){
        this.addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                scrollState = newState;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Treats rows as five items wide, so focused positions 0, 5, 10 and so on count as row starts.
     * With nothing focused, getCurFocusViewIndex gives 0, so this returns true.
     */
    public  boolean isAtRowStart(){
        try{
            int index = getCurFocusViewIndex();
            if(index%5 ==0){
                return true;
            }
            return false;
        }catch (Exception ex){
            return false;
        }
    }

    @Override
    public boolean dispatchKeyEvent(final KeyEvent event) {
        if(this.interceptListener!=null && this.interceptListener.onIntercept(event)) {
            return true;
        }
        // The default dispatch runs first. Its result is what falls through when nothing is
        // focused, on key-up, at the top edge, or for keys the switch does not handle.
        boolean handled = super.dispatchKeyEvent(event);

        final View focusedChild = this.findFocus();
        if(focusedChild == null){
            return handled;
        }

        int keyHeight = 0;
        int keyWidth = 0;
        if(this.getChildCount() > 0 ){
            View aChild = this.getChildAt(0);
            // A row step is the child's height plus the margin, truncated to int. For example, a
            // 200 px child with a 12.5 px margin gives 212.
            keyHeight = aChild.getHeight() + (int) getResources().getDimension(R.dimen.horizontal_marigin);
            keyWidth = aChild.getWidth();
        }
        // Key-up events skip the switch, which only handles key-down; one left unhandled, such as
        // back, goes on to the activity.
        if(event.getAction() == KeyEvent.ACTION_UP) return handled;

        View nextFocus = null;
        switch (event.getKeyCode()){
            case KeyEvent.KEYCODE_DPAD_UP:
                nextFocus = FocusFinder.getInstance().findNextFocus(this, focusedChild, FOCUS_UP);
                Log.i(logTag, "upView is null:" + (nextFocus == null));
                if(event.getAction() == KeyEvent.ACTION_UP) return true;
                Log.e(logTag, "tvrecyclerview KEYCODE_DPAD_UP: "+nextFocus);
                if (nextFocus != null) {
                    nextFocus.requestFocus();
                } else {
                    // At the top, canScrollVertically(-1) is false and the default result is
                    // returned, so the key can be handled outside the list.
                    if(this.canScrollVertically(-1)){
                        this.smoothScrollBy(0, -keyHeight);
                        // After the scroll starts, rows that were not laid out before may exist.
                        // The search from the same focused child is retried after 20 ms, and
                        // focusedChild is final so the Runnable can capture it.
                        this.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                View nextfocus = FocusFinder.getInstance().findNextFocus(TvRecyclerView.this, focusedChild, FOCUS_UP);
                                if(nextfocus != null){
                                    nextfocus.requestFocus();
                                }
                            }
                        }, 20);
                    }else{
                        return handled;
                    }
                }
                return true;
            // With no view to the left, there is no break, so execution falls into the down case.
            // Pressing left from the first column therefore searches downward or scrolls down.
            case KeyEvent.KEYCODE_DPAD_LEFT:
                Log.i(logTag, "KEYCODE_DPAD_LEFT");
                nextFocus = FocusFinder.getInstance().findNextFocus(this, focusedChild, FOCUS_LEFT);
                Log.i(logTag, "leftView is null:" + (nextFocus == null));
                if(event.getAction() == KeyEvent.ACTION_UP) return true;
                if(nextFocus != null){
                    nextFocus.requestFocus();
                    return true;
                }
                //左边没有可获得焦点的视图时，继续执行向下的逻辑
            case KeyEvent.KEYCODE_DPAD_DOWN:
                nextFocus = FocusFinder.getInstance().findNextFocus(this, focusedChild, FOCUS_DOWN);
                Log.i(logTag, " downView is null:" + (nextFocus == null));
                if(nextFocus != null){
                    nextFocus.requestFocus();
                }else{
                    // Unlike up, down scrolls without checking canScrollVertically first, and then
                    // retries the search 20 ms later.
                    this.smoothScrollBy(0, keyHeight);
                    this.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            View nextfocus = FocusFinder.getInstance().findNextFocus(TvRecyclerView.this, focusedChild, FOCUS_DOWN);
                            if(nextfocus != null){
                                nextfocus.requestFocus();
                            }
                        }
                    }, 20);
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                nextFocus = FocusFinder.getInstance().findNextFocus(this, focusedChild, FOCUS_RIGHT);
                Log.i(logTag, "rightView is null:" + (nextFocus == null));

                if(nextFocus != null){
                    nextFocus.requestFocus();
                }else{
                    // Right with no target scrolls sideways by one child width, with no delayed
                    // retry.
                    this.smoothScrollBy(keyWidth, 0);
                }
                return true;

        }
        return handled;
    }

    /**
     * Returns the layout position of the focused view, or 0 when nothing is focused, so "no focus"
     * and "first item" give the same result.
     */
    public int getCurFocusViewIndex() {
        View view = this.findFocus();
        if (view == null) {
            return 0;
        }
        return getChildLayoutPosition(view);
    }

    public  int getScrollState(){
        return this.scrollState;
    }

    public void setOnInterceptListener(OnInterceptListener interceptListener) {
        this.interceptListener = interceptListener;
    }
}
