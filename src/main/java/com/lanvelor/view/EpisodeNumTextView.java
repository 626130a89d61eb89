/*
 * A text view that shows itself whenever its String setText overload is called and hides itself
 * again ten seconds later.
 */
package com.lanvelor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**以浮层展示10秒，集数目*/
public class EpisodeNumTextView extends AppCompatTextView {
    public EpisodeNumTextView(Context context) {
        super(context);
    }

    public EpisodeNumTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This is an overload, not an override, so only calls with a String argument trigger the
     * showing and auto-hiding.
     */
    public void setText(String text) {
        super.setText( text);
        setVisibility(View.VISIBLE);

        postDelayed(new Runnable() {
            @Override
            public void run() {
                setVisibility(View.GONE);
            }
        },10*1000);
    }
}
