package com.lanvelor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.GridView;

/**
 * Grid view that reports reselecting the same position to its selection listener.
 */
public class MyGridView extends GridView {

    // Save the last selected item
    private int lastPosition = 0;

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setSelection(int position) {
        super.setSelection(position);

        Log.e("11111111111", "setSelection: position = " + position);
        // Selecting the same position again raises no selection event, so notify the listener directly
        if (position == lastPosition) {
            // Assumes a selection listener is set; without one this throws on reselect.
            this.getOnItemSelectedListener().onItemSelected(this, this.getSelectedView(), position, 0L);
        }
        lastPosition = position;
    }

}
