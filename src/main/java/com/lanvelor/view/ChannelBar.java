/*
 * A channel information overlay that shows the channel logo, number, name, current and next
 * programme with a progress bar, plus a clock refreshed every second. Two java.util.Timer threads
 * drive it. The clock timer starts at construction, and each show restarts the hide timer. Both
 * timers only post message codes to a Handler, and only that Handler touches the views. show fills
 * the views and keeps the bar visible for six seconds, dismiss hides it and notifies the listener,
 * and release stops both timers and drops pending messages.
 */
package com.lanvelor.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.util.DateUtils;
import app.util.DebugLog;
import app.util.ImageDisplay;

import com.lanvelor.model.ChannelBarEpgInfo;
import com.digi.catsambe.R;
import com.google.gson.Gson;

import java.util.Timer;
import java.util.TimerTask;

public class ChannelBar extends LinearLayout {

    private ImageView channelIcon;

    private TextView channelOrderText;
    private TextView channelNameText;
    private TextView currentProgramText;
    private TextView nextProgramText;
    private TextView timeText;
    private ProgressBar epgProgressBar;

    private ChannelBarEpgInfo epgInfo;

    /**
     * Created during construction, so it runs on the thread that builds the view. Timer tasks post
     * their what codes here so that view updates happen on that thread: 1001 hides the bar and
     * 1002 redraws the clock.
     */
    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1001:
                    dismiss();
                    break;
                case 1002:
                    timeText.setText(DateUtils.formatMillis(System.currentTimeMillis(),"dd-MM-yyyy HH:mm:ss"));
            }
        }
    };
    private Timer clockTimer = new Timer();
    private Timer hideTimer = new Timer();
    public ChannelBar(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context){
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_channel_bar, this);
        channelIcon=view.findViewById(R.id.ch_info_logo);
        epgProgressBar=view.findViewById(R.id.bar_progress);

        channelOrderText=view.findViewById(R.id.ch_order);
        channelNameText=view.findViewById(R.id.ch_name);
        currentProgramText=view.findViewById(R.id.current_epg);
        nextProgramText=view.findViewById(R.id.next_epg);
        timeText=view.findViewById(R.id.time_text);

        startClock();
    }

    /**
     * 介绍控件显示时间
     * 每有一次显示就调用一次
     */
    private void scheduleHide() {
        if (hideTimer != null) {
            // A cancelled Timer cannot take new tasks, so the old one is dropped and a fresh Timer
            // is created below; this is what restarts the six-second countdown on each call.
            hideTimer.cancel();
        }

        TimerTask hideTask = new TimerTask() {
            @Override
            public void run() {
                Log.e("111", "run: 隐藏时间到了");
                    handler.sendEmptyMessage(1001);
            }
        };

        hideTimer = new Timer();
        Log.e("111", "run: 开启隐藏倒计时");
        hideTimer.schedule(hideTask, 6000); // 6秒后隐藏
    }

    /**
     * 开启时钟，每秒刷新时间
     */
    private void startClock(){
        TimerTask clockTask = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(1002);
            }
        };
        clockTimer = new Timer();
        // The first tick runs immediately, then one runs every 1000 ms until release cancels the
        // timer.
        clockTimer.schedule(clockTask, 0, 1000);
    }


    /*region -- 公开方法 --*/

    public interface OnDismissListener {
        void onDismiss();
    }

    private OnDismissListener onDismissListener;

    public void dismiss() {
        this.setVisibility(View.GONE);

        if (onDismissListener != null) {
            onDismissListener.onDismiss();
        }

        //隐藏时取消计时
        if (hideTimer != null) {
            // When reached through the hide message the timer has already fired; when called
            // directly, this stops a pending hide.
            hideTimer.cancel();
        }
    }

    public void show(ChannelBarEpgInfo model) {
        // A null model keeps and redisplays the last info, so show(null) just reopens the bar and
        // restarts its countdown.
        if (model != null){
            epgInfo = model;
        }
        //在调试窗口显示model
        DebugLog.getInstance().info("channelBar model =" + new Gson().toJson(epgInfo));
        this.setVisibility(View.VISIBLE);

        // 每次展示都重置隐藏定时器
        scheduleHide();

        if ( epgInfo != null) {
            ImageDisplay.getInstance().display(channelIcon,epgInfo.getChannelIcon(),0);
            channelOrderText.setText( epgInfo.getChannelOrder());
            channelNameText.setText( epgInfo.getChannelName());

            // An empty or null programme name shows a "--" placeholder after the label.
            if (TextUtils.isEmpty( epgInfo.getStartProgram())) {
                currentProgramText.setText("Current:--");
            } else {
                // Selecting the view puts it in the state a marquee-ellipsized TextView needs in
                // order to scroll long titles.
                currentProgramText.setSelected(true);
                currentProgramText.setText("Current:"+ epgInfo.getStartProgram());
            }

            if (TextUtils.isEmpty( epgInfo.getNextProgram())) {
                nextProgramText.setText("Next:--");
            } else {
                nextProgramText.setSelected(true);
                nextProgramText.setText("Next:"+ epgInfo.getNextProgram());
            }

            // Progress is read as a percentage, since the maximum is fixed at 100.
            epgProgressBar.setMax(100);
            epgProgressBar.setProgress( epgInfo.getEpgProgress());
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        if (hideTimer != null) {
            hideTimer.cancel();
        }

        if (clockTimer != null) {
            clockTimer.cancel();
        }
        //清除所有消息
        if (handler != null) {
            // Removes queued hide and clock messages, so no view update arrives after release; a
            // later show does not restart the clock.
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void setOnDismissListener(OnDismissListener listener) {
        this.onDismissListener = listener;
    }


    /*endregion*/
    public ChannelBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }
}
