/*
 * Shows a loading animation in which two ring images slide toward each other and back in an
 * endless 1.5-second loop. The left image's width is only known after layout, so a one-time
 * global-layout listener records it and starts both animators. hide cancels the animators and
 * clears them. show starts new ones only once that width is known and the animators have been
 * cleared.
 */
package com.lanvelor.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanvelor.R;

public class LoadingView extends LinearLayout {

    private ImageView leftImage, rightImage;
    /**
     * Stays 0 until the first layout pass. show uses a value above 0 to tell that the layout
     * listener has already run.
     */
    private int imageWidth;
    private ObjectAnimator leftAnimator, rightAnimator;

    public LoadingView(Context context) {
        super(context);
        initView(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.activity_loading_screen_layout, this);
        leftImage = view.findViewById(R.id.ring_left_iv);
        leftImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Remove the listener immediately to avoid duplicate calls when the view hierarchy changes
                leftImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                imageWidth = leftImage.getWidth();
                startAnimators();
            }
        });
        rightImage = view.findViewById(R.id.ring_right_iv);
    }

    private void startAnimators() {
        RelativeLayout layout = findViewById(R.id.ll_anim_layout);
        // Uses the width declared in the layout params, so the container needs a fixed pixel width
        // for the travel distance to make sense.
        int containerWidth = layout.getLayoutParams().width;

        // Example: a 300 px container and a 60 px image move the left ring 0 → 240 → 0 px, while
        // the right ring mirrors it 0 → −240 → 0.
        leftAnimator = ObjectAnimator.ofFloat(
                leftImage, "translationX", 0f, containerWidth - imageWidth, 0f);
        leftAnimator.setDuration(1500);
        leftAnimator.setInterpolator(new LinearInterpolator());
        // Repeats without end; only cancelAnimators stops it.
        leftAnimator.setRepeatCount(ValueAnimator.INFINITE);
        leftAnimator.start();

        rightAnimator = ObjectAnimator.ofFloat(
                rightImage, "translationX", 0f, -(containerWidth - imageWidth), 0f);
        rightAnimator.setDuration(1500);
        rightAnimator.setInterpolator(new LinearInterpolator());
        rightAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rightAnimator.start();
    }

    private void cancelAnimators() {
        // Each field is set back to null so show sees the animators as stopped and builds new
        // ones.
        if (leftAnimator != null && leftAnimator.isRunning()) {
            leftAnimator.cancel();
            leftAnimator = null;
        }
        if (rightAnimator != null && rightAnimator.isRunning()) {
            rightAnimator.cancel();
            rightAnimator = null;
        }
    }

    public void setLoadingText(String text) {

    }

    /**
     * Shows the view and restarts the animators that hide stopped; before the first layout the
     * layout listener starts them.
     */
    public void show(String text) {
        setVisibility(VISIBLE);
        setLoadingText(text);
        if (imageWidth > 0 && leftAnimator == null) {
            startAnimators();
        }
    }

    public void hide() {
        setVisibility(GONE);
        cancelAnimators();
    }
}
