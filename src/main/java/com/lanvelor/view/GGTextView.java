/*
 * Draws the view's own text by hand, shifted left by a scroll offset, so the text can run as a
 * looping marquee. startScroll, stopScroll and onClick only flip the scrolling flag and
 * invalidate. onDraw does all the moving: while scrolling is on it adds two pixels to the offset
 * each frame and invalidates itself again, so it is called repeatedly. The offset and the flag are
 * kept across state saves through SavedState, which onSaveInstanceState fills and
 * onRestoreInstanceState reads back.
 */
package com.lanvelor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class GGTextView extends TextView implements View.OnClickListener {
    /**
     * Value the offset jumps back to once it passes the text width. It stays 0 here, so each loop
     * starts again with the text at its origin.
     */
    private float startX = 0;
    private float scrollOffset = 0;
    private float baselineY = 0;
    private float originX = 0;
    /**
     * Pixel width of the current text, measured again on every draw, so a text change alters the
     * loop length from the next frame on.
     */
    private float maxOffset = 0;
    /**
     * Read by onDraw on each frame. Assigning it directly does not redraw; the change shows on the
     * next invalidate.
     */
    public boolean scrolling = false;
    private Paint paint = null;
    private String text = "";
    public GGTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public void startScroll() {
        scrolling = true;
        invalidate();
    }
    public void stopScroll() {
        scrolling = false;
        invalidate();
    }
    @Override
    public void onClick(View view) {
        if (scrolling) stopScroll();
        else startScroll();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The view's own text is drawn with its paint, colour and baseline; one scroll loop runs
        // the width of the text.
        text = getText().toString();
        paint = getPaint();
        paint.setColor(getCurrentTextColor());
        baselineY = getBaseline();
        // Example: text measuring 120 px at 2 px per frame wraps when the offset reaches 122,
        // after 61 scrolling frames. By then the text has slid fully past its left edge before it
        // restarts.
        maxOffset = paint.measureText(text);
        // Drawn before the scrolling check, so a stopped view still shows its text, frozen at the
        // last offset.
        canvas.drawText(text, originX - scrollOffset, baselineY, paint);
        if (!scrolling) {
            return;
        }
        scrollOffset += getSpeed();
        if (scrollOffset > maxOffset) {
            scrollOffset = startX;
        }
        // Invalidating from inside onDraw schedules the next frame. The early return above is the
        // only thing that ends this loop.
        invalidate();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

    public static class SavedState extends BaseSavedState {
        public boolean scrolling = false;
        public float scrollOffset = 0;
        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            // The flag is written as a one-element boolean array. The Parcel constructor must read
            // the same shape, and read it before the float.
            out.writeBooleanArray(new boolean[] { scrolling });
            out.writeFloat(scrollOffset);
        }
        //必须有
        public static final Creator<SavedState> CREATOR =  new Creator<SavedState>()
        {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }
            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
        SavedState(Parcelable superState) {
            super(superState);
        }
        //反序列化
        private SavedState(Parcel in) {
            super(in);
            // Reads the fields in exactly the order writeToParcel wrote them: the boolean array
            // first, then the offset.
            boolean[] values = new boolean[1];
            in.readBooleanArray(values);
            scrolling = values[0];
            scrollOffset = in.readFloat();
        }
    }
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState))
        {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState ss = (SavedState) state;
        // The super state is handed on so TextView restores its own state before the scroll fields
        // are set.
        super.onRestoreInstanceState(ss.getSuperState());
        //恢复现场
        scrollOffset = ss.scrollOffset;
        // Restoring scrolling as true does not invalidate by itself; the marquee resumes at the
        // next draw.
        scrolling = ss.scrolling;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        //调用父类的实现，将自己的视图交给父类处理保存
        Parcelable p = super.onSaveInstanceState();
        SavedState savedState = new SavedState(p);
        //储存需要保存的数据
        savedState.scrollOffset = scrollOffset;
        savedState.scrolling = scrolling;
        return savedState;
    }

    /**
     * Pixels added to the offset per drawn frame. It is static, so every instance moves at the
     * same speed.
     */
    public static int getSpeed() {
        return 2;
    }

    /**
     * Reports this view as focused at all times, whatever its real focus state.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
