/*
 * Loading panel: both constructors inflate the same layout into this LinearLayout and keep its
 * message TextView, and showMessage makes the panel visible with the given text.
 */
package com.lanvelor.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvelor.R;

public class InitAppLoadView extends LinearLayout {

    private TextView messageView;

    public InitAppLoadView(Context context) {
        super(context);
        initViews();
    }

    public InitAppLoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // With this view as root, the inflated children are attached here and the call returns
        // this view, so the lookup below searches inside the panel.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_init_app_load, this);
        messageView = view.findViewById(R.id.message);
    }

    public void showMessage(String message) {
        setVisibility(VISIBLE);
        messageView.setText(message);
    }
}
