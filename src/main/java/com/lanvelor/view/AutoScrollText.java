/*
 * A TextView whose isFocused always returns true, so behaviour the platform ties to focus, such as
 * marquee scrolling of ellipsized text, runs even while another view holds input focus.
 */
package com.lanvelor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AutoScrollText extends TextView {
    public AutoScrollText(Context context) {
        this(context, null);
    }
    public AutoScrollText(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }
    public AutoScrollText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 由于自定义的textView依然没有焦点，所以重写此方法。
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
