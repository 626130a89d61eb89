/*
 * Lays out two white text views, vertical and right-aligned, with the large number above the name,
 * built in code by both constructors. show records the typed number and makes the view visible.
 * hide resets the number to "" and removes the view from the layout. getOrderStr lets callers read
 * the pending number, which is "" after hide.
 */
package com.lanvelor.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows the channel number typed so far and the name of the channel it matches.
 */
public class NumberSwitchChannelView extends LinearLayout {

    private TextView orderText;
    private TextView nameText;
    /**
     * "" when no number is pending.
     */
    private String orderStr = "";

    public NumberSwitchChannelView(Context context) {
        super(context);
        initView(context);
    }

    public NumberSwitchChannelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.END);
        orderText = new TextView(context);
        orderText.setTextColor(Color.WHITE);
        orderText.setTextSize(48);
        nameText = new TextView(context);
        nameText.setTextColor(Color.WHITE);
        nameText.setTextSize(20);
        addView(orderText);
        addView(nameText);
    }

    public void show(String order, String name) {
        // orderStr is set together with the shown text, so getOrderStr matches the displayed
        // number until hide or the next show.
        orderStr = order;
        orderText.setText(order);
        nameText.setText(name);
        setVisibility(VISIBLE);
    }

    public void hide() {
        orderStr = "";
        setVisibility(GONE);
    }

    public String getOrderStr() {
        return orderStr;
    }
}
