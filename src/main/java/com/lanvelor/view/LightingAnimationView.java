/*
 * startLighting runs an 800 ms ValueAnimator from 0 to 1, and each update stores the fraction and
 * redraws. onDraw paints a slanted white gradient band whose position follows that fraction.
 * Calling startLighting again cancels a running sweep and starts over. The last update resets the
 * fraction to -1, so the band disappears once the sweep ends.
 */
package com.lanvelor.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * Light band that sweeps once across a poster when its card gains focus.
 */
public class LightingAnimationView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    /**
     * Band position from 0 (left of the view) to 1 (right of it); -1 when no sweep is running.
     */
    private float fraction = -1f;

    public LightingAnimationView(Context context) {
        super(context);
    }

    public LightingAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startLighting() {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(800);
        animator.addUpdateListener(animation -> {
            fraction = (float) animation.getAnimatedValue();
            // The final value 1 is turned into -1 at once, so the band is not left drawn at the
            // right edge.
            if (fraction >= 1f) {
                fraction = -1f;
            }
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (fraction < 0f || getWidth() == 0) {
            return;
        }
        float band = getWidth() / 3f;
        // Example: with a width of 300 the band is 100 wide, and its left edge runs from -100 at
        // fraction 0, through 100 at 0.5, to 300 at 1. The band thus enters and leaves fully
        // outside the view.
        float left = -band + fraction * (getWidth() + band);
        // The gradient runs from (left, 0) to (left + band, height / 4), so it is slanted. CLAMP
        // keeps the transparent end colours beyond it, so the full-view rect shows only the band.
        paint.setShader(new LinearGradient(left, 0, left + band, getHeight() / 4f,
                new int[]{0x00FFFFFF, 0x66FFFFFF, 0x00FFFFFF}, null, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
    }
}
