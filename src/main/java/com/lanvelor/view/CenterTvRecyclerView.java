/*
 * Moves focus between items itself on D-pad presses, using FocusFinder, and scrolls a newly
 * focused item towards the vertical centre. When nothing focusable lies above or below but more
 * content exists, it scrolls eight item heights and retries the focus search 40 ms later. The
 * focused child is drawn last so it overlaps its neighbours, and requestChildRectangleOnScreen
 * scrolls only as far as needed to show a requested rectangle. Only view geometry and adapter
 * positions are used, so linear and grid layout managers both work.
 */
package com.lanvelor.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.digi.catsambe.R;

/**
 * 电视端使得焦点稳定在中央布局，适用直系布局和网格布局
 */
public class CenterTvRecyclerView extends RecyclerView {
    public CenterTvRecyclerView(@NonNull Context context) {
        this(context,null);
    }

    public CenterTvRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,-1);
    }

    public CenterTvRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {

        super(context, attrs,defStyleAttr);
        init(context,attrs,defStyleAttr);
    }

    /**
     * Index among the current children of the focused item, recomputed on every
     * getChildDrawingOrder call and not read anywhere else.
     */
    private int focusedChildIndex;

    private void init(Context context, AttributeSet attrs, int defStyle) {
        configureView();
    }
    private void configureView(){
        //子View无法获取焦点时才由自身获取
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        setHasFixedSize(true);
        setWillNotDraw(true);

        setOverScrollMode(View.OVER_SCROLL_NEVER);

        setChildrenDrawingOrderEnabled(true);
        setClipChildren(false);
        setClipToPadding(false);
        setClickable(false);

        setFocusable(true);
        setFocusableInTouchMode(true);

        setItemAnimator(null);
    }

    /* 计算不含padding区域的高度 */
    private int getFreeHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    /* 计算不含padding区域的宽度 */
    private int getFreeWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }
    /**
     * 移动焦点时重定位布局至中心
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Key releases of Back, Left and Right go straight to the default dispatch, skipping the
        // focus handling below and the blanket consumption of other releases.
        if (event.getAction() == KeyEvent.ACTION_UP &&(event.getKeyCode() == KeyEvent.KEYCODE_BACK||event.getKeyCode()==KeyEvent.KEYCODE_DPAD_LEFT
                ||event.getKeyCode()==KeyEvent.KEYCODE_DPAD_RIGHT))
            return super.dispatchKeyEvent(event);

        // Children get the event first; getFocusedChild then returns the direct child that
        // contains focus, or null when focus lies outside this list.
        boolean handled = super.dispatchKeyEvent(event);
        //获取本层次中当前聚焦布局的焦点，适用于系列集数
        final View focusView = getFocusedChild();
        if (focusView == null){
            return handled;
        }

        // Every other key release is consumed once an item holds focus, so only key presses move
        // focus.
        if (event.getAction() == KeyEvent.ACTION_UP){
            return true;
        }
        View nextFocus;
        switch (event.getKeyCode()){
            case KeyEvent.KEYCODE_DPAD_DOWN:
                //向下找到下方item布局
                nextFocus= FocusFinder.getInstance().findNextFocus(this,focusView,View.FOCUS_DOWN);
                // The scroll distance is the gap between the next item's centre and this view's
                // centre: for a 1000 px tall list and an item with top 600 and height 200, dy is
                // 700 - 500 = 200, which moves the item up to the middle.
                if (nextFocus!=null){
                    //移动焦点
                    nextFocus.requestFocus();
                    //焦点居中
                    int dy=nextFocus.getTop()+nextFocus.getHeight()/2-getHeight()/2;
                    smoothScrollBy(0, dy);
                    return true;
                }else if (canScrollVertically(1)){
                    // Nothing focusable lies below among the laid-out items, yet more content
                    // exists, so the list scrolls eight item heights to bring new rows in.
                    smoothScrollBy(0,(int)(8*getResources().getDimension(R.dimen.item_height)));
                    Log.e("TvRecyclerView","smoothY="+(int)(8*getResources().getDimension(R.dimen.item_height)));
                    //滚动后延迟重新查找焦点
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Runs 40 ms later, giving the scroll time to bring in new rows, and
                            // searches again from the item that had focus when the key was
                            // pressed.
                            View nextFocus= FocusFinder.getInstance().findNextFocus(CenterTvRecyclerView.this,focusView,FOCUS_DOWN);
                            if (nextFocus!=null){
                                nextFocus.requestFocus();
                            }
                        }
                    },40);
                    return true;

                }
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                nextFocus= FocusFinder.getInstance().findNextFocus(this,focusView,FOCUS_UP);
                Log.i("TvRecyclerView","upView is null:"+(nextFocus==null));
                if (nextFocus!=null){
                    nextFocus.requestFocus();
                    // Same centring rule written from the bottom edge: bottom 300 and height 200
                    // give a centre of 200, so with a 1000 px list dy is -(500 - 200) = -300,
                    // moving the content down.
                    int dy=-( getHeight()/2-(nextFocus.getBottom()-nextFocus.getHeight()/2));
                    smoothScrollBy(0, dy);
                    return  true;
                }else if (canScrollVertically(-1)){
                    // Mirror of the downward page scroll: eight item heights towards the start,
                    // then a delayed focus retry upward.
                    smoothScrollBy(0,(int)(8*getResources().getDimension(R.dimen.item_height))*(-1));
                    Log.e("TvRecyclerView","smoothY="+(int)(8*getResources().getDimension(R.dimen.item_height))*(-1));
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            View nextFocus= FocusFinder.getInstance().findNextFocus(CenterTvRecyclerView.this,focusView,FOCUS_UP);
                            if (nextFocus!=null){
                                nextFocus.requestFocus();
                            }
                        }
                    },40);
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:

                nextFocus= FocusFinder.getInstance().findNextFocus(this,focusView,FOCUS_LEFT);
                Log.i("TvRecyclerView","leftView is null:"+(nextFocus==null));
                if (nextFocus!=null){
                    nextFocus.requestFocus();
                    return true;
                }else{
                    // Returning false leaves the key unhandled by this view, so an enclosing view
                    // can move focus out of the list sideways.
                    return false;

                }
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                nextFocus= FocusFinder.getInstance().findNextFocus(this,focusView,FOCUS_RIGHT);
                if (nextFocus!=null){
                    nextFocus.requestFocus();
                    return true;
                }else{
                    return false;

                }


        }
        // Other keys, and Up or Down with nothing to move to or scroll, report whatever the
        // children's dispatch returned.
        return handled;
    }
    /**
     * 让获取焦点的子项最后绘制，使其显示在最上层。
     */
    @Override
    protected int getChildDrawingOrder(int childCount, int position) {
        View focusedChild = getFocusedChild();
        if (focusedChild != null){
            // Subtracting the first visible adapter position turns the adapter position into a
            // child index, assuming the children are in adapter order.
            focusedChildIndex = getChildAdapterPosition(focusedChild) - getFirstVisiblePosition();
            if (focusedChildIndex < 0) {
                return position;
            }
            else if (position == childCount - 1) {
                // The focused child swaps places with the last drawing slot: with 5 children and
                // the focused one at index 2, the order becomes 0, 1, 4, 3, 2, so it is drawn on
                // top. The clamp keeps the index within the child count.
                if (focusedChildIndex > position) {
                    focusedChildIndex = position;
                }
                return focusedChildIndex;
            }
            else if (position == focusedChildIndex) {
                return childCount - 1;
            }
        }
        return position;
    }

    public int getFirstVisiblePosition() {
        // Adapter position of the first child, or 0 for an empty list; used above to turn adapter
        // positions into child indexes.
        return getChildCount() == 0 ? 0 : getChildAdapterPosition(getChildAt(0));
    }


    public int getLastVisiblePosition() {
        int childCount = getChildCount();
        return childCount == 0 ? 0 : getChildAdapterPosition(getChildAt(childCount - 1));
    }
    @Override
    public boolean hasFocus() {
   return super.hasFocus();
    }
    @Override
    public int getBaseline() {
        return -1;
    }
    /**
     * Android 4.4 (API 19) 上自身持有焦点时不视为触摸模式。
     */
    @Override
    public boolean isInTouchMode() {
        // On API 19 only, the view reports touch mode whenever it holds no focus and otherwise
        // defers to the platform value.
        if (Build.VERSION.SDK_INT == 19) {
            return !hasFocus() || super.isInTouchMode();
        }
        return super.isInTouchMode();
    }
    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
    }
    /**
     * 提供外联方居中重载，便于焦点移动居中
     * @param immediate immediate立即达到目的，而smoothScrollBy在适当的时间到达目的，而非立即
     */
    @Override
    public boolean requestChildRectangleOnScreen(View child, Rect rect, boolean immediate) {
        final int parentLeft = getPaddingLeft();
        final int parentRight = getWidth() - getPaddingRight();
        // 父View顶部的坐标
        final int parentTop = getPaddingTop();
        //父View底部的坐标
        final int parentBottom = getHeight() - getPaddingBottom();
        final int childLeft = child.getLeft() + rect.left ;
        final int childTop = child.getTop() + rect.top ;
        final int childRight = childLeft + rect.width();
        final int childBottom = childTop + rect.height();

        // Each offset is zero when that edge is already inside the padded area, and otherwise the
        // signed distance it sticks out: negative for left and top, positive for right and bottom.
        final int offScreenLeft = Math.min(0, childLeft - parentLeft);
        final int offScreenRight = Math.max(0, childRight - parentRight);
        final int offScreenTop = Math.min(0, childTop - parentTop);
        final int offScreenBottom = Math.max(0, childBottom - parentBottom);
        // Favor the "start" layout direction over the end when bringing
        // one side or the other
        // into view. This matches ScrollView behavior.
        final boolean canScrollHorizontal = getLayoutManager().canScrollHorizontally();
        final boolean canScrollVertical = getLayoutManager().canScrollVertically();

        int dx = 0;
        if ( canScrollHorizontal ) {
            if (ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL) {
                dx = offScreenRight != 0 ? offScreenRight
                        : Math.max(offScreenLeft, childRight - parentRight);
            } else {
                dx = offScreenLeft != 0 ? offScreenLeft
                        : Math.min(childLeft - parentLeft, offScreenRight);
            }
        }

        int dy = 0;
        // A child whose top is hidden scrolls by exactly that overflow; otherwise the list scrolls
        // just enough to show the child's bottom, but never past its top. With parentTop 0 and
        // parentBottom 500, a child spanning 450 to 550 gives dy = min(450, 50) = 50.
        if(canScrollVertical){
            dy=offScreenTop!=0?offScreenTop
                    :Math.min(childTop-parentTop,offScreenBottom);
        }

        if (dx != 0 || dy != 0) {
            if (immediate) {
                scrollBy(dx, dy);
            }else{
                smoothScrollBy(dx, dy);
            }
            postInvalidate();

            return true;
        }

        // False means the rectangle was already fully visible and nothing scrolled.
        return false;
    }

    /**
     * 焦点请求回调，不是自身焦点。
     */
    @Override
    public void requestChildFocus(View focused, View child) {
        super.requestChildFocus(focused, child);
    }
    @Override
    protected void onDetachedFromWindow() {
        if (getLayoutManager() != null)
            super.onDetachedFromWindow();
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return super.onInterceptTouchEvent(e);
    }
    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }
}
