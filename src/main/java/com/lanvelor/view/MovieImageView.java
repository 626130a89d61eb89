/*
 * Image view whose height follows its width at a fixed ratio of 1.5, giving a portrait,
 * poster-shaped frame.
 */
package com.lanvelor.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class MovieImageView extends AppCompatImageView {

    private float ratio = 1.5f; // Height-to-width ratio

    public MovieImageView(Context context) {
        super(context);
    }

    public MovieImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MovieImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        // Example: width 200 gives height 300, and width 201 gives 301 after the cast truncates
        // 301.5. The parent's height spec is ignored, and both sizes are forced to EXACTLY.
        int h = (int) (w * ratio);
        super.onMeasure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
    }

}
