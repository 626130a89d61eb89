/*
 * Plays live TV channels full screen on a remote-controlled device, using the shared LivePlayer
 * singleton. onCreate restores the last saved channel, binds the views, starts a one-second tick
 * timer, attaches player callbacks and opens the main menu dialog after 100 ms. Every channel
 * change is posted as an "action_switch_channel" EventBus event and handled in onEventMainThread,
 * which saves the choice and calls reloadChannel. reloadChannel picks line pathIndex 0 and playUrl
 * routes it by scheme: http goes to the player through mainHandler, tvbus plays at once, and p2p
 * is resolved on a worker HandlerThread by ForceTV, which is then polled for speed every 1.5 s.
 * Source errors, error callbacks and 15 s of zero ForceTV speed move pathIndex to the next line
 * until the list runs out or canFallbackUrl is cleared. Playback (catch-up) queries run on the
 * worker thread, and their replies come back on playbackHandler to open VodPlayerActivity.
 */
package com.lanvelor.activity;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemProperties;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.util.AplayerPrefs;
import app.util.AppConfig;
import app.util.AppConstants;
import app.util.ChannelFavorites;
import app.util.DateUtils;
import app.util.DeviceInfo;
import app.util.JsonCallback;
import app.util.LivePlayer;

import com.lanvelor.application.MyApplication;
import com.lanvelor.dialog.FeedbackDialog2;
import com.lanvelor.dialog.LiveChannelDialog;
import com.lanvelor.dialog.MainMenuDialogFragment;
import com.lanvelor.dialog.SevenDayEpgDialogFragment;
import com.lanvelor.dialog.SingleChoiceDialogFragment;
import com.lanvelor.dialog.SubscribeConfirmDialog;
import com.lanvelor.model.AdInfo;
import com.lanvelor.model.ChannelBarEpgInfo;
import com.lanvelor.model.ChannelUrlItem;
import com.lanvelor.model.DramaInfo;
import com.lanvelor.model.EpgInfo;
import com.lanvelor.model.EpgItem;
import com.lanvelor.model.EventBusEvent;
import com.lanvelor.model.FeedbackEvent;
import com.lanvelor.model.ForceTVChannelInfo;
import com.lanvelor.model.LiveChannelInfo;
import com.lanvelor.model.PlayBackInfo;
import com.lanvelor.model.PlayBackResp;
import com.lanvelor.model.RequestPlayBackInfo;
import com.lanvelor.model.SubscribeInfo;
import com.lanvelor.model.VideoInfo;
import com.lanvelor.view.ChannelBar;
import com.lanvelor.view.NetSpeedBigView;
import com.lanvelor.view.NumberSwitchChannelView;
import com.digi.catsambe.R;
import com.drarilin.android.ForceTV;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;

import java.time.format.DateTimeFormatter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全屏播放界面  - 大屏
 */
public class FullScreenPlayerActivity extends BaseActivity {
    /**
     * The activity itself, kept for toasts, dialogs and AplayerPrefs calls made from handlers and
     * callbacks.
     */
    private Context context;
    private PlayerView playerView;
    private TextView adTextView;
    private NetSpeedBigView netSpeedView;
    private ChannelBar channelBar;
    private LinearLayout loadingLayout;
    private NumberSwitchChannelView channelNumberView;
    private LinearLayout errorLayout;
    private TextView errorCodeText;
    private ImageView channelIcon;
    private TextView epgLabelText;
    private TextView bottomInfoText;
    private TextView channelNameText;
    /**
     * Set before http lines are played and to the URL ForceTV.switchChannel returns;
     * refreshForceTvSource posts it to mainHandler when it is not empty.
     */
    private String currentPlayUrl; //当前播放链接

    //主线程消息
    private Handler mainHandler;
    /**
     * Turns LivePlayer status codes 11 to 15 into toasts on the main thread; any other status is
     * ignored.
     */
    private Handler playerEventHandler;
    /**
     * Receives the worker thread's playback reply (what 10006), so that JSON parsing, toasts and
     * the activity start run on the main thread.
     */
    private Handler playbackHandler;

    //定时器
    private Timer tickTimer;
    /**
     * Runs on the Timer's own thread, so it reaches views only through runOnUiThread and reaches
     * reloads only through reloadHandler.
     */
    private TimerTask tickTask;

    //订阅对话框
    private SubscribeConfirmDialog subscribeDialog;

    //数据
    @SuppressLint("UseSparseArrays")
    private Map<Integer, List<LiveChannelInfo>> channelGroups = MyApplication.liveChannelsByCate;
    /**
     * Replaced by EpgCallback with the list from the server and cleared when there is no list or
     * the request fails; updateChannelBarEpg reads it.
     */
    private List<EpgItem> epgItems = new ArrayList<>(); //最新的EPG
    private LiveChannelInfo currentChannel = null; //当前播放的频道
    /**
     * Set to the outgoing channel on every real switch; the DEL key posts it back as a switch
     * event, so two presses of DEL toggle between two channels.
     */
    private LiveChannelInfo previousChannel = null;

    /**
     * Number of ticks to wait after an UP or DOWN switch; with 1 and a one-second tick, the backup
     * reload fires on the first tick after the key press.
     */
    private int reloadDelay = 1;
    private int reloadCountdown = 1;
    /**
     * Set by switchChannelInGroup and cleared by the tick when its countdown fires, or by
     * reloadChannel, so that each key press leads to at most one backup reload.
     */
    private boolean reloadCountdownActive = false;
    /**
     * Index into currentChannel.getUrl(). reloadChannel and reloadCurrentChannel reset it to 0,
     * switchToNextUrl advances it, a line-choice event sets it, and parseP2pAddress clamps it to
     * the last line.
     */
    private int pathIndex = 0; // 当前走到的线路
    /**
     * Null while not armed; startRetryTimer arms it only when it is null, so repeated zero-speed
     * readings do not push the 15 s limit further out.
     */
    private Timer retryTimer = null; //网速为0时，自动切换线路的定时器

    /**
     * True between onStop (or onDestroy) and onResume; WorkerHandler drops every message except
     * the ForceTV stop while it is true.
     */
    private boolean isStopped = false;

    /**
     * Allows automatic fallback to the next line. A manual line choice and an exhausted line list
     * clear it, and reloadChannel sets it again for the new channel.
     */
    private boolean canFallbackUrl = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The calls below depend on their order: views, handlers and the worker thread must all
        // exist before the player callbacks or playUrl can post to them.
        super.onCreate(savedInstanceState);
        context = this;
        // Created before the worker thread, because WorkerHandler messages call switchChannel and
        // queryChannelInfo on this instance.
        forceTv = new ForceTV();
        // 创建子线程HandlerThread
        workerThread = new HandlerThread("ForceTV_Handler");
        // Blocking ForceTV calls and the playback query run on this thread, so they never hold up
        // key handling on the main thread.
        workerThread.start();
        // 绑定子线程的Looper
        workerHandler = new WorkerHandler(workerThread.getLooper());

        //暂停其他播放源
        stopMusicPlayback();

        //初始化布局 | Khởi tạo bố cục
        setContentView(R.layout.activity_full_screen_player);

        //初始化窗口 | Khởi tạo cửa sổ
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // FLAG_SECURE keeps the window out of screenshots and off displays that are not secure.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        //初始化消息
        initHandlers();

        //初始化
        restoreLastChannel();
        bindViews();
        // Started after bindViews, because every tick reads loadingLayout.
        startTickTimer();
        // Opens the main menu once the first layout pass has had 100 ms to finish.
        showMainMenuDelayed();

