/*
 * Animates a view's height open or shut while rotating an arrow in step with it. Static wrappers
 * call a lazily created shared animator.
 */
package app.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class ViewAnimUtils {

    public static void collapse(View view, ImageView arrow, int height) {
        ViewAnimator.getInstance().collapse(view, arrow, height);
    }

    public static void expand(View view, ImageView arrow, int height) {
        ViewAnimator.getInstance().expand(view, arrow, height);
    }

    public static class ViewAnimator {
        private static ViewAnimator instance;

        public static ViewAnimator getInstance() {
            if (instance == null) {
                instance = new ViewAnimator();
            }
            return instance;
        }

        public void expand(View view, ImageView arrow, final int height) {
            view.setVisibility(View.VISIBLE);
            // Each frame sets the view height and the arrow angle from the same animated value,
            // scaled so that 0 maps to 0 degrees and height maps to 180.
            ValueAnimator animator = heightAnimator(view, 0, height);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int h = (Integer) animation.getAnimatedValue();
                    // Integer math: with height 200 and h 100, 18000 / 200 gives 90 degrees.
                    // height must be non-zero or the division throws.
                    int rotation = h * 180;
                    arrow.setRotation(rotation / height);
                }
            });
            animator.start();
        }

        public void collapse(final View view, ImageView arrow, final int height) {
            // Starts from the current laid-out height, so the arrow begins at getHeight() * 180 /
            // height and ends at 0.
            ValueAnimator animator = heightAnimator(view, view.getHeight(), 0);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Hidden only at the end, so the shrinking view stays visible while it
                    // animates.
                    view.setVisibility(View.GONE);
                }
            });
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int h = (Integer) animation.getAnimatedValue();
                    int rotation = h * 180;
                    arrow.setRotation(rotation / height);

                }
            });
            animator.start();
        }

        /**
         * Returns the animator unstarted so callers can add listeners, and it uses the default
         * ValueAnimator duration. Each frame writes the value into the view's existing
         * LayoutParams and reapplies them so the view lays out again.
         */
        public ValueAnimator heightAnimator(final View view, int start, int end) {
            ValueAnimator animator = ValueAnimator.ofInt(start, end);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (Integer) animation.getAnimatedValue();
                    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    layoutParams.height = value;
                    view.setLayoutParams(layoutParams);
                }
            });
            return animator;
        }
    }
}
