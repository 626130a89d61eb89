/*
 * Runs one-shot property animations on views, alpha fades and scale zooms, each started at once.
 */
package app.util;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

public class ViewAnimator {

    /**
     * Always animates the full range, from 1 to 0 when fading out and from 0 to 1 otherwise,
     * regardless of the view's current alpha.
     */
    public static void fadeAlpha(View view, boolean fadeOut) {
        if (fadeOut) {
            ObjectAnimator.ofFloat(view, "alpha", 1f, 0f).start();
        } else {
            ObjectAnimator.ofFloat(view, "alpha", 0f, 1f).start();
        }
    }

    public static void zoomScale(View view, boolean scaleUp) {
        // Uses a 1.1 scale around the view's current pivot.
        animateScale(view, scaleUp, 1.1f);
    }

    /**
     * scale[0] is the zoomed size, so 1.1 grows the view to 110% or shrinks it back. If more
     * values are passed, scale[1] and scale[2] set the pivot in pixels, so a second value needs a
     * third. Both axes run together for 400 ms with deceleration.
     */
    public static void animateScale(View view, boolean scaleUp, float... scale) {
        ObjectAnimator scaleX;
        ObjectAnimator scaleY;
        AnimatorSet zoomSet = new AnimatorSet();

        if (scaleUp) {
            //放大
            scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f, scale[0]);
            scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f, scale[0]);
        } else {
            scaleX = ObjectAnimator.ofFloat(view, "scaleX", scale[0], 1f);
            scaleY = ObjectAnimator.ofFloat(view, "scaleY", scale[0], 1f);
        }
        if (scale.length > 1) {
            view.setPivotX(scale[1]);
            view.setPivotY(scale[2]);
        }
        zoomSet.setDuration(400);
        zoomSet.setInterpolator(new DecelerateInterpolator());
        zoomSet.play(scaleX).with(scaleY);
        zoomSet.start();
    }
}
