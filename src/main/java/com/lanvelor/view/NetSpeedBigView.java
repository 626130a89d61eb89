/*
 * Inflates a network-speed layout into this relative layout and shows whatever string setNetSpeed
 * passes in its single text view.
 */
package com.lanvelor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvelor.R;

public class NetSpeedBigView extends RelativeLayout {

    private TextView speedText;

    public NetSpeedBigView(Context context) {
        super(context);
        initView(context);
    }

    public NetSpeedBigView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.aplayer_net_speed_big_layout, this);
        speedText = view.findViewById(R.id.netspeed_text);
    }

    /**
     * The string is shown exactly as given. Both constructors inflate the layout, so speedText is
     * set before any call.
     */
    public void setNetSpeed(String netSpeed) {
        speedText.setText(netSpeed);
    }
}
