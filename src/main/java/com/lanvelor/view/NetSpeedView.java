package com.lanvelor.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Network speed display of the home live preview.
 */
public class NetSpeedView extends NetSpeedBigView {

    public NetSpeedView(Context context) {
        super(context);
    }

    public NetSpeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Stops any animation running on the view.
     */
    public void stopRotation() {
        // This clears only the view Animation attached to this view itself.
        clearAnimation();
    }
}
