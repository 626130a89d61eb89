/*
 * VideoView that takes the size its parent offers rather than fitting the video's aspect ratio.
 */
package com.lanvelor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class MyViedeoView extends VideoView {

    public MyViedeoView(Context context) {
        super(context);
    }

    public MyViedeoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyViedeoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * With a default of 0, an UNSPECIFIED spec measures as 0, while AT_MOST and EXACTLY specs
     * yield their full size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Take the size offered by the parent, regardless of the video size
        setMeasuredDimension(MyViedeoView.getDefaultSize(0, widthMeasureSpec),
                MyViedeoView.getDefaultSize(0, heightMeasureSpec));
    }
}