        LivePlayer.getInstance().attachView(playerView, new LivePlayer.PlayerCallback() {
            @Override
            public void onStatus(int status) {
                // The status code becomes the message's what value, so the toast is shown on the
                // main thread whatever thread reports the status.
                playerEventHandler.sendEmptyMessage(status);
            }

            @Override
            public void onError(String errorCode) {
                // An error code of "0" shows no error screen, but every code, "0" included, still
                // asks retryHandler to try the next line.
                if (!errorCode.equals("0")) {
                    errorCodeText.setText("errorCode:" + errorCode);
                    if (currentChannel != null) {
                        // Shown as the channel id, two spaces, then the display name.
                        channelNameText.setText(currentChannel.getId() + "  " + currentChannel.getDname());
                    }
                    errorLayout.setVisibility(View.VISIBLE);
                }
                // 10003 leads through retryHandler to switchToNextUrl, which does nothing on a
                // single-line channel or once canFallbackUrl is false.
                retryHandler.sendEmptyMessage(10003);
            }

            @Override
            public void onMessage(String speed) {
                updateNetSpeedOnUi(speed);
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                // Player errors may arrive off the main thread, so the error screen is updated
                // through runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        errorLayout.setVisibility(View.VISIBLE);
                        errorCodeText.setText("errorCode:" + 1000);
                        channelNameText.setText(currentChannel.getId() + "  " + currentChannel.getDname());
                    }
                });
                // Only source errors trigger a line fallback; renderer and unexpected errors are
                // logged and leave the error screen up.
                switch (error.type) {
                    case ExoPlaybackException.TYPE_SOURCE:
                        logger.info("ExoPlaybackException TYPE_SOURCE=" + error.getSourceException());
                        // Sent through mainHandler as 10008, not called directly, so that
                        // reloadChannel can remove it if the channel changes before it runs.
                        mainHandler.sendEmptyMessageDelayed(10008, 0);
                        break;
                    case ExoPlaybackException.TYPE_RENDERER:
                        logger.info("ExoPlaybackException TYPE_RENDERER=" + error.getRendererException());
                        break;
                    case ExoPlaybackException.TYPE_UNEXPECTED:
                        logger.info("ExoPlaybackException TYPE_UNEXPECTED=" + error.getUnexpectedException());
                        break;
                }
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // Idle and buffering show the loading overlay; ready also hides the error screen;
                // ended only hides the overlay.
                switch (playbackState) {
                    case Player.STATE_IDLE:
                        logger.error("showLoadView666");
                        logger.error("showLoadView11111");
                        setLoadingVisible(true);
                        break;
                    case Player.STATE_ENDED:
                        setLoadingVisible(false);
                        break;
                    case Player.STATE_READY:
                        errorLayout.setVisibility(View.INVISIBLE);
                        setLoadingVisible(false);
                        break;
                    case Player.STATE_BUFFERING:
                        logger.error("showLoadView11111");
                        setLoadingVisible(true);
                        break;
                }
            }

            @Override
            public void onReady() {

            }
        });

        // The preview plays only http and tvbus lines: a restored channel it did not play starts here.
        LiveChannelInfo previewed = LivePlayer.getInstance().getChannelInfo();
        // Compared by id. A null preview also counts as a miss, so a restored channel is always
        // started when nothing is playing for it.
        if (currentChannel != null && (previewed == null || !TextUtils.equals(previewed.getId(), currentChannel.getId()))) {
            reloadChannel();
        }

        // The shared player may already be playing from the preview, so the overlay copies its
        // current state rather than waiting for a state callback.
        if(LivePlayer.getInstance().getPlaybackState() == Player.STATE_BUFFERING || LivePlayer.getInstance().getPlaybackState() == Player.STATE_IDLE){
            logger.error("showLoadView3333333  " + LivePlayer.getInstance().getPlaybackState());
            setLoadingVisible(true);
        }else{
            setLoadingVisible(false);
        }
        // A negative error number means the shared player had already failed before this screen
        // opened, so the error screen is shown at once.
        if(LivePlayer.getInstance().getErrorNo() < 0){
            errorLayout.setVisibility(View.VISIBLE);
            // Read from a system property; an empty string when it is not set.
            String model_name= SystemProperties.get("persist.sys.set.model_name", "");
            // Bottom line joined with " | ": model name, app name, a fixed string, Ethernet MAC,
            // the saved box_ip preference (or empty) and the current date and time.
            bottomInfoText.setText(model_name+" | " + getString(R.string.app_name)+" | 20260522cs104 | "+DeviceInfo.getEthernetMac()+" | "+new AplayerPrefs(context).getStringOrDefault("box_ip", "")+" | "+DateUtils.currentDateTime());


            // Channels whose classify id is one of these six get the alternate error background,
            // with the icon, EPG label and name hidden; every other channel gets the standard
            // background with name and id filled in.
            if(currentChannel.getClassifyId() == AppConfig.RequestCodes.codeOneEighteen ||
                    currentChannel.getClassifyId() == AppConfig.RequestCodes.codeOneSeventeen ||
                    currentChannel.getClassifyId() == AppConfig.RequestCodes.codeOneSixteen ||
                    currentChannel.getClassifyId() == AppConfig.RequestCodes.codeOneNineteen ||
                    currentChannel.getClassifyId() == AppConfig.RequestCodes.codeOneTwentyTwo ||
                    currentChannel.getClassifyId() == AppConfig.RequestCodes.codeOneTwenty){
                errorLayout.setBackgroundResource(R.drawable.bg_channel_error_sport);
                channelIcon.setVisibility(View.INVISIBLE);
                epgLabelText.setVisibility(View.INVISIBLE);
                channelNameText.setVisibility(View.INVISIBLE);
                errorCodeText.setVisibility(View.GONE);
            }else{
                errorLayout.setBackgroundResource(R.drawable.bg_channel_error);
                channelIcon.setVisibility(View.VISIBLE);
                epgLabelText.setVisibility(View.VISIBLE);
                channelNameText.setVisibility(View.VISIBLE);
                channelNameText.setText(currentChannel.getId() + "  " + currentChannel.getDname());
                errorCodeText.setVisibility(View.GONE);
            }
            // Starts the same line fallback that a player error callback would start.
            retryHandler.sendEmptyMessage(10003);
        }else{
            errorLayout.setVisibility(View.GONE);
        }
        // Shows the first type-1 advertisement text, if one was loaded before this screen opened.
        showAdText();

    }

    //初始化各消息处理器：提示、播放和回看

    @SuppressLint("HandlerLeak")
    private void initHandlers() {
        // A Handler built without a Looper binds to the thread that creates it, here the main
        // thread, so its toasts are shown on the UI thread.
        playerEventHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 11:
                        Toast.makeText(context, AppConstants.ErrorMessages.errorCode1001, Toast.LENGTH_SHORT).show();
                        break;
                    case 12:
                        Toast.makeText(context, AppConstants.ErrorMessages.errorCode1002, Toast.LENGTH_SHORT).show();
                        break;
                    case 13:
                        Toast.makeText(context, AppConstants.ErrorMessages.errorCodeMinus203, Toast.LENGTH_LONG).show();
                        break;
                    case 14:
                        Toast.makeText(context, AppConstants.ErrorMessages.errorCodeMinus204, Toast.LENGTH_LONG).show();
                        break;
                    case 15:
                        Toast.makeText(context, AppConstants.ErrorMessages.errorCodeMinus120, Toast.LENGTH_SHORT).show();
                        break;
                }
                super.handleMessage(msg);
            }
        };

        // Main-thread dispatcher: 1 reloads the current channel, 101/1000/1001 play the URL in
        // obj, 400 hides the channel bar, 110 replays the current line, 301 applies number entry,
        // 10004 shows ForceTV speed and 10008 moves to the next line.
        mainHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        reloadCurrentChannel();
                        break;
                    case 101:
                    case 1000:
                    case 1001:
                        playResolvedUrl((String) msg.obj);
                        break;
                    case 400:
                        refreshChannelState(false);
                        break;
                    case 110:
                        // Case 110 replays line pathIndex of the current channel; with no lines it
                        // returns before the base handler is called.
                        List<ChannelUrlItem> urls = currentChannel.getUrl();
                        if ((urls == null || urls.size() <= 0)) return;
                        String cur_url = urls.get(pathIndex).getPath();
                        // A path that starts with "http" is queued for direct play; any other path
                        // is handed to the worker to be resolved through ForceTV.
                        if(cur_url.indexOf("http") == 0){
                            currentPlayUrl = cur_url;
                            Message playMsg = new Message();
                            playMsg.what = 101;
                            playMsg.obj = cur_url;
                            mainHandler.sendMessage(playMsg);
                        }else{
                            workerHandler.sendEmptyMessage(10001);
                        }
                        break;
                    case 301:{
                        // Reached 1.5 s after the last digit. The switch goes out as an EventBus
                        // event so it takes the same save-and-reload path as every other channel
                        // change.
                        String searchOrderRaw = channelNumberView.getOrderStr();
                        channelNumberView.hide();
                        LiveChannelInfo target = findChannelByOrder(searchOrderRaw);
                        // An unknown number, or a channel held back by findChannelByOrder, only
                        // hides the number view.
                        if (target != null) {
                            EventBus.getDefault().post(new EventBusEvent("action_switch_channel", target));
                        }
                        break;
                    }
                    case 10004:
                        // Runs on the main thread because it updates netSpeedView and may start or
                        // stop the retry timer.
                        showForceTvSpeed((ForceTVChannelInfo) msg.obj);
                        break;
                    case 10008:
                        // Queued here by source errors on the player; reloadChannel drops any that
                        // are still pending.
                        switchToNextUrl();
                        break;
                }
                super.handleMessage(msg);
            }
        };

        //处理接口返回的信息
        playbackHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 10006) {
                    handlePlaybackResponse((String) msg.obj);
                }
                super.handleMessage(msg);
            }
        };
    }

    /**
     * Posting a Runnable makes Handler.dispatchMessage run it in place of handleMessage, so this
     * does not set off reloadHandler's reload.
     */
    private void showMainMenuDelayed() {
        // 延迟执行
        reloadHandler.postDelayed(new Runnable() {
            public void run() {
                // 判断是否已创建过此fragment
                if (null == getFragmentManager().findFragmentByTag("mainMenuDialog")) {
                    // 创建一个MainMenuDialogFragment的对象
                    final MainMenuDialogFragment dfragment = MainMenuDialogFragment.newInstance(currentChannel, pathIndex);
                    // 显示此fragment
                    dfragment.show(getFragmentManager(), "mainMenuDialog");
                }
            }
        }, 100);
    }


    /**
     * Must run before any handler, timer or player callback touches these views.
     */
    private void bindViews() {
        adTextView = findViewById(R.id.adTextView);
        playerView = findViewById(R.id.player_view);
        netSpeedView = findViewById(R.id.netSpeedView);
        channelBar = findViewById(R.id.channelbar);
        // Dismissing the channel bar also hides the number entry, which is shown together with the
        // bar.
        channelBar.setOnDismissListener(() -> hideNumberInput());
        loadingLayout = findViewById(R.id.loading_layout);
        channelNumberView = findViewById(R.id.channelNumberView);
        errorLayout = findViewById(R.id.error_layout);
        errorCodeText = findViewById(R.id.error_code);
        channelIcon = findViewById(R.id.channel_icon);
        epgLabelText = findViewById(R.id.epg_label);
        bottomInfoText = findViewById(R.id.bottom_info);
        channelNameText = findViewById(R.id.channel_name);
    }
    private void hideNumberInput() {
        channelNumberView.hide();
    }

    private void onSubscribeDismissed(SubscribeInfo info, DialogInterface dialog) {
        // Only a confirmed dialog switches to the subscribed channel; a cancel leaves the current
        // channel playing.
        if (subscribeDialog.isConfirmed()) {
            // 发送消息：切换频道
            EventBus.getDefault().post(new EventBusEvent("action_switch_channel", info.getChannelInfo()));
        }
    }

    //设置网速
    private void setNetSpeedText(String speedText) {

        // A value that contains "-" is taken as an error text and shown as it is; any other value,
        // for example "512", gets the speed unit string appended.
        if (speedText.contains("-")) {
            // 错误信息直接显示
            netSpeedView.setNetSpeed(speedText);
        } else {
            // 正常网速，添加单位
            netSpeedView.setNetSpeed(speedText + getString(R.string.net_speed_unit));
        }
    }


    //按地址类型分发播放
    private void playUrl(String url) {
        // Routes by the URL's prefix. The ForceTV branch ignores the url argument and reads line
        // pathIndex, so callers must set pathIndex first.
        logger.info("PlayUrl="+url);
        // Null or empty paths do nothing, and the previous stream keeps playing.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // force and p2p lines stop the shared player and ask the worker (10001) to resolve the
        // current line through ForceTV.
        if (url.indexOf("force") == 0 || url.indexOf("p2p") == 0) {
            // ForceTV播放
            LivePlayer.getInstance().stopPlayers();
            workerHandler.sendEmptyMessage(10001);
        } else{
            // tvbus lines stop any ForceTV session (10002) and are played at once on the calling
            // thread, not through mainHandler.
            if(url.indexOf("tvbus") == 0){
                workerHandler.sendEmptyMessage(10002);
                playResolvedUrl(url);
            }else{
                // All other lines also stop ForceTV, then reach the player through mainHandler
                // message 101.
                workerHandler.sendEmptyMessage(10002);
                currentPlayUrl = url;
                Message msg = new Message();
                msg.what = 101;
                msg.obj = url;
                mainHandler.sendMessage(msg);
            }

        }
    }

    //数字键切台：显示输入的频道号及对应的频道名


    private void onDigitPressed(String digit) {
        // 关闭 MainMenuDialogFragment（如果正在显示）
        MainMenuDialogFragment dialog = (MainMenuDialogFragment) getFragmentManager().findFragmentByTag("mainMenuDialog");
        // Closing the menu lets the digits go to the number view instead of the dialog.
        if (dialog != null) {
            dialog.dismissAllowingStateLoss();  // 或使用 dismiss()，但 allowingStateLoss 更安全
        }

        // The channel bar and the number view are shown together, so both are cleared before a new
        // entry is drawn.
        if (channelBar.getVisibility() == View.VISIBLE) {
            channelBar.setVisibility(View.INVISIBLE);
            channelNumberView.hide();
        }

        String currentOrder = channelNumberView.getOrderStr();

        // A fifth digit starts a new entry with that digit alone, and no lookup is done: after
        // "1234", pressing 5 shows "5" with the not-found text.
        if (currentOrder.length() >= 4) {
            // 已经输入了4位数字，从当前数字重新开始显示
            channelNumberView.show(digit, getString(R.string.channel_not_found));
        } else {
            // Looks up the number entered so far, so "1" then "2" looks up "12".
            LiveChannelInfo foundChannel = findChannelByOrder(currentOrder + digit);
            if (foundChannel != null) {
                channelNumberView.show(currentOrder + digit, foundChannel.getDname());
            } else {
                channelNumberView.show(currentOrder + digit, getString(R.string.channel_not_found));
            }
        }

        // Each digit restarts the 1.5 s timer, so only the pause after the last digit fires the
        // switch.
        scheduleNumberSwitch();
    }

    //通过分类id来确定频道间的上下关系，实现上下键切台

    private void switchChannelInGroup(boolean up) {
        // Does nothing until a channel and both application channel lists exist.
        if (currentChannel == null || MyApplication.liveCategories == null || channelGroups == null) {
            return;
        }

        // UP and DOWN move only within the current channel's own classify group.
        List<LiveChannelInfo> groupChannels = channelGroups.get(currentChannel.getClassifyId());
        if (groupChannels == null || groupChannels.isEmpty()) {
            return;
        }

        reloadCountdownActive = true;
        // The current position is found by display name; if no name matches, index 0 is used.
        int currentIndex = 0;
        for (int i = 0; i < groupChannels.size(); i++) {
            if (groupChannels.get(i).getDname().equals(currentChannel.getDname())) {
                currentIndex = i;
                break;
            }
        }

        int targetIndex;
        // UP wraps around and DOWN stops at the end. With 5 channels, UP from index 0 gives 4, and
        // DOWN from index 4 gives 4 again, which as a re-selection only refreshes the EPG.
        if (up) {
            if (currentIndex - 1 >= 0) {
                targetIndex = currentIndex - 1;
            } else {
                targetIndex = groupChannels.size() - 1;
            }

        } else {
            if (currentIndex + 1 < groupChannels.size()) {
                targetIndex = currentIndex + 1;
            } else {
                targetIndex = currentIndex;
            }
        }
        // Restarts the countdown that the one-second tick timer decrements. When it reaches zero,
        // reloadHandler reloads the channel; the reload the event below makes at once stops it.
        reloadCountdown = reloadDelay;
        EventBus.getDefault().post(new EventBusEvent("action_switch_channel", groupChannels.get(targetIndex)));
    }

    //显示全屏缓冲动画

    private void setLoadingVisible(boolean show) {
        // May be called from player callback threads, so the visibility change is always posted to
        // the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (show) {
                    loadingLayout.setVisibility(View.VISIBLE);
                } else {
                    loadingLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    //显示主菜单

    private void showMainMenu() {

        // Hides the channel bar before the menu opens over it.
        refreshChannelState(false);
        if (currentChannel != null) {
            // 如果 fragment 已存在，则只显示它
            Fragment dialogFragment = getFragmentManager().findFragmentByTag("mainMenuDialog");
            // An existing menu fragment is shown again rather than recreated, so its state is
            // kept.
            if (dialogFragment != null) {
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.show(dialogFragment);  // 使用 show() 显示 fragment
                transaction.commit();
            } else {
                // 如果 fragment 不存在，创建一个新的实例并显示
                MainMenuDialogFragment dfragment = MainMenuDialogFragment.newInstance(currentChannel, pathIndex);
                dfragment.show(getFragmentManager(), "mainMenuDialog");
            }

            mainHandler.sendEmptyMessageDelayed(123, 3000);
        }
    }

    //显示频道选项
    @SuppressLint("NewApi")
    private void showChannelOptions() {
        if (currentChannel != null) {
            // Passes the current line index so the dialog can show which line is playing.
            new LiveChannelDialog(this).showChannel(currentChannel, pathIndex);
        }
    }

    //点击右键，查看7天回看频道
    private void show7DayEpg() {
        // The 7-day EPG dialog replaces the channel bar, which is dismissed first.
        refreshChannelState(false);
        if (currentChannel != null) {
            DialogFragment dfragment = SevenDayEpgDialogFragment.newInstance(currentChannel);
            dfragment.show(getFragmentManager(), "7dayEpg");
        }
    }

    private void showSubscribeDialog(SubscribeInfo info) {
        // One dialog instance is reused; the listener is set again on each call so that a dismiss
        // acts on the latest info.
        if (subscribeDialog == null) {
            subscribeDialog = new SubscribeConfirmDialog(context);
        }
        subscribeDialog.setOnDismissListener(dialog -> onSubscribeDismissed(info, dialog));
        subscribeDialog.showInfo(info);
    }

    //显示自定义提示框

    private void showToast(String text) {
        // Uses a custom layout placed at the right edge, offset 50 and 500 pixels.
        Toast toast = new Toast(this);
        View view = View.inflate(this, R.layout.view_toast_tip, null);
        TextView textView = view.findViewById(R.id.tipTextView);
        textView.setText(text);
        toast.setView(view);
        toast.setGravity(Gravity.RIGHT, 50, 500);
        toast.show();
    }

    //显示类型为1的广告文字
    private void showAdText() {
        // Only the first advertisement of type 1 is shown; when there is none, the text view is
        // left as it is.
        List<AdInfo> adList = MyApplication.adList;
        if (adList != null && adList.size() > 0) {
            for (int i = 0; i < adList.size(); i++) {
                AdInfo adInfo = adList.get(i);
                if (adInfo.getType() == 1) {
                    if (adTextView != null) {
                        adTextView.setVisibility(View.VISIBLE);
                        adTextView.setText("" + adInfo.getText());
                    }
                    return;
                }
            }
        }
    }

    private void startRetryTimer() {
        // Arming is skipped while a timer is pending, so the countdown runs from the first zero
        // reading.
        if (retryTimer == null) {
            // 15 秒后切换线路
            retryTimer = new Timer();
            retryTimer.schedule(new RetryTimerTask(), 15000);
        }
    }

    //每秒倒计时，并在播放时隐藏缓冲视图
    private void startTickTimer() {
        // One timer runs both the UP/DOWN countdown and a check that hides the overlay.
        tickTimer = new Timer();
        tickTask = new TimerTask(){
            @Override
            public void run() {
                // The countdown is changed on the timer thread; reaching zero sends message 0, so
                // the reload itself runs on the main thread.
                if (reloadCountdownActive) {
                    reloadCountdown--;
                    if (reloadCountdown <= 0) {
                        reloadHandler.sendEmptyMessage(0);
                        reloadCountdownActive = false;
                    }
                }
                // Hides the overlay whenever the player reports playing, even when no ready-state
                // callback came.
                runOnUiThread(new Runnable(){
                    @Override
                    public void run() {
                        if (LivePlayer.getInstance().isPlaying() && loadingLayout != null) {
                            if (loadingLayout.getVisibility() == View.VISIBLE) {
                                loadingLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                });
            }
        };
        // First run after 1 s, then every second until stopPlaybackTimers cancels it.
        tickTimer.schedule(tickTask, 1 * 1000, 1 * 1000);
    }


    /**
     * Builds the channel bar from the current channel and epgItems, marking the current programme,
     * its progress and the next one.
     */
    private void updateChannelBarEpg() {
        ChannelBarEpgInfo barInfo = new ChannelBarEpgInfo();
        barInfo.setChannelName(currentChannel.getDname());
        barInfo.setChannelOrder(currentChannel.getSeq());
        barInfo.setChannelIcon(currentChannel.getIco());
        boolean foundCurrent = false;
        SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        // Now is cut to HH:mm and parsed back, so it and every programme time fall on the same
        // reference day and only the time of day is compared.
        String nowText = dateTimeFormat.format(new Date());
        Date nowTime = null;
        try {
            nowTime = timeFormat.parse(nowText.split(" ")[1]);

            if (epgItems != null && epgItems.size() > 0) {
                Date startTime;
                Date endTime;
                String startText = "";
                String endText = "";
                for (int i = 0; i < epgItems.size(); i++) {
                    EpgItem epgItem = epgItems.get(i);
                    // The item after the current programme is always taken as the next one,
                    // whatever its time.
                    if (foundCurrent) {
                        // 下一个节目不用检测时间
                        barInfo.setNextProgram(epgItem.getTitle());
                        break;
                    }

                    //开始结束时间
                    String[] epgTimes = epgItem.getTime().split("-");
                    logger.error("epgFtime=" + startText);
                    logger.error("epgLtime=" + endText);
                    logger.error("curtime=" + nowText.split(" ")[1]);
                    if (epgTimes.length > 2) {
                        startText = epgTimes[0].trim();
                        endText = epgTimes[2].trim();
                        // Cuts at the last ":", so "20:30:00" becomes "20:30" before parsing.
                        startText = startText.substring(0, startText.lastIndexOf(":"));
                        endText = endText.substring(0, endText.lastIndexOf(":"));
                        startTime = timeFormat.parse(startText);
                        endTime = timeFormat.parse(endText);
                        long startMs = startTime.getTime();
                        long nowMs = nowTime.getTime();
                        long endMs = endTime.getTime();
                        long span = endMs - startMs; // 跨午夜的节目
                        // An end time earlier than the start is taken as a programme that crosses
                        // midnight. It is current from its start to midnight and from midnight to
                        // its end; its span and the time passed are counted across midnight.
                        if (span < 0 && (nowMs >= startMs || nowMs < endMs)) {
                            barInfo.setStartProgram(epgItem.getTitle());
                            long dayMs = 24 * 60 * 60 * 1000L;
                            long duration = span + dayMs;
                            long elapsed = (nowMs - startMs + dayMs) % dayMs;
                            int progress = (int) (Math.floor((elapsed / (float) duration) * 100 + 0.5));
                            barInfo.setEpgProgress(progress);
                            foundCurrent = true;
                        } else if (startMs < nowMs && endMs > nowMs) {
                            barInfo.setStartProgram(epgItem.getTitle());
                            long duration = endMs - startMs;
                            long elapsed = nowMs - startMs;
                            int progress = (int) (Math.floor((elapsed / (float) duration) * 100 + 0.5));
                            barInfo.setEpgProgress(progress);
                            foundCurrent = true;
                        }
                    }
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The bar and the number view are shown even when there is no EPG, with only the channel
        // name, number and icon filled in.
        channelBar.show(barInfo);
        channelNumberView.show(barInfo.getChannelOrder(), barInfo.getChannelName());
    }

    //重新加载当前频道

    @SuppressLint("UseSparseArrays")
    private void reloadCurrentChannel() {
        // Unlike reloadChannel, this keeps canFallbackUrl, the countdown and any pending 10008 as
        // they are; onRestart and mainHandler message 1 use it.
        pathIndex = 0;
        logger.error("showLoadView4444");
        setLoadingVisible(true);
        refreshChannelState(true);
        if (currentChannel == null) {
            // With no channel, the first channel of the all-channels group is used.
            currentChannel = channelGroups.get(AppConfig.RequestCodes.allChannelsCateId).get(0);
        }

        if (currentChannel == null)
            return;

        List<ChannelUrlItem> urls = currentChannel.getUrl();
        if (urls != null && urls.size() > 0) {
            playUrl(urls.get(pathIndex).getPath());
        }
    }

    //统计接口网速

    private void updateNetSpeedOnUi(String speed) {
        // Speed reports come from the player's thread, so the text is set on the UI thread.
        runOnUiThread(() -> setNetSpeedText(speed));
    }

    /**
     * The first channel whose seq equals the entered text decides the result, so a later duplicate
     * number is never reached.
     */
    private LiveChannelInfo findChannelByOrder(String order) {
        if (MyApplication.liveChannels == null)
            return null;

        for (LiveChannelInfo channel : MyApplication.liveChannels) {
            if (order.equals(channel.getSeq())) {
                // A channel whose seq is a key in catePasswords is never returned by number
                // lookup, even on an exact match.
                if (!MyApplication.catePasswords.containsKey(channel.getSeq())) {
                    return  channel;
                }
                return null;
            }
        }

        return null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusEvent event) {
        String action = event.eventAction;
        switch (action) {
            case "action_resource_change":
                // A manual line choice turns off automatic fallback so the chosen line is not
                // replaced on the next error.
                int newPos = (Integer) event.eventModel1;
                if (pathIndex != newPos) {
                    canFallbackUrl = false;
                    pathIndex = newPos;
                    // pathIndex is set first because the ForceTV branch of playUrl reads the line
                    // at pathIndex.
                    playFromPath(currentChannel.getUrl().get(pathIndex).getPath());
                }
                break;
            case "action_switch_channel":
                LiveChannelInfo channelInfo = (LiveChannelInfo) event.eventModel1;
                if (channelInfo != null) {
                    // Re-selecting the channel that is already playing only refreshes its EPG. Its
                    // choice is saved only for the favoriteCateId category.
                    if (channelInfo.getDname().equals(currentChannel.getDname())) {
                        refreshChannelState(true);
                        if (channelInfo.getClassifyId() == AppConfig.RequestCodes.favoriteCateId) {
                            currentChannel = channelInfo;
                            AplayerPrefs spUtils = new AplayerPrefs(context);
                            spUtils.putString("save_classify_id", String.valueOf(channelInfo.getClassifyId()));
                            spUtils.putString("save_channel_name", currentChannel.getDname());
                            spUtils.putString("save_channel_id", currentChannel.getId());
                        }
                    } else {
                        // The outgoing channel is kept for the DEL key.
                        previousChannel = currentChannel;
                        currentChannel = channelInfo;
                        AplayerPrefs spUtils = new AplayerPrefs(context);
                        spUtils.putString("save_classify_id", String.valueOf(channelInfo.getClassifyId()));
                        spUtils.putString("save_channel_name", currentChannel.getDname());
                        spUtils.putString("save_channel_id", currentChannel.getId());
                        logger.info("switch classifyId=" + currentChannel.getClassifyId() + ",name=" + currentChannel.getDname());
                        reloadChannel();
                    }
                }
                // The main menu is scheduled to open after every switch event, even for a
                // re-selection.
                showMainMenuDelayed();
                break;
            case "action_star_playback":
                RequestPlayBackInfo playBackInfo = (RequestPlayBackInfo) event.eventModel1;
                // The query runs on the worker thread; the reply comes back through
                // playbackHandler.
                requestPlayback(playBackInfo);
                break;
            case "action_show_subscribe_dialog":
                SubscribeInfo subscribeInfo = (SubscribeInfo) event.eventModel1;
                showSubscribeDialog(subscribeInfo);
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) { //按键监听事件

        // Every key still goes to super.onKeyDown, and its result is returned.
        logger.info("onKeyDown ="+keyCode);
        switch (keyCode) {
            case KeyEvent.KEYCODE_0:
                onDigitPressed("0");
                break;
            case KeyEvent.KEYCODE_1:
                onDigitPressed("1");
                break;
            case KeyEvent.KEYCODE_2:
                onDigitPressed("2");
                break;
            case KeyEvent.KEYCODE_3:
                onDigitPressed("3");
                break;
            case KeyEvent.KEYCODE_4:
                onDigitPressed("4");
                break;
            case KeyEvent.KEYCODE_5:
                onDigitPressed("5");
                break;
            case KeyEvent.KEYCODE_6:
                onDigitPressed("6");
                break;
            case KeyEvent.KEYCODE_7:
                onDigitPressed("7");
                break;
            case KeyEvent.KEYCODE_8:
                onDigitPressed("8");
                break;
            case KeyEvent.KEYCODE_9:
                onDigitPressed("9");
                break;
            // ENTER and DPAD_CENTER both open the main menu.
            case KeyEvent.KEYCODE_ENTER://确定键打开主菜单
                showMainMenu();
                break;
            case KeyEvent.KEYCODE_DPAD_UP:

                switchChannelInGroup(true);
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:

                switchChannelInGroup(false);
                break;
            // F8 adds the current channel to the favourites or removes it.
            case KeyEvent.KEYCODE_F8:

                if (currentChannel != null) {
                    ChannelFavorites.toggleFavorite(context, currentChannel);
                }
                break;
            case KeyEvent.KEYCODE_DEL:

                if (previousChannel != null) {
                    EventBus.getDefault().post(new EventBusEvent("action_switch_channel", previousChannel));
                }
                break;

            case KeyEvent.KEYCODE_DPAD_CENTER:

                showMainMenu();
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:

                // LEFT reloads today's EPG, which shows the channel bar.
                refreshChannelState(true);
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                show7DayEpg();
                break;


            case KeyEvent.KEYCODE_BACK:
                // 先查找 fragment 是否存在并且是显示状态
                DialogFragment dialog = (MainMenuDialogFragment) getFragmentManager().findFragmentByTag("mainMenuDialog");
                if (dialog != null && !dialog.isHidden()) {  // 检查 fragment 是否显示
                    dialog.dismissAllowingStateLoss();  // 关闭 MainMenuDialogFragment
                    showMainMenuDelayed();
                } else {
                    // 如果 MainMenuDialogFragment 不存在或已经隐藏，才执行 onBackPressed()
                    onBackPressed();  // 退出当前界面
                }
                break;

            case KeyEvent.KEYCODE_MENU:
                showChannelOptions();
                break;
            case KeyEvent.KEYCODE_F6:

                showSingleChoice();
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back from another activity restarts the channel from its first line.
        reloadCurrentChannel(); // 更新播放地址
    }

    @Override
    protected void onResume() {
        // Allows worker messages again.
        isStopped = false;
        super.onResume();
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Set before the stop is sent, so the worker drops any resolve or poll queued after it;
        // the stop message is let through.
        isStopped = true;
        workerHandler.sendEmptyMessage(10002);
        // Removes the pending speed poll so it does not start again after the stop.
        workerHandler.removeMessages(10003);
        logger.info("onStop..onStop");
    }

    /**
     * The F6 choice (1 to 6) is reported for the current channel and line, as the settings report
     * does.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FeedbackEvent event) {
        if (currentChannel != null) {
            // Nothing is sent when no channel is playing.
            FeedbackDialog2 feedbackDialog = new FeedbackDialog2(context);
            feedbackDialog.setProgramInfo(currentChannel, pathIndex);
            feedbackDialog.sendFeedback(event.event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(AdInfo adInfo) {
        logger.info("refreshAd");
        // Re-reads MyApplication.adList rather than the posted object, so the first type-1 ad is
        // shown.
        showAdText();
    }

    @Override
    protected void onDestroy() {
        // Timers are stopped first so none can fire into views or handlers while the activity is
        // closing.
        stopPlaybackTimers();
        isStopped = true;
        // The worker thread ends once the ForceTV stop onStop sent is handled.
        workerThread.quitSafely();
        // Posts action_home_restart_player for other screens to act on.
        EventBus.getDefault().post(new EventBusEvent("action_home_restart_player"));
        super.onDestroy();
    }

    @SuppressLint("HandlerLeak")
    private final Handler reloadHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            reloadChannel();
        }
    };

    /**
     * 10001 from RetryTimerTask and 10003 from the error paths both move to the next line; any
     * other code, such as the 10002 from stopRetryTimer, does nothing.
     */
    private final Handler retryHandler = new Handler() {
        @SuppressLint("HandlerLeak")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10001:
                case 10003:
                    switchToNextUrl();
                    break;
            }
            super.handleMessage(msg);
        }
    };



    /**
     * Broadcasts a pause command to the music service so other audio stops before live playback;
     * any exception is printed and ignored.
     */
    private void stopMusicPlayback() {
        try {
            Intent service = new Intent();
            service.setAction("com.android.music.musicservicecommand.pause");
            service.putExtra("command", "stop");
            sendBroadcast(service);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * true reloads today's EPG, which redraws the bar; false only dismisses the bar.
     */
    private void refreshChannelState(boolean loads) {
        if (currentChannel == null) {
            logger.error("showVideoState  now_video == null");
            return;
        }
        if (loads){
            logger.error("showVideoState  getEpgIfNoneCacheRequest");
            loadTodayEpg();
        } else{
            channelBar.dismiss();
        }
    }

    /**
     * Cancelling and clearing lets the next zero-speed reading arm a new 15 s timer.
     */
    private void stopRetryTimer() {
        if (retryTimer != null) {
            retryTimer.cancel();
            retryTimer = null;  // 显式置空，方便垃圾回收
            retryHandler.sendEmptyMessage(10002);
        }
    }

    private String epgDate = "";
    /**
     * Uses today's local date as yyyyMMdd; loadEpg converts it to the EPG time zone.
     */
    public void loadTodayEpg() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        epgDate = simpleDateFormat.format(new Date());
        loadEpg(epgDate);
    }

    public void loadEpg(String epgDate) {
        // Without a channel there is nothing to load.
        if (currentChannel == null)
            return;
        String alias = currentChannel.getAlias();
        logger.error("getEpgIfNoneCacheRequest slias="+ alias);
        // A channel with no alias gets an empty EPG and the bar shows only its name, number and
        // icon.
        if (TextUtils.isEmpty(alias)) {
            epgItems.clear();
            updateChannelBarEpg();
            return;
        }
        // The bar is shown at once with the previous EPG list, then drawn again when the callback
        // arrives.
        updateChannelBarEpg();
        // An 8-character date gets the current HH:mm appended, so the zone conversion can move it
        // to the previous or next day.
        if (epgDate.length() == 8) {
            String currentTime = DateUtils.currentHourMinute();
            epgDate = epgDate + " " + currentTime;

        }
        String originalTimeZoneId = DateUtils.systemZoneId(); // 获取系统默认时区
        String targetTimeZoneId = DateUtils.defaultTimeZone();
        DateTimeFormatter inputFormatter = DateTimeFormatter.ofPattern("yyyyMMdd HH:mm");
        // Converts from the system zone to DateUtils.defaultTimeZone, so the file requested is the
        // EPG zone's current day.
        epgDate = DateUtils.convertTimeZone(epgDate, inputFormatter, originalTimeZoneId, targetTimeZoneId);

        // Keeps only the yyyyMMdd part of the converted value.
        if(epgDate.length() > 8){
            epgDate = epgDate.substring(0, 8);
        }
        // The final URL is AppConfig.epgUrl + alias + "/" + date + ".json".
        String epgUrl = alias + "/" + epgDate + ".json";
        epgUrl = AppConfig.epgUrl + epgUrl;
        logger.info("getOrder="+currentChannel.getSeq()+",channelName ="+currentChannel.getDname());
        logger.info("epgUrl="+epgUrl);
        // With IF_NONE_CACHE_REQUEST, OkGo answers from a cached copy (through onCacheSuccess)
        // when one exists under the "new_" key and is younger than 7 days, and otherwise fetches
        // from the network.
        GetRequest<EpgInfo> request = OkGo.<EpgInfo>get(epgUrl)
                .tag(this)
                .cacheMode(CacheMode.IF_NONE_CACHE_REQUEST)
                .cacheKey("new_" + epgUrl)
                .cacheTime(7 * 24 * 60 * 60 * 1000L);

        request.execute(new EpgCallback(epgDate));

    }

    /**
     * Both success paths store the list and convert its times; failure clears the list. Each path
     * then redraws the channel bar.
     */
    private class EpgCallback extends JsonCallback<EpgInfo> {

        /**
         * The date the request used, kept per request so that times are converted against it and
         * not against a later value of epgDate.
         */
        private String date;

        public EpgCallback(String date) {
            this.date = date;
        }

        @Override
        public void onSuccess(Response<EpgInfo> response) {
            EpgInfo epgInfo = response.body();
            if (epgInfo == null || epgInfo.getEpgList() == null) {
                epgItems.clear();
            } else {
                // The server list replaces epgItems, and its time strings are rewritten in place
                // to the system zone before the bar reads them.
                epgItems = epgInfo.getEpgList();
                for(EpgItem epgItem : epgItems){
                    //转换节目时间
                    String timeRange = DateUtils.formatTimeRange(date, epgItem.getTime(), DateUtils.systemZoneId());
                    epgItem.setTime(timeRange);
                }
            }
            logger.error("getEpgIfNoneCacheRequest onSuccess=");
            updateChannelBarEpg();
        }

        @Override
        public void onCacheSuccess(Response<EpgInfo> response) {
            EpgInfo epgInfo = response.body();
            if (epgInfo == null || epgInfo.getEpgList() == null) {
                epgItems.clear();
            } else {
                epgItems = epgInfo.getEpgList();
                for(EpgItem epgItem : epgItems){
                    //转换节目时间
                    String timeRange = DateUtils.formatTimeRange(date, epgItem.getTime(), DateUtils.systemZoneId());
                    epgItem.setTime(timeRange);
                }
            }
            logger.error("getEpgIfNoneCacheRequest onCacheSuccess=");
            updateChannelBarEpg();
        }

        @Override
        public void onError(Response<EpgInfo> response) {
            // A failed request clears the EPG, so the bar shows no programme instead of another
            // channel's.
            epgItems.clear();
            logger.error("getEpgIfNoneCacheRequest onError=");
            updateChannelBarEpg();

        }
        @Override
        public void onStart(Request<EpgInfo, ? extends Request> request) {
            super.onStart(request);
        }
    }

    public void searchInMenu(String content) {
        // Hides the channel bar before the menu is shown.
        refreshChannelState(false);
        if (currentChannel != null) {
            // 如果 fragment 已存在，则只显示它
            Fragment dialogFragment = getFragmentManager().findFragmentByTag("mainMenuDialog");
            if (dialogFragment != null) {
                Bundle bundle = new Bundle();
                bundle.putString("search_content", content);
                // An existing menu gets the search text as its arguments and is shown again;
                // otherwise a new menu is built with the search text.
                dialogFragment.setArguments(bundle);

                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.show(dialogFragment);  // 使用 show() 显示 fragment
                transaction.commit();
            } else {
                // 如果 fragment 不存在，创建一个新的实例并显示
                MainMenuDialogFragment dfragment = MainMenuDialogFragment.newInstanceWithSearch(currentChannel, pathIndex, content);
                dfragment.show(getFragmentManager(), "mainMenuDialog");
            }

            mainHandler.sendEmptyMessageDelayed(123, 3000);
        }
    }

    public void showSingleChoice() {
        // The F6 choice dialog; its result comes back as a FeedbackEvent.
        DialogFragment dfragment = new SingleChoiceDialogFragment();
        dfragment.show(getFragmentManager(), "SingleChoiceDialogFragment");
    }

    // ------------------------------ Variables ------------------------------
    // ForceTV / worker
    private ForceTV forceTv = null;
    private HandlerThread workerThread;
    private WorkerHandler workerHandler;

    // ------------------------------ inner classes ------------------------------
    class WorkerHandler extends Handler {
        public WorkerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Once the activity is stopped, every worker message but the ForceTV stop is dropped.
            if (isStopped && msg.what != 10002) return;

            switch (msg.what) {
                case 10001:     // 切换 ForceTV 频道
                    refreshForceTvSource();
                    break;

                case 10002:     // 停止 ForceTV 轮询
                    // The poll is removed before the stop so it cannot start again on the next
                    // tick.
                    workerHandler.removeMessages(10003);
                    ForceTV.stopAllChannels();
                    break;

                case 10003: // 轮询 ForceTV 频道状态
                    // Removing first keeps a single poll chain, which repeats every 1.5 s until a
                    // stop removes it.
                    workerHandler.removeMessages(10003);
                    requestForceTvChannelInfo();
                    workerHandler.sendEmptyMessageDelayed(10003, 1500);
                    break;

                case 10005:     // 查询回看
                    // A blocking network call, kept off the main thread.
                    requestPlaybackUrl((RequestPlayBackInfo) msg.obj);
                    break;
            }
        }
    }
    // ------------------------------ network helpers ------------------------------

    private void requestForceTvChannelInfo() {
        logger.info("forceTvChannelInfo.....");
        String[] address = parseP2pAddress();
        if (address == null)
            return;

        // Queries using the second part of the address; a null result sends nothing.
        ForceTVChannelInfo channelInfo = forceTv.queryChannelInfo(address[1]);
        if (channelInfo == null)
            return;

        Message msg = new Message();
        msg.what = 10004;
        msg.obj = channelInfo;
        // The speed is shown on the main thread as message 10004.
        mainHandler.sendMessage(msg);
    }


    private void requestPlaybackUrl(RequestPlayBackInfo requestPlayBackInfo) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The body carries mtype, the programme's pbid as cateid, and its date and time.
            jsonObject.put("mtype", DeviceInfo.playbackMtype);
            jsonObject.put("cateid", requestPlayBackInfo.getPbid());
            jsonObject.put("date", requestPlayBackInfo.getDate());
            jsonObject.put("time", requestPlayBackInfo.getTime());
            // Runs on the worker thread; the raw JSON string goes back to the main thread as
            // 10006.
            String jsonString = MyApplication.getInstance().getVideoApi().getVodPbInfo(jsonObject);

            Message msg = new Message();
            msg.what = 10006;
            msg.obj = jsonString;
            playbackHandler.sendMessage(msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void requestPlayback(RequestPlayBackInfo playBackInfo) {
        // A pbid of 0 means no recording: a toast is shown and no query is sent.
        if (playBackInfo.getPbid() == 0) {
            playbackHandler.sendEmptyMessageDelayed(2, 1000);
            showToast("The Playback has not been recorded yet.");
            return;
        }
        Message msg = new Message();
        msg.what = 10005;
        msg.obj = playBackInfo;
        logger.info("playBackInfo =" + new Gson().toJson(playBackInfo));
        workerHandler.sendMessage(msg);
    }

    private void handlePlaybackResponse(String body) {
        Gson gson = new Gson();
        PlayBackResp serverResp = gson.fromJson(body, PlayBackResp.class);
        // A non-zero ret_code or missing data gives the same not-recorded toast.
        if (serverResp.getRet_code() != 0) {
            playbackHandler.sendEmptyMessageDelayed(2, 1000);
            showToast("The Playback has not been recorded yet.");
            return;
        }
        PlayBackInfo playBackInfo = serverResp.getData();
        if (playBackInfo == null) {
            playbackHandler.sendEmptyMessageDelayed(2, 1000);
            showToast("The Playback has not been recorded yet.");
            return;
        }
        openVodPlayer(playBackInfo);
    }

    private void openVodPlayer(PlayBackInfo playBackInfo) {
        try {
            String p2pUrl = playBackInfo.getP2purl();
            String videoName = playBackInfo.getVideoname();
            // An empty p2p URL opens nothing.
            if (TextUtils.isEmpty(p2pUrl)) return;
            playbackHandler.sendEmptyMessage(2);
            // The recording is passed as a VideoInfo with its p2p URL, name and id.
            Intent intent = new Intent(this, VodPlayerActivity.class);
            VideoInfo videoInfo = new VideoInfo();
            videoInfo.setP2purl(p2pUrl);
            videoInfo.setVideoname(videoName);
            videoInfo.setVideoid(playBackInfo.getVideoid());
            intent.putExtra("videoInfo", videoInfo);
            // The player reads the drama unchecked: the recording plays as a single film.
            DramaInfo dramaInfo = new DramaInfo();
            dramaInfo.setDid(playBackInfo.getVideoid());
            dramaInfo.setDname(videoName);
            dramaInfo.setMtype(1);
            intent.putExtra("dramaInfo", dramaInfo);
            startActivity(intent);
        } catch (Exception e) {
            // Any failure while building or starting the intent is only logged.
            logger.error(e.toString());
        }

    }

    private void refreshForceTvSource() {
        // Reads the line at pathIndex, not a URL argument.
        String[] address = parseP2pAddress();

        if (address == null) {
            return;
        }

        // switchChannel gets both parts of the address and returns the URL to play; an empty
        // result leaves playback as it was.
        currentPlayUrl = forceTv.switchChannel(address[0], address[1]);
        if (!TextUtils.isEmpty(currentPlayUrl)) {
            // Played through mainHandler as 1000, and the speed poll starts 1.5 s later.
            mainHandler.obtainMessage(1000, currentPlayUrl).sendToTarget();
            workerHandler.sendEmptyMessageDelayed(10003, 1500);
        }
    }

    private void switchToNextUrl() {
        // Moves to the next line of the current channel; called from the error and zero-speed
        // paths.
        logger.error("111 now_video.getUrl().size()=" + currentChannel.getUrl().size());
        if (!canFallbackUrl){
            return;
        }
        // A channel with a single line never switches.
        if (currentChannel.getUrl().size() == 1) {
            return;
        }
        pathIndex = pathIndex + 1;
        logger.error("pathPos=" + pathIndex);
        logger.error("222 now_video.getUrl().size()=" + currentChannel.getUrl().size());
        // With 3 lines and pathIndex 2, the index becomes 3, which is past the end, so fallback is
        // turned off and nothing more is played.
        if (pathIndex >= currentChannel.getUrl().size()) {
            canFallbackUrl = false;
            return;
        }
        playFromPath(currentChannel.getUrl().get(pathIndex).getPath());
    }

    private void playFromPath(String path) {
        // playUrl reads pathIndex for ForceTV lines, so pathIndex has to be set before this call.
        playUrl(path); // 复用播放操作实现
    }

    private String[] parseP2pAddress() {
        List<ChannelUrlItem> urls = currentChannel.getUrl();
        if (urls == null || urls.size() == 0)
            return null;

        // Clamps an index left past the end by switchToNextUrl back to the last line.
        if (pathIndex >= urls.size()) {
            pathIndex = urls.size() - 1;
        }

        String url = urls.get(pathIndex).getPath();
        if (TextUtils.isEmpty(url))
            return null;

        if (url.contains("p2p://")) {
            String[] parts = url.substring(url.indexOf("//") + 2).split("/");
            if (parts.length == 2) {
                return parts;
            }
        }

        return null;
    }

    private void showForceTvSpeed(ForceTVChannelInfo channelInfo) {

        String speedKbpsStr = channelInfo.getDownload_flowkbps();
        if (TextUtils.isEmpty(speedKbpsStr))
            return;

        // The reported value is in kilobits per second; dividing by 8 gives kilobytes, so 1600 is
        // shown as 200.
        long speedKbps = Long.parseLong(speedKbpsStr);

        speedKbps = speedKbps / 8;
        speedKbpsStr = (int) speedKbps + this.getString(R.string.net_speed_unit);

        netSpeedView.setNetSpeed(speedKbpsStr);

        // A zero speed arms the 15 s line switch, and any non-zero reading cancels it.
        if (speedKbps == 0) {
            startRetryTimer();
        }else {
            stopRetryTimer();
        }
    }

    private void playResolvedUrl(String url) {
        if (netSpeedView != null) {
            // Replaced by real speed readings once playback reports them.
            netSpeedView.setNetSpeed("Ready to go!");
        }
        errorLayout.setVisibility(View.INVISIBLE);
        // The channel's note and the channel itself are passed with the URL to the shared player.
        LivePlayer.getInstance().startPlay(url,currentChannel.getNote(),currentChannel);
    }

    // ----------------- inner class: retry timer -----------------
    class RetryTimerTask extends TimerTask {
        /**
         * Runs on the timer thread; the line switch itself happens on the main thread through
         * retryHandler.
         */
        @Override
        public void run() {
            if (retryHandler != null) {
                // 10001 makes retryHandler call switchToNextUrl.
                retryHandler.sendEmptyMessage(10001);
            }
            if (retryTimer != null) {
                retryTimer.cancel();
                // Cleared so that a zero speed on the next line arms a new timer.
                retryTimer = null;
            }
        }
    }

    /**
     * Cancels the background, number-entry and tick timers, stops the retry timer and releases the
     * channel bar; any exception is printed and ignored.
     */
    private void stopPlaybackTimers() {
        try {
            // 停止所有后台定时器
            if (backgroundTimer != null) backgroundTimer.cancel();
            if (numberInputTimer != null) numberInputTimer.cancel();
            if (tickTimer != null) tickTimer.cancel();
            // A line switch still pending would play on the shared player after this screen closes.
            stopRetryTimer();
            // Releases the channel bar while the activity is being destroyed.
            channelBar.release();
            setLoadingVisible(false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @SuppressLint("UseSparseArrays")
    private void reloadChannel() {
        // Drops any queued fallback from the previous channel so it cannot move the new channel's
        // line index, and stops the countdown an UP/DOWN switch started, whose reload this is.
        mainHandler.removeMessages(10008);
        reloadCountdownActive = false;
        // Each new channel starts with automatic line fallback turned on again.
        canFallbackUrl = true;
        loadTodayEpg();
        // Reset before playUrl, which plays the line at pathIndex.
        pathIndex = 0;
        logger.error("showLoadView5555");
        setLoadingVisible(true);
        refreshChannelState(true);

        if (currentChannel == null) {
            // With no channel, the first channel of the all-channels group is used.
            currentChannel = MyApplication.liveChannelsByCate.get(AppConfig.RequestCodes.allChannelsCateId).get(0);
        }

        if (currentChannel == null)
            return;

        List<ChannelUrlItem> urls = currentChannel.getUrl();
        if (urls != null && urls.size() != 0) {
            playUrl(urls.get(pathIndex).getPath());
        }
    }


    /**
     * Cancelled only in stopPlaybackTimers.
     */
    private Timer backgroundTimer = new Timer();

    /**
     * Replaced on every digit; a cancelled Timer cannot take new tasks, so a new one is made each
     * time.
     */
    private Timer numberInputTimer = new Timer();

    /**
     * Fires mainHandler 301 1.5 s after the last digit, which switches to the entered number.
     */
    private void scheduleNumberSwitch() {
        if (numberInputTimer != null) {
            numberInputTimer.cancel();
        }

        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                mainHandler.sendEmptyMessage(301);
            }
        };

        Timer newTimer = new Timer();
        // The task runs once; switching is left to the main thread through message 301.
        newTimer.schedule(task, 1500);
        numberInputTimer = newTimer;
    }

    // ------------------------------ 上次频道数据存储 ------------------------------

    private void restoreLastChannel() {
        // The all-channels group is used unless a classify id has been saved.
        int group_id = AppConfig.RequestCodes.allChannelsCateId;
        String savedGroupId = new AplayerPrefs(context).getString("save_classify_id");
        if (!TextUtils.isEmpty(savedGroupId)) {
            group_id = Integer.parseInt(savedGroupId);
        }
        logger.info("save classifyId ="+group_id);

        // Name and id saved by the last switch event; a saved id is matched before the name.
        String last_channel = new AplayerPrefs(context).getString("save_channel_name");
        String lastId = new AplayerPrefs(context).getString("save_channel_id");
        logger.info("save channelNameStr ="+last_channel);
        // If the saved group is missing or empty, currentChannel stays null here and the first
        // channel of the default group is taken below.
        if (channelGroups != null && channelGroups.get(group_id) != null && !channelGroups.get(group_id).isEmpty()) {
            if (TextUtils.isEmpty(last_channel)) {
                //名字为空直接取第一个作为当前播放节目
                currentChannel = channelGroups.get(group_id).get(0);
            } else {
                    //先按 id 查找
                    boolean hasId = false;
                    // The id match is tried first; the name is used only when no id matches in the
                    // saved group.
                    for (LiveChannelInfo channelInfo : channelGroups.get(group_id)) {
                        if (lastId != null && lastId.equals(channelInfo.getId())) {
                            currentChannel = channelInfo;
                            hasId = true;
                            break;
                        }
                    }
                    if (!hasId){//如果没有找到id
                        //按名字查找
                        for (LiveChannelInfo channelInfo : channelGroups.get(group_id)) {
                            if (last_channel.equals(channelInfo.getDname())) {
                                currentChannel = channelInfo;
                                break;
                            }
                        }
                    }
            }
        }

        // With no match, or a missing or empty saved group, the first channel of the all-channels
        // group is used.
        if (currentChannel == null) {
            currentChannel = channelGroups.get(AppConfig.RequestCodes.allChannelsCateId).get(0);
        }

        //频道序号在 catePasswords 中时，默认取第一个
        if(currentChannel != null){
            // A restored channel whose seq is in catePasswords is replaced by the first channel of
            // the default group.
            if(MyApplication.catePasswords.containsKey(currentChannel.getSeq())){
                // Also taken when the restored channel's seq is a key in catePasswords, the same
                // rule findChannelByOrder applies.
                currentChannel = channelGroups.get(AppConfig.RequestCodes.allChannelsCateId).get(0);
            }
        }
    }
}
