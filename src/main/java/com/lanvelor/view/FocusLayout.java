/*
 * Draws a highlight rectangle around the focused view when this layout is registered as a global
 * focus change listener. Only FrameLayout targets get the highlight; focus moving to anything else
 * hides it and shrinks it to zero size. updateFocusRect places it at once from the target's
 * visible rectangle or, after setUseAnime(true), animates its position and size over 150 ms.
 * Either way the highlight reaches padding pixels past each edge of the target.
 */
package com.lanvelor.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.lanvelor.R;

public class FocusLayout  extends RelativeLayout implements ViewTreeObserver.OnGlobalFocusChangeListener {
    /**
     * The highlight itself, a plain View added as a child in init.
     */
    private View focusView;
    /**
     * The FrameLayout that last got focus; null when focus is elsewhere, which makes both
     * placement paths return early.
     */
    private View focusedView;
    private RelativeLayout.LayoutParams layoutParams;
    /**
     * Pixels the highlight extends past each edge, read from a dimension resource in init.
     */
    private int padding = 0;
    /**
     * Latest values from the width and height animators. Each animator writes both into the layout
     * params, so it reuses the other's newest value.
     */
    private int currentWidth;
    private int currentHeight;
    private boolean useAnime = false;

    public FocusLayout(Context context) {
        super(context);
        init(context);
    }

    public FocusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FocusLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Converts a rectangle from root-view coordinates to this layout's own by subtracting its
     * visible origin; a target at 300, 200 inside a layout at 100, 50 becomes 200, 150.
     */
    private void toLocalRect(Rect rect) {
        Rect superRect = new Rect();
        getGlobalVisibleRect(superRect);

        rect.left -= superRect.left;
        rect.right -= superRect.left;
        rect.top -= superRect.top;
        rect.bottom -= superRect.top;
    }

    /**
     * extraWidth and extraHeight add to the width and height, and reveal == -1 allows a hidden
     * highlight to be shown again.
     * Target size is the view plus extras plus padding on both sides. For example, a 100 px wide
     * view with 0 extra and 8 padding gives a 116 px highlight starting 8 px to the left.
     */
    private void animateToView(View target, int extraWidth, int extraHeight, int reveal) {
        if (focusedView == null) {
            return;
        }

        // Start and end points are both read with getLocationOnScreen.
        int[] startLocation = new int[2];
        focusView.getLocationOnScreen(startLocation);
        int startX = startLocation[0];
        int startY = startLocation[1];
        int startWidth = focusView.getWidth();
        int startHeight = focusView.getHeight();

        int[] endLocation = new int[2];
        target.getLocationOnScreen(endLocation);
        int targetX = endLocation[0];
        int targetY = endLocation[1];

        int endWidth = target.getWidth() + extraWidth + padding * 2;
        int endHeight = target.getHeight() + extraHeight + padding * 2;

        // Extras are split evenly on both sides: an extraWidth of 20 moves the left edge 10 px
        // further left, plus the padding.
        int endX = targetX - extraWidth / 2 - padding;
        int endY = targetY - extraHeight / 2 - padding;

        if (reveal == -1 && focusView.getVisibility() == GONE) {
            focusView.setVisibility(View.VISIBLE);
        }

        AnimatorSet set = new AnimatorSet();
        ObjectAnimator xAnimator = ObjectAnimator.ofFloat(focusView, "x",startX, endX);
        // On end or cancel, a GONE highlight is made visible, so an interrupted move still leaves
        // it shown.
        xAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (focusView.getVisibility() == GONE) {
                    focusView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (focusView.getVisibility() == GONE) {
                    focusView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        ObjectAnimator yAnimator = ObjectAnimator.ofFloat(focusView, "y",startY, endY);
        // The update listeners turn each animated value into layout params, writing width and
        // height together.
        ValueAnimator wAnimator = ObjectAnimator.ofFloat(focusView, "width", startWidth, endWidth);
        wAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float wv = (float) animation.getAnimatedValue();
                currentWidth = (int)wv;

                ViewGroup.LayoutParams lp = focusView.getLayoutParams();
                lp.width = currentWidth;
                lp.height = currentHeight;
                focusView.setLayoutParams(lp);
            }
        });

        ValueAnimator hAnimator = ObjectAnimator.ofFloat(focusView, "height", startHeight, endHeight);
        hAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float hv = (float) animation.getAnimatedValue();
                currentHeight = (int)hv;

                ViewGroup.LayoutParams lp = focusView.getLayoutParams();
                lp.width = currentWidth;
                lp.height = currentHeight;
                focusView.setLayoutParams(lp);
            }
        });

        set.playTogether(xAnimator, yAnimator, wAnimator, hAnimator);
        set.setDuration(150);
        set.start();
    }

    private void init(Context context) {
        // Padding is read before any placement, since both paths use it.
        padding = getContext().getResources().getDimensionPixelSize(R.dimen.tv_focus_scale_value);

        // Zero size until focus first lands on a FrameLayout.
        layoutParams = new LayoutParams(0, 0);

        focusView = new View(context);
        focusView.setBackgroundResource(R.drawable.layer_rectangle_in_gradient);

        addView(focusView, layoutParams);
    }

    /**
     * Places the highlight without animation around the focused view's visible rectangle, so a
     * partly clipped view is framed around its visible part only.
     */
    private void layoutAroundFocused() {
        if (focusedView == null) {
            return;
        }

        try {
            Rect rect = new Rect();
            focusedView.getGlobalVisibleRect(rect);
            toLocalRect(rect);
            layoutFocusRect(rect.left - padding, rect.top - padding, rect.right + padding, rect.bottom + padding);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public void moveToFocused() {
        animateToView(focusedView, 0, 0, -1);
    }

    public void updateFocusRect() {
        if (useAnime) {
            moveToFocused();
        } else {
            layoutAroundFocused();
        }
    }

    /**
     * Writes the bounds into the layout params, which later layout passes keep, and calls layout
     * so the highlight moves before the next pass.
     */
    protected void layoutFocusRect(int left, int top, int right, int bottom) {
        layoutParams.width = (right - left);
        layoutParams.height = (bottom - top);
        layoutParams.leftMargin = (left);
        layoutParams.topMargin = (top);
        focusView.layout(left, top, right, bottom);
    }

    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        // Only FrameLayout views get the highlight; focus landing on a plain TextView hides it.
        if (newFocus instanceof FrameLayout) {
            focusView.setVisibility(View.VISIBLE);
            focusedView = newFocus;
            updateFocusRect();
        } else {
            focusedView = null;
            // Fresh zero-size params replace the kept ones, and layoutFocusRect writes into these
            // from then on.
            focusView.setLayoutParams(layoutParams = new LayoutParams(0, 0));
            focusView.setVisibility(View.INVISIBLE);
        }
    }

    public void setUseAnime(boolean useAnime) {
        this.useAnime = useAnime;
    }
}
