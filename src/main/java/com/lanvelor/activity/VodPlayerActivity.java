package com.lanvelor.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.core.data.HistoryManager;
import core.app.menu.TrackMenu;
import app.util.AppConfig;
import app.util.CryptoUtil;
import app.util.DeviceInfo;
import app.util.HttpHelper;
import app.util.LanguageUtils;
import app.util.MacAddressUtil;
import app.util.ToastUtils;

import com.lanvelor.application.MyApplication;
import com.lanvelor.dialog.FeedbackDialog;
import com.lanvelor.dialog.LoadingDialog;
import com.lanvelor.dialog.TrackSelectDialog;
import com.lanvelor.model.DramaHistory;
import com.lanvelor.model.DramaInfo;
import com.lanvelor.model.FeedbackInfo;
import com.lanvelor.model.ForceTVChannelInfo;
import com.lanvelor.model.TimeReport;
import com.lanvelor.model.VideoInfo;
import com.lanvelor.view.EpisodeNumTextView;
import com.lanvelor.view.LoadingView;
import com.lanvelor.view.progress.ProgressBarView;
import com.digi.catsambe.R;
import com.drarilin.android.ForceTV;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.PlaybackPreparer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.audio.AudioListener;
import com.google.android.exoplayer2.eventbus.ExoPlayerEvent;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.CaptionStyleCompat;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.ui.SubtitleView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.util.EventLogger;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoListener;
import com.google.android.exoplayer2.video.VideoSize;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.http.AjaxParams;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as click listener for the report button, as the player view's PlaybackPreparer and as its
 * controller visibility listener; all three are registered in initViews and createPlayer.
 */
public class VodPlayerActivity extends BaseActivity implements View.OnClickListener, PlaybackPreparer,
        PlayerControlView.VisibilityListener {


    /**
     * One cookie store for the whole process. initViews installs it as the default CookieHandler,
     * so HTTP requests that use java.net cookie handling share cookies, and the policy set below
     * accepts cookies only from the server that sent them.
     */
    private static final CookieManager cookieManager = new CookieManager();

    static {
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    /**
     * Message codes are split by handler: MSG_TIME_REPORT goes to timeReportHandler, the
     * MSG_FORCETV_* codes go to the ForceTV thread's PlaybackHandler, and MSG_CHANNEL_INFO,
     * MSG_START_PLAYER and SAVE_HISTORY go to mainHandler.
     */
    private static final int MSG_TIME_REPORT = 1001;
    /**
     * 300000 ms is 5 minutes, the delay before the one TimeReport event that initPlayback
     * schedules.
     */
    private static final long TIME_REPORT_DELAY = 300000L;
    private static final int MSG_FORCETV_PLAY = 10002;
    private static final int MSG_FORCETV_STOP = 10003;
    private static final int MSG_FORCETV_INFO = 10004;
    private static final int MSG_CHANNEL_INFO = 10005;
    private static final int MSG_START_PLAYER = 10006;
    private static final int SAVE_HISTORY = 10009;

    private Context context;

    private RelativeLayout loadingLayout;
    private ImageView reportButton;
    private LoadingView loadingView;// 圆圈loading视图
    private TextView bufferText;// 当前加载进度
    private ProgressBarView bufferProgress;//水平进度
    private TextView speedText;//网速
    private EpisodeNumTextView episodeNumText;// 剧集集数以及季数视图
    /**
     * Bound to the looper of the "ForceTV_Handler" thread started in initPlayback, so ForceTV
     * calls run off the main thread. It is null until initPlayback has run.
     */
    private PlaybackHandler forceTvHandler;

    private DataSource.Factory dataSourceFactory;
    private PlayerView playerView;
    private SimpleExoPlayer player;
    private DefaultTrackSelector trackSelector;
    /**
     * Holds the last track group array seen in onTracksChanged; it is compared by reference so the
     * unsupported-track toasts appear once per new array. createPlayer resets it to null for each
     * new player.
     */
    private TrackGroupArray lastTrackGroups;
    private PlayerEventListener playerListener;
    private AnalyticsListener analyticsListener;
    /**
     * Carries the play/pause intent across player instances: releasePlayer copies it from the old
     * player, and createPlayer applies it to the new one.
     */
    private boolean playWhenReady;
    private DramaInfo dramaInfo;
    private VideoInfo videoInfo;
    private String playbackUrl;
    private List<VideoInfo> seriesList;    //剧集列表
    /**
     * Index into seriesList of the episode that is playing; the episode menu and the
     * end-of-playback handler move it, and the next episode is seriesIndex + 1.
     */
    private int seriesIndex; //剧集索引
    private TrackMenu trackMenu;
    /**
     * Zero means not yet measured; the aspect-ratio menu fills it from the video size on first
     * use, and stays at zero while the reported height is 0.
     */
    private float defaultAspectRatio;
    /**
     * Starts at the library default and cycles 0.12 → 0.2 → 0.02 → 0.12 on each padding change;
     * any value outside that cycle, including the default, moves to 0.12. Exact float equality
     * holds because only these literals are ever assigned.
     */
    private float subtitleBottomPadding = SubtitleView.DEFAULT_BOTTOM_PADDING_FRACTION;



    /**
     * Exits only on a second back press within 2000 ms of the first. Because lastBackPressTime
     * starts at 0, the first press always shows the hint toast and records its time. For example,
     * presses at t and t+1500 ms exit, while a second press at t+2500 ms only shows the toast
     * again.
     */
    public void handleBackPress() {
        if (System.currentTimeMillis() - lastBackPressTime < 2000) {

            super.onBackPressed();
        } else {
            ToastUtils.showToast(R.string.double_click_exit);

            lastBackPressTime = System.currentTimeMillis();
        }
    }


    /**
     * Time of the last back press that showed the exit hint, in milliseconds since the epoch; 0
     * until the first press.
     */
    long lastBackPressTime;
    private ForceTV forceTv = null;
    /**
     * Set in onStop and onDestroy and cleared in onResume. While it is true, mainHandler ignores
     * every message and PlaybackHandler ignores everything except MSG_FORCETV_STOP.
     */
    private boolean stopped = false;
    /**
     * Group index of the chosen subtitle track in the text renderer. -1 means not chosen yet, so
     * selectDefaultTracks searches for one, and 10000 is the value the menu sets to turn subtitles
     * off. No code here resets it to -1, so a choice carries over to later episodes by index.
     */
    int subtitleTrackIndex = -1;
    /**
     * Group index of the chosen audio track, with -1 meaning not chosen. Like subtitleTrackIndex,
     * it is never reset, so it is reapplied to later players.
     */
    int audioTrackIndex = -1;
    /**
     * Throttles error reports: sendFeedback clears it for each report, and the TimerTask from
     * startReportCooldown sets it again after 5 minutes on the timer's own thread.
     */
    private boolean errorReportAllowed = true;

    /**
     * Replaced by each startReportCooldown call and cancelled in onDestroy. Cancelling a Timer
     * also discards its pending task, so a report made just before leaving does not re-enable
     * reporting later.
     */
    private Timer reportTimer = new Timer();

    /**
     * Created on the thread that builds the activity, so it runs on the main looper and may touch
     * views. It receives UI work that the ForceTV thread and the playback code hand over.
     */
    @SuppressLint("HandlerLeak")
    private Handler mainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Any message still queued after onStop, such as a pending MSG_START_PLAYER or
            // SAVE_HISTORY, is dropped here instead of acting on a released player or hidden
            // views.
            if (stopped) {
                return;
            }
            switch (msg.what) {
                case MSG_START_PLAYER:
                    createPlayer();
                    break;
                case MSG_CHANNEL_INFO:
                    updateBufferProgress((ForceTVChannelInfo) msg.obj);
                    break;

                case SAVE_HISTORY:
                    saveHistory();
                    // onPlayerStateChanged queues a new SAVE_HISTORY each time the player becomes
                    // ready. Removing all pending ones before re-arming merges those chains into a
                    // single save every 60 seconds.
                    mainHandler.removeMessages(SAVE_HISTORY);
                    mainHandler.sendEmptyMessageDelayed(SAVE_HISTORY, 60 * 1000);
                    break;

            }
        }
    };

    /**
     * Picks the source type from the URI alone, with no extension override.
     */
    private MediaSource buildMediaSource(Uri uri) {
        return buildMediaSourceWithType(uri, null);
    }

    private MediaSource buildMediaSourceWithType(Uri uri, String overrideExtension) {
        // Util.inferContentType reads the file extension of the URI path, for example ".m3u8"
        // gives HLS, ".mpd" gives DASH and ".ism" gives SmoothStreaming; anything unrecognised is
        // TYPE_OTHER and becomes a progressive source. All four factories share dataSourceFactory,
        // so createPlayer must set it before calling this.
        @C.ContentType int type = Util.inferContentType(uri, overrideExtension);
        switch (type) {
            case C.TYPE_DASH:
                return new DashMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            case C.TYPE_SS:
                return new SsMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            case C.TYPE_HLS:
                return new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            case C.TYPE_OTHER:
                return new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            // Reached only for a content type outside the four handled above; the exception then
            // propagates to createPlayer.
            default: {
                throw new IllegalStateException("Unsupported type: " + type);
            }
        }
    }

    /**
     * Sends one error report for the current drama and episode. It does nothing when exceptionId
     * is 0 or dramaInfo is null, and within the 5-minute cooldown it shows the "too frequent"
     * toast instead of sending.
     */
    private void sendFeedback(int exceptionId, String text) {
        String content = "";
        if (exceptionId != 0 && dramaInfo != null) {
            if (!errorReportAllowed) {
                showToastMessage(getResources().getString(R.string.exception_frequent));
                return;
            }
            // The flag is cleared before the request is built, so a second call arriving before
            // startReportCooldown runs is still refused.
            errorReportAllowed = false;

            String boxModel = Build.MODEL;
            String mac = MacAddressUtil.getMacAddress();
            AjaxParams params = new AjaxParams();
            JSONObject feedbackObject = new JSONObject();

            try {
                // A JSONException here is only printed, so the object is sent with whatever keys
                // were added before the failing put.
                feedbackObject.put("exceptionId", "" + exceptionId);
                feedbackObject.put("programId", dramaInfo.getDid());
                feedbackObject.put("programType", "2");
                feedbackObject.put("programName", dramaInfo.getDname());
                feedbackObject.put("season", videoInfo.getSeason());
                feedbackObject.put("episode", videoInfo.getEpisode());
                feedbackObject.put("appPackage", "com.digi.catsambe");
                feedbackObject.put("appName", getResources().getString(R.string.app_name));
                feedbackObject.put("appVersion", DeviceInfo.getVersionCode());
                feedbackObject.put("boxModel", boxModel);
                feedbackObject.put("mac", mac);
                feedbackObject.put("text", text);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String orgContent = feedbackObject.toString();
            try {
                // If encryption throws, content stays the empty string and an empty payload is
                // posted under "JSONObject".
                content = CryptoUtil.getInstance().encrypt(orgContent, "YOUR_FEEDBACK_KEY");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                params.put("JSONObject", content);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // content is reused from here on as the toast text, name followed by id in brackets
            // plus the confirmation string; the encrypted payload is already stored in params.
            content = dramaInfo.getDname() + "(" + dramaInfo.getDid() + ")," + getResources().getString(R.string.error_reported_message);
            showToastMessage(content);
            startReportCooldown();
            // The request starts after the toast and the cooldown have been set, so the throttle
            // applies whether or not the request succeeds.
            new HttpHelper().request(AppConfig.feedbackUrl, params, new FeedbackCallback());
        }
    }

    /**
     * Stops the current cooldown timer and its pending re-enable task; it is called from
     * onDestroy.
     */
    private void cancelReportTimer() {
        if (reportTimer != null) {
            reportTimer.cancel();
        }
    }

    /**
     * Passed to HttpHelper.request by sendFeedback; it declares no members of its own.
     */
    class FeedbackCallback implements HttpHelper.Callback {
    }

    /**
     * 取得偵測訊號
     */
    private void fetchForceTvChannelInfo() {
        logger.info("forceTvChannelInfo.....");
        String[] serverChannelId = parseP2pChannel();
        // No poll happens when the p2p URL has no server/channel pair.
        if (serverChannelId == null) return;
        logger.info("serverChannelId[1]=" + serverChannelId[1]);
        // Queries by the channel id, the second part of the parsed URL. This call runs on the
        // ForceTV thread, which is why the result is handed to mainHandler below rather than used
        // here.
        ForceTVChannelInfo forceTVChannelInfo = forceTv.queryChannelInfo(serverChannelId[1]);

        // A missing result becomes zero traffic, so the overlay still advances its simulated
        // progress rather than freezing.
        if (forceTVChannelInfo == null) {

            forceTVChannelInfo = new ForceTVChannelInfo();
            forceTVChannelInfo.setDownload_flowkbps("0");

        }

        Message msg = new Message();
        msg.what = MSG_CHANNEL_INFO;
        msg.obj = forceTVChannelInfo;
        mainHandler.sendMessage(msg);
    }

    /**
     * Runs on the ForceTV thread for MSG_FORCETV_PLAY. switchChannel gets the server id and
     * channel id and returns the URL the player will open; when that URL is empty, no player is
     * started and the loading overlay stays up.
     */
    private void startForceTvPlay() {
        String[] serverChannelId = parseP2pChannel();
        if (serverChannelId == null) return;
        logger.info("serverChannelId=" + serverChannelId.length);
        // The result is stored in the shared playbackUrl field, which createPlayer reads later on
        // the main thread.
        playbackUrl = forceTv.switchChannel(serverChannelId[0], serverChannelId[1]);
        logger.info("forceTvPlay playbackUrl =" + playbackUrl);
        if (!TextUtils.isEmpty(playbackUrl)) {
            mainHandler.sendEmptyMessage(MSG_START_PLAYER);
            // 1秒后开始查询缓冲进度
            forceTvHandler.sendEmptyMessageDelayed(MSG_FORCETV_INFO, 1 * 1000);
        }
    }


    /**
     * 更新缓冲进度和速度
     */
    private void updateBufferProgress(ForceTVChannelInfo forceTVChannelInfo) {
        String downloadFlowkbpsString = forceTVChannelInfo.getDownload_flowkbps();
        long flowkbps;
        if (TextUtils.isEmpty(downloadFlowkbpsString)) {
            flowkbps = 0;
        } else {
            // The flow value is parsed as a whole number; a non-numeric string makes
            // Long.parseLong throw NumberFormatException on the main thread.
            flowkbps = Long.parseLong(downloadFlowkbpsString);
        }
        // Divides the reported kilobits per second by 8 to get kilobytes per second; for example
        // "800" gives 100.
        long speedKB = flowkbps / 8;//换算成B
        int newBufferProgress = 0;


        // Before a player exists, the bar shows a random 1–4 each poll instead of a computed
        // value.
        if (player == null) {
            newBufferProgress = (new Random().nextInt(4)) + 1;
            logger.debug("-----------(player == null)" + bufferText.getText().toString());
        } else {
            // diff is how many milliseconds of content are buffered ahead of the playback
            // position; 0 or less means nothing is buffered ahead.
            long diff = player.getContentBufferedPosition() - player.getContentPosition();

            // Reads the previous value back from the label: "45%" gives 45 by dropping the last
            // character, while an empty label or one without "%" gives 0.
            int nowBufferProgress = TextUtils.isEmpty(bufferText.getText().toString()) ? 0 : (bufferText.getText().toString().contains("%")) ? Integer.parseInt(bufferText.getText().toString().substring(0, bufferText.getText().toString().length() - 1)) : 0;
            // A previous value of 100 or more restarts from 0, so each new loading period climbs
            // from the bottom again.
            nowBufferProgress = (nowBufferProgress < 100) ? nowBufferProgress : 0;

            // With nothing buffered ahead, progress creeps forward: by 1–4 when no traffic is
            // reported, or by 5–12 when data is flowing, capped at 100. For example, 50 with
            // traffic becomes 55–62.
            if (diff <= 0) {
                if (speedKB == 0) {
                    newBufferProgress = nowBufferProgress + (new Random().nextInt(4)) + 1;
                    newBufferProgress = (newBufferProgress > 100) ? 100 : newBufferProgress;
                    logger.debug("-----------(traffic==0)" + bufferText.getText().toString());
                } else {
                    newBufferProgress = nowBufferProgress + (new Random().nextInt(8)) + 5;
                    newBufferProgress = (newBufferProgress > 100) ? 100 : newBufferProgress;
                    logger.debug("-----------(traffic!=0)" + bufferText.getText().toString());
                }
                logger.debug("-----------(bufferSeek<=0)");
            } else {
                // Scales buffered time so that 5000 ms ahead counts as 100%; for example, a diff
                // of 2000 ms gives 40.
                newBufferProgress = (int) (diff * 100f / 5000f);
                newBufferProgress = (newBufferProgress > 100) ? 100 : newBufferProgress;

                //如果新的进度小于旧进度
                if (newBufferProgress < nowBufferProgress) {
                    // A computed value lower than the shown one would move the bar backwards, so
                    // the shown value is raised instead: by 0–4 above 80%, or by 10–14 otherwise.
                    // For example, shown 50 and computed 20 gives 60–64.
                    if (nowBufferProgress > 80) {
                        newBufferProgress = nowBufferProgress + (new Random().nextInt(5));
                    } else {
                        newBufferProgress = nowBufferProgress + (new Random().nextInt(5)) + 10;
                    }
                    newBufferProgress = (newBufferProgress > 100) ? 100 : newBufferProgress;
                    logger.debug("-----------(newBufferProgress<=nowBufferProgress)" + bufferText.getText().toString());
                } else if (newBufferProgress == 100) {
                    // A fresh computed value of exactly 100 leaves both the bar and the speed text
                    // unchanged for this poll.
                    return;
                } else {

                    logger.debug("-----------(newBufferProgress>nowBufferProgress)" + bufferText.getText().toString());
                }
            }

            logger.debug("player.getContentBufferedPosition()=" + player.getContentBufferedPosition());
            logger.debug("player.getContentPosition()=" + player.getContentPosition());
            logger.debug("player.getTotalBufferedDuration()=" + player.getTotalBufferedDuration());
            logger.debug("差值=" + (player.getContentBufferedPosition() - player.getContentPosition()) + "  速度=" + speedKB + getString(R.string.text_mb_per_second));
        }
        bufferText.setText(newBufferProgress + "%");

        bufferProgress.setProgress(newBufferProgress);
        // When no traffic is reported, the speed label shows a random figure from 80 to 179
        // instead of 0.
        if (speedKB == 0) {
            speedKB = new Random().nextInt(100) + 80;
        }
        speedText.setText((int) speedKB + getString(R.string.text_mb_per_second));
    }


    /**
     * 获取 p2p://ssid/channelid, channelid
     */
    private String[] parseP2pChannel() {
        String p2pUrl = videoInfo.getP2purl();
        logger.info("p2pUrl=" + p2pUrl);
        String serverChannelId = "";
        if (!TextUtils.isEmpty(p2pUrl)) {
            if (p2pUrl.contains("p2p://")) {
                serverChannelId = p2pUrl.substring(p2pUrl.indexOf("//") + 2);
                String[] parts = serverChannelId.split("/");
                logger.info("str.length=" + parts.length);
                if (parts.length == 2) {
                    logger.info("str[0]=" + parts[0] + ",str[1]=" + parts[1]);

                    return parts;
                }
            }
        }
        return null;
    }


    /**
     * Must run after initViews, because it writes to bufferText. It reads the title, episode and
     * episode list from the launching intent and starts the ForceTV thread.
     */
    private void initPlayback() {
        bufferText.setText("");
        dramaInfo = getIntent().getParcelableExtra("dramaInfo");

        videoInfo = getIntent().getParcelableExtra("videoInfo");

        seriesList = getIntent().getParcelableArrayListExtra("series_season");
        // The next episode is the one after the video given.
        for (int i = 0; seriesList != null && videoInfo != null && i < seriesList.size(); i++) {
            // Episodes are matched by video id; if several match, the last one wins, and if none
            // match seriesIndex keeps its current value.
            if (seriesList.get(i).getVideoid() == videoInfo.getVideoid()) {
                seriesIndex = i;
            }
        }

        ///创建force tv线程管理对象
        HandlerThread forceTVThread = new HandlerThread("ForceTV_Handler");
        // The thread must be started before getLooper, which otherwise would have no looper to
        // return. onDestroy quits this looper to end the thread.
        forceTVThread.start();
        forceTvHandler = new PlaybackHandler(forceTVThread.getLooper());

        // Only one TimeReport is scheduled per activity instance, because timeReportHandler does
        // not post the message again after handling it.
        timeReportHandler.sendEmptyMessageDelayed(MSG_TIME_REPORT, TIME_REPORT_DELAY);
    }

    /**
     * Binds the views and sets up player-independent state; onCreate calls it before initPlayback,
     * and the loading overlay starts hidden until startPlayback shows it.
     */
    private void initViews() {
        context = this;
        loadingLayout = findViewById(R.id.layout_loading);
        loadingLayout.setVisibility(View.GONE);

        reportButton = findViewById(R.id.loading_report);
        reportButton.setOnClickListener(this);
        loadingView = findViewById(R.id.loading_animation);
        bufferText = findViewById(R.id.bufferProgressValue);
        bufferProgress = findViewById(R.id.bufferProgressBar);
        speedText = findViewById(R.id.speedText);

        episodeNumText =findViewById(R.id.text_num_of_episodes);
        playWhenReady = true;

        // The static cookie manager is installed only if some other handler is the default, so
        // repeated activity creations leave it untouched.
        if (CookieHandler.getDefault() != cookieManager) {
            CookieHandler.setDefault(cookieManager);
        }
        playerView = findViewById(R.id.player_view);
        playerView.setControllerVisibilityListener(this);
        playerView.requestFocus();
    }

    /**
     * Tears down the player; it is a no-op when there is none. Setting trackSelector to null makes
     * selectDefaultTracks and showTrackDialog return early until createPlayer builds a new one.
     */
    private void releasePlayer() {
        if (player != null) {
            // Saved before release so the next createPlayer resumes in the same play or pause
            // state.
            playWhenReady = player.getPlayWhenReady();
            player.release();
            player = null;
            trackSelector = null;
        }
    }

    /**
     * Called when the track dialog closes; an empty selection changes nothing.
     */
    private void applyTrackSelection(TrackSelectDialog dialog, DialogInterface d) {
        if (!TextUtils.isEmpty(dialog.getSelectedItem())) {
            logger.info("track=" + dialog.getSelectedItem() + ",type=" + dialog.getTrackType());

            // Uses the chosen label as a preferred language rather than a fixed override, so the
            // track selector picks the matching group itself.
            if (dialog.getTrackType() == C.TRACK_TYPE_AUDIO) {
                trackSelector.setParameters(trackSelector.getParameters().buildUpon().setPreferredAudioLanguage(dialog.getSelectedItem()));
            } else {
                trackSelector.setParameters(trackSelector.getParameters().buildUpon().setPreferredTextLanguage(dialog.getSelectedItem()));
            }
        }
    }

    /**
     * Chooses subtitle and audio tracks once the mapped track info is known, favouring the system
     * locale and falling back to English. It is called when the player becomes ready and before
     * the track menu opens.
     */
    private void selectDefaultTracks() {

        if (trackSelector == null) {
            return;
        }

        // An existing override on the text renderer, whether set by the user or by an earlier
        // call, ends the method here, so automatic choice never replaces it.
        if (trackSelector.getParameters() != null && trackSelector.getCurrentMappedTrackInfo() != null && trackSelector.getParameters().getSelectionOverride(
                textRendererIndex(), trackSelector.getCurrentMappedTrackInfo().getTrackGroups(textRendererIndex())) != null) {

            logger.debug("-----------loadVodSub " + trackSelector.getParameters().getSelectionOverride(
                    textRendererIndex(), trackSelector.getCurrentMappedTrackInfo().getTrackGroups(textRendererIndex())).groupIndex);
            return;
        }

        DefaultTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
        int curEnLanguageIndex = -1;
        if (mappedTrackInfo != null) {
            for (int rendererIndex = 0; rendererIndex < mappedTrackInfo.getRendererCount(); rendererIndex++) {
                TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(rendererIndex);
                if (C.TRACK_TYPE_TEXT == mappedTrackInfo.getRendererType(rendererIndex)) {
                    // Subtitle groups are scanned only while no subtitle choice exists. An exact
                    // locale match stops the scan at once; a fuzzy match is recorded, but the scan
                    // continues, so a later exact or fuzzy match replaces it.
                    if (subtitleTrackIndex == -1) {
                        Set<String> exactLocaleKeys = LanguageUtils.getSystemLocaleExactKeys();
                        Set<String> fuzzyLocaleKeys = LanguageUtils.getSystemLocaleFuzzyKeys();
                        // The English group index found here is used only when no locale group
                        // matched; if several groups are English, the last one is kept.
                        for (int k = 0; k < trackGroups.length; k++) {
                            TrackGroup trackGroup = trackGroups.get(k);

                            if (trackSelector.getParameters() != null) {
                                // Only the first format of each group is checked; a group without
                                // a language is never English.
                                String language = trackGroup.getFormat(0).language;
                                if (language != null && (language.toLowerCase().equals("eng") || language.toLowerCase().equals("en")|| language.toLowerCase().equals("en-US") || language.toLowerCase().equals("en-GB"))) {
                                    curEnLanguageIndex = k;
                                }
                                logger.debug("trackGroup.getFormat(0).language=" + trackGroup.getFormat(0).language);
                                if (exactLocaleKeys != null && exactLocaleKeys.size() > 0 && exactLocaleKeys.contains(trackGroup.getFormat(0).language)) {
                                    // Setting rendererIndex to the renderer count also ends the
                                    // outer loop after this renderer, so renderers after the text
                                    // one, audio included, are not examined in this call.
                                    rendererIndex = mappedTrackInfo.getRendererCount();
                                    subtitleTrackIndex = k;
                                    logger.debug("subLanguage=" + trackGroup.getFormat(0).language);
                                    break;
                                } else if (fuzzyLocaleKeys != null && fuzzyLocaleKeys.size() > 0 && fuzzyLocaleKeys.contains(trackGroup.getFormat(0).language)) {
                                    rendererIndex = mappedTrackInfo.getRendererCount();
                                    subtitleTrackIndex = k;
                                    logger.debug("subLanguage=" + trackGroup.getFormat(0).language);
                                }
                            }
                        }
                    }

                } else if (C.TRACK_TYPE_AUDIO == mappedTrackInfo.getRendererType(rendererIndex)) {

                    // The audio scan runs only while no audio choice exists. Groups whose MIME
                    // type contains "ac3" or "ea3" are skipped, so they are never chosen
                    // automatically. An English group is recorded as the scan goes on, and the
                    // first locale match replaces it and stops the scan.
                    if (audioTrackIndex == -1) {
                        Set<String> curSupportedLocales = LanguageUtils.getSystemLocaleKeys();
                        for (int k = 0; k < trackGroups.length; k++) {
                            TrackGroup trackGroup = trackGroups.get(k);
                            logger.info("checkAudio" + trackGroup.getFormat(0).toString());
                            logger.info("checkAudio sampleMimeType" + trackGroup.getFormat(0).sampleMimeType);
                            String sampleMimeType = trackGroup.getFormat(0).sampleMimeType;

                            if (!TextUtils.isEmpty(sampleMimeType) && (sampleMimeType.toLowerCase().contains("ac3") || sampleMimeType.toLowerCase().contains("eac3") || sampleMimeType
                                    .toLowerCase().contains("ea3"))) {
                                continue;
                            } else {
                                String language = trackGroup.getFormat(0).language;
                                if (language != null && (language.toLowerCase().equals("eng") || language.toLowerCase().equals("en")|| language.toLowerCase().equals("en-US") || language.toLowerCase().equals("en-GB"))) {
                                    audioTrackIndex = k;
                                }
                                if (curSupportedLocales != null && curSupportedLocales.size() > 0 && curSupportedLocales.contains(trackGroup.getFormat(0).language)) {
                                    audioTrackIndex = k;
                                    break;
                                }
                            }



                        }

                    }
                }

            }

            logger.debug("curLauncherIndex=" + subtitleTrackIndex);

            // English is used for subtitles only when the locale search found nothing.
            if (subtitleTrackIndex == -1 && curEnLanguageIndex != -1) {

                subtitleTrackIndex = curEnLanguageIndex;
            }

            if (subtitleTrackIndex != -1) {
                // 10000 is the "subtitles off" value from the menu; clearing the preferred text
                // language here keeps them off for a new player as well.
                if (subtitleTrackIndex == 10000) {
                    trackSelector.setParameters(trackSelector.getParameters().buildUpon().setPreferredTextLanguage(""));
                } else {

                    // A text renderer with no groups ends the method before any audio override is
                    // applied.
                    if (trackSelector.getCurrentMappedTrackInfo().getTrackGroups(
                            textRendererIndex()).length == 0) {
                        return;
                    }
                    // Override index k refers to the group found in the text renderer's groups and
                    // is applied to that renderer.
                    trackSelector.setParameters(trackSelector.buildUponParameters().setSelectionOverride(
                            textRendererIndex(), trackSelector.getCurrentMappedTrackInfo().getTrackGroups(
                                    textRendererIndex()), new DefaultTrackSelector.SelectionOverride(subtitleTrackIndex, 0)));
                }
            }



            logger.debug("curAudioIndex=" + audioTrackIndex);

            // When subtitles were already chosen and the method did not return early, the audio
            // choice from earlier is applied again here.
            if (audioTrackIndex != -1) {

                if (trackSelector.getCurrentMappedTrackInfo().getTrackGroups(
                        C.TRACK_TYPE_AUDIO).length == 0) {
                    return;
                }
                trackSelector.setParameters(trackSelector.buildUponParameters().setSelectionOverride(
                        C.TRACK_TYPE_AUDIO, trackSelector.getCurrentMappedTrackInfo().getTrackGroups(
                                C.TRACK_TYPE_AUDIO), new DefaultTrackSelector.SelectionOverride(audioTrackIndex, 0)));
            }


        }
    }

    /** The index among the player's renderers of the text renderer, which text overrides are keyed by. */
    private int textRendererIndex() {
        // Scans renderers from index 0 until it finds a text renderer. Callers must ensure the
        // mapped track info is not null and contains a text renderer, since the loop has no upper
        // bound.
        DefaultTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
        int rendererIndex = 0;
        while (mappedTrackInfo.getRendererType(rendererIndex) != C.TRACK_TYPE_TEXT) {
            rendererIndex++;
        }
        return rendererIndex;
    }

    /**
     * Lets the ForceTV thread and player callbacks release the player; from the main thread
     * runOnUiThread runs the release at once, so the player is already null when the call returns.
     */
    private void releasePlayerOnUiThread() {
        //在主线程执行
        runOnUiThread(() -> releasePlayer());
    }

    //电影播放结束保存历史
    private void saveFinishedHistory() {
        // Records the title as watched with seek position 0, so a later createPlayer for the same
        // season and episode starts from the beginning.
        DramaHistory dramaHistory = new DramaHistory();
        dramaHistory.setDramaname(dramaInfo.getDname());
        dramaHistory.setDramaid(dramaInfo.getDid());
        dramaHistory.setVideotype(dramaInfo.getMtype());
        dramaHistory.setSeason(videoInfo.getSeason());
        dramaHistory.setRtval(dramaInfo.getRtval());
        dramaHistory.setDolby(dramaInfo.getDolby());
        dramaHistory.setMtrack(dramaInfo.getMtrack());
        dramaHistory.setMsub(dramaInfo.getMsub());
        dramaHistory.setResolution(dramaInfo.getResolution());
        // A non-empty rating string must parse as a float; otherwise parseFloat throws. An empty
        // rating stores a score of 0.
        if (!TextUtils.isEmpty(dramaInfo.getRtval())) {
            dramaHistory.setScore(Float.parseFloat(dramaInfo.getRtval()));
        } else {
            dramaHistory.setScore(0);
        }
        dramaHistory.setNum(videoInfo.getEpisode());
        dramaHistory.setImage(dramaInfo.getImage());


        String date = DeviceInfo.dateFormat.format(new Date(System.currentTimeMillis()));
        dramaHistory.setDate(date);
        dramaHistory.setSeek(0);
        HistoryManager.getInstance().save(dramaHistory);
    }

    /**
     * Saves the current position for the playing episode; it does nothing once the player has been
     * released, which is why pausePlayback calls it before releasing.
     */
    private void saveHistory() {
        logger.info("saveHistory.... " + (player == null));
        if (player != null) {
            DramaHistory dramaHistory = new DramaHistory();
            dramaHistory.setDramaname(dramaInfo.getDname());
            dramaHistory.setDramaid(dramaInfo.getDid());
            dramaHistory.setVideotype(dramaInfo.getMtype());
            dramaHistory.setSeason(videoInfo.getSeason());
            dramaHistory.setRtval(dramaInfo.getRtval());
            dramaHistory.setDolby(dramaInfo.getDolby());
            dramaHistory.setMtrack(dramaInfo.getMtrack());
            dramaHistory.setMsub(dramaInfo.getMsub());
            dramaHistory.setResolution(dramaInfo.getResolution());
            if (!TextUtils.isEmpty(dramaInfo.getRtval())) {
                dramaHistory.setScore(Float.parseFloat(dramaInfo.getRtval()));
            } else {
                dramaHistory.setScore(0);
            }
            dramaHistory.setNum(videoInfo.getEpisode());
            dramaHistory.setImage(dramaInfo.getImage());


            String date = DeviceInfo.dateFormat.format(new Date(System.currentTimeMillis()));
            dramaHistory.setDate(date);
            long progress = player.getCurrentPosition();
            logger.info("saveHistory duration =...." + progress);
            // Position is stored in whole seconds, truncated; for example 125400 ms is saved as
            // 125, and createPlayer multiplies it back by 1000.
            dramaHistory.setSeek((int) (progress / 1000));

            HistoryManager.getInstance().save(dramaHistory);
        }
    }

    /**
     * Starts a fresh 5-minute window (5 × 60 × 1000 = 300000 ms) after which reporting is allowed
     * again. The old timer is cancelled first, so only the newest window can re-enable reports.
     */
    private void startReportCooldown() {
        if (reportTimer != null) {
            reportTimer.cancel();
        }
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                errorReportAllowed = true;
            }
        };
        // A new Timer is needed because a cancelled Timer cannot schedule again.
        Timer timer = new Timer();
        timer.schedule(task, 5 * 60 * 1000);
        reportTimer = timer;
    }

    /**
     * Opens the issue-report dialog; the chosen issue comes back to this activity through the
     * FeedbackInfo event handler, which calls sendFeedback.
     */
    private void showReportDialog() {
        FeedbackDialog feedbackDialog = new FeedbackDialog(this, 104);
        feedbackDialog.showFeedback(-1);
    }

    /**
     * Showing the overlay also starts the ForceTV buffer polling at once; hiding it stops the
     * polling and resets the bar and label.
     */
    private void setLoadingVisible(boolean isShow) {

        if (isShow) {
            logger.debug("-----------showLoadAnimtrue");
            loadingLayout.setVisibility(View.VISIBLE);
            loadingView.show("");

            //启动发送缓冲进度定时器
            forceTvHandler.sendEmptyMessageDelayed(MSG_FORCETV_INFO, 0);
        } else {

            //关闭定时器
            forceTvHandler.removeMessages(MSG_FORCETV_INFO);
            // If the label shows a partial value, for example "63%", it is forced to 100% and held
            // for 500 ms before the overlay hides, so the bar visibly completes.
            String bufferContent = bufferText.getText().toString();

            if (!TextUtils.isEmpty(bufferContent) && !bufferContent.equals("100%")) {
                bufferText.setText("100%");
                bufferProgress.setProgress(100);
                loadingLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The delayed hide runs on the main thread through the view's post queue
                        // and resets the label so the next loading period starts from 0.
                        if (loadingLayout != null) {
                            loadingView.hide();
                            loadingLayout.setVisibility(View.GONE);
                            bufferText.setText("");
                            bufferProgress.setProgress(0);

                        }
                    }
                }, 500);

            } else {

                // An empty label or one already at "100%" hides the overlay without delay.
                loadingView.hide();
                loadingLayout.setVisibility(View.GONE);
                bufferText.setText("");
                bufferProgress.setProgress(0);
            }

        }
    }

    @Override
    public void onClick(View v) {
        // The report button on the loading overlay opens the same dialog as the menu's report
        // item.
        if (v.getId() == R.id.loading_report) {
            showReportDialog();
        }

    }

    /**
     * Builds the subtitle and audio lists for the bottom menu and opens it. onKeyDown calls this
     * only while a player exists and is not idle, so trackSelector is set here.
     */
    private void showTrackMenu() {

        if (playerView.isControllerVisible()) {
            playerView.hideController();
        }

        // Non-movie titles (mtype other than 1) show the season and episode label while the menu
        // is open.
        if (dramaInfo != null && dramaInfo.getMtype() != 1) {
            episodeNumText.setVisibility(View.VISIBLE);
        }
        // The menu and its callback are created once and reused; the callback reads the activity's
        // fields at the moment an item is chosen, not when it was created.
        if (trackMenu == null) {
            trackMenu = new TrackMenu(this, new TrackMenu.TrackMenuCallback() {
                @Override
                public void onItemSelected(int type, int position, String text) {
                    logger.debug("------------type =" + type);
                    // The menu's type codes: 0 episode, 1 subtitle, 2 subtitle position, 3 audio,
                    // 4 speed, 5 aspect ratio, 6 report issue.
                    if (type == 0) {
                        seriesIndex = position;
                        videoInfo = seriesList.get(seriesIndex);
                        // Switching episodes stops the ForceTV channel and the polling, stops but
                        // keeps the player, and starts again, so createPlayer reuses the same
                        // player and only prepares the new source. An episode without a p2p URL
                        // shows a toast and leaves the current one playing, though videoInfo has
                        // already been replaced.
                        if (videoInfo != null && !TextUtils.isEmpty(videoInfo.getP2purl())) {
                            forceTvHandler.sendEmptyMessage(MSG_FORCETV_STOP);
                            forceTvHandler.removeMessages(MSG_FORCETV_INFO);

                            if (player != null) {
                                player.stop();
                            }
                            startPlayback();
                        } else {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_this_episode), Toast.LENGTH_LONG).show();
                        }

                    } else if (type == 1) {
                        ///切换字幕
                        if (text.equals(activity.getString(R.string.disable_subtitle))) {
                            // 10000 marks subtitles as off for selectDefaultTracks, so they stay
                            // off when the player becomes ready again.
                            subtitleTrackIndex = 10000;
                            playerView.getSubtitleView().setVisibility(View.GONE);
                            trackSelector.setParameters(trackSelector.getParameters().buildUpon().setPreferredTextLanguage(""));//设置字幕显示模式
                        }else if(text.equals(activity.getString(R.string.change_subtitle))){
                            // Same padding cycle as type 2, offered from inside the subtitle list.
                            if(subtitleBottomPadding==0.12f){
                                playerView.getSubtitleView().setBottomPaddingFraction(subtitleBottomPadding = 0.2f);
                            }else if(subtitleBottomPadding==0.2f){
                                playerView.getSubtitleView().setBottomPaddingFraction(subtitleBottomPadding = 0.02f);
                            }else {
                                playerView.getSubtitleView().setBottomPaddingFraction(subtitleBottomPadding = 0.12f);
                            }

                        } else {
                            // For any other subtitle item, the menu position is used directly as
                            // the group index, which matches the order in which subLanguage was
                            // filled below.
                            playerView.getSubtitleView().setVisibility(View.VISIBLE);
                            logger.debug("切换字幕subLanguage3-----=" + text + "  position=" + position);
                            subtitleTrackIndex = position;
                            trackSelector.setParameters(trackSelector.buildUponParameters().setSelectionOverride(
                                    textRendererIndex(), trackSelector.getCurrentMappedTrackInfo().getTrackGroups(
                                            textRendererIndex()), new DefaultTrackSelector.SelectionOverride(position, 0)));
                        }

                    } else if (type == 2) {
                        if(subtitleBottomPadding==0.12f){
                            playerView.getSubtitleView().setBottomPaddingFraction(subtitleBottomPadding = 0.2f);
                        }else if(subtitleBottomPadding==0.2f){
                            playerView.getSubtitleView().setBottomPaddingFraction(subtitleBottomPadding = 0.02f);
                        }else {
                            playerView.getSubtitleView().setBottomPaddingFraction(subtitleBottomPadding = 0.12f);
                        }

                    } else if (type == 3) {

                        logger.debug("切换音轨subLanguage3=" + text);
                        // Items labelled "_Dolby" (the AC-3-type groups) are applied only when the
                        // loading dialog is dismissed; other audio items apply at once. In both
                        // cases the menu position is the group index.
                        if (text.contains("_Dolby")) {
                            final LoadingDialog loadingDialog = new LoadingDialog(activity);
                            loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {

                                    audioTrackIndex = position;

                                    trackSelector.setParameters(trackSelector.buildUponParameters().setSelectionOverride(
                                            C.TRACK_TYPE_AUDIO, trackSelector.getCurrentMappedTrackInfo().getTrackGroups(
                                                    C.TRACK_TYPE_AUDIO), new DefaultTrackSelector.SelectionOverride(position, 0)));


                                }
                            });
                            loadingDialog.show();
                        } else {
                            audioTrackIndex = position;
                            trackSelector.setParameters(trackSelector.buildUponParameters().setSelectionOverride(
                                    C.TRACK_TYPE_AUDIO, trackSelector.getCurrentMappedTrackInfo().getTrackGroups(
                                            C.TRACK_TYPE_AUDIO), new DefaultTrackSelector.SelectionOverride(position, 0)));


                        }

                    } else if (type == 4) {

                        // Drops the item's last character and parses the rest as the speed; for
                        // example an item "1.5x" gives speed 1.5 with the pitch left unchanged.
                        PlaybackParameters playbackParameters = new PlaybackParameters(Float.parseFloat(text.substring(0, text.length() - 1)));//设置播放速度
                        player.setPlaybackParameters(playbackParameters);

                    } else if (type == 5) {
                        // The video's natural ratio is measured on first use: width × pixel aspect
                        // ÷ height, for example 1920 × 1.0 ÷ 1080 ≈ 1.78.
                        if (defaultAspectRatio == 0) {
                            VideoSize videoSize = player.getVideoSize();
                            defaultAspectRatio = videoSize.height == 0 ? 0 : videoSize.width * videoSize.pixelWidthHeightRatio / videoSize.height;
                        }


                        // Positions 0 and 3 use the measured ratio, with fit and zoom
                        // respectively, while 1 and 2 force 16:9 (fixed width) and 4:3 (fit).
                        if (position == 0) {

                            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                            AspectRatioFrameLayout contentFrame = playerView.findViewById(R.id.exo_content_frame);
                            contentFrame.setAspectRatio(defaultAspectRatio);

                        } else if (position == 1) {
                            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH);
                            AspectRatioFrameLayout contentFrame = playerView.findViewById(R.id.exo_content_frame);
                            contentFrame.setAspectRatio((16f / 9f));

                        } else if (position == 2) {

                            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                            AspectRatioFrameLayout contentFrame = playerView.findViewById(R.id.exo_content_frame);
                            contentFrame.setAspectRatio(4f / 3f);

                        } else if (position == 3) {
                            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
                            AspectRatioFrameLayout contentFrame = playerView.findViewById(R.id.exo_content_frame);
                            contentFrame.setAspectRatio(defaultAspectRatio);


                        }
                    } else if (type == 6) {
                        // Report issue opens the same dialog as the overlay's report button.
                        showReportDialog();
                    }
                }
            });

        }

        // Runs before the lists are built so that a default choice made now is already marked
        // "_cur".
        selectDefaultTracks();
        DefaultTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();

        // Each list gets one entry per group in group order, so an item's menu position equals its
        // group index when the callback applies it.
        List<String> audioLanguage = new ArrayList<>();
        List<String> subLanguage = new ArrayList<>();
        if (mappedTrackInfo != null) {
            for (int rendererIndex = 0; rendererIndex < mappedTrackInfo.getRendererCount(); rendererIndex++) {
                TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(rendererIndex);
                if (C.TRACK_TYPE_TEXT == mappedTrackInfo.getRendererType(rendererIndex)) {
                    for (int k = 0; k < trackGroups.length; k++) {
                        TrackGroup trackGroup = trackGroups.get(k);
                        logger.info(" trackSelector.getParameters().preferredTextLanguages=" + trackSelector.getParameters().preferredTextLanguages);
                        logger.info(" trackGroup.getFormat(0).language=" + trackGroup.getFormat(0).language);

                        // The current text override's group index, or -1 when there is none; only
                        // the log uses it, while the marking test below reads the override again.
                        DefaultTrackSelector.SelectionOverride textOverride = trackSelector.getParameters().getSelectionOverride(
                                textRendererIndex(), trackSelector.getCurrentMappedTrackInfo().getTrackGroups(
                                        textRendererIndex()));
                        int index = textOverride != null ? textOverride.groupIndex : -1;
                        logger.info("index="+index);
                        logger.info("--------------------------------------------");
                        // A subtitle is marked "_cur" only if it is the overridden group and the
                        // subtitle view is visible, so nothing is marked while subtitles are
                        // turned off.
                        if (trackSelector.getParameters().getSelectionOverride(
                                textRendererIndex(), trackSelector.getCurrentMappedTrackInfo().getTrackGroups(textRendererIndex())) != null &&
                                playerView.getSubtitleView().getVisibility() == View.VISIBLE &&
                                trackSelector.getParameters()
                                        .getSelectionOverride(
                                                textRendererIndex(), trackSelector.getCurrentMappedTrackInfo().getTrackGroups(textRendererIndex())).groupIndex == k) {
                            subLanguage.add(trackGroup.getFormat(0).language+"_cur");
                        } else {
                            subLanguage.add(trackGroup.getFormat(0).language);
                        }

                    }
                } else if (C.TRACK_TYPE_AUDIO == mappedTrackInfo.getRendererType(rendererIndex)) {
                    for (int k = 0; k < trackGroups.length; k++) {
                        TrackGroup trackGroup = trackGroups.get(k);
                        String sampleMimeType = trackGroup.getFormat(0).sampleMimeType;
                        // AC-3-type groups are labelled with "_Dolby", which the callback checks
                        // for. They are never marked "_cur", even when they are the selected
                        // group.
                        if (!TextUtils.isEmpty(sampleMimeType) && (sampleMimeType.toLowerCase().contains("ac3") || sampleMimeType.toLowerCase().contains("eac3") || sampleMimeType
                                .toLowerCase().contains("ea3"))) {

                            audioLanguage.add(trackGroup.getFormat(0).language+"_Dolby");

                        } else {
                            if (trackSelector.getParameters()
                                    .getSelectionOverride(
                                            C.TRACK_TYPE_AUDIO, trackSelector.getCurrentMappedTrackInfo().getTrackGroups(C.TRACK_TYPE_AUDIO)) != null &&
                                    trackSelector.getParameters()
                                            .getSelectionOverride(
                                                    C.TRACK_TYPE_AUDIO, trackSelector.getCurrentMappedTrackInfo().getTrackGroups(C.TRACK_TYPE_AUDIO)).groupIndex == k) {
                                audioLanguage.add(trackGroup.getFormat(0).language+"_cur");
                            } else {
                                audioLanguage.add(trackGroup.getFormat(0).language);
                            }

                        }
                    }

                }

            }
        }

        // The episode list is passed as seriesList itself; item positions there map straight to
        // seriesIndex in the callback.
        trackMenu.show(playerView, Gravity.BOTTOM, subLanguage, audioLanguage, seriesList);


    }

    /**
     * Answers the player's select_audio_track and select_subtitle events with a simple language
     * list; the choice is applied as a preferred language when the dialog closes.
     */
    private void showTrackDialog(String event) {
        //提示支持的音轨和字幕
        if (trackSelector == null) {
            return;
        }
        DefaultTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();


        if (mappedTrackInfo != null) {
            List<String> audioLanguage = new ArrayList<>();
            List<String> subLanguage = new ArrayList<>();
            for (int rendererIndex = 0; rendererIndex < mappedTrackInfo.getRendererCount(); rendererIndex++) {
                TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(rendererIndex);
                if (C.TRACK_TYPE_TEXT == mappedTrackInfo.getRendererType(rendererIndex)) {
                    for (int k = 0; k < trackGroups.length; k++) {
                        TrackGroup trackGroup = trackGroups.get(k);
                        logger.info("checkSubTitle" + trackGroup.getFormat(0).toString());

                        subLanguage.add(trackGroup.getFormat(0).language);

                    }
                } else if (C.TRACK_TYPE_AUDIO == mappedTrackInfo.getRendererType(rendererIndex)) {
                    for (int k = 0; k < trackGroups.length; k++) {
                        TrackGroup trackGroup = trackGroups.get(k);
                        logger.info("checkAudio" + trackGroup.getFormat(0).toString());
                        audioLanguage.add(trackGroup.getFormat(0).language);

                    }

                }

            }

            // The dialog is created for every call but shown only when the event's list has
            // entries; otherwise nothing is displayed.
            TrackSelectDialog dialog = new TrackSelectDialog(this, -1);
            dialog.setOnDismissListener((DialogInterface di) -> {
                applyTrackSelection(dialog, di);
            });
            if (TextUtils.equals(event, "select_audio_track") && audioLanguage.size() > 0) {
                dialog.showTracks(C.TRACK_TYPE_AUDIO, audioLanguage);
            }


            if (TextUtils.equals(event, "select_subtitle") && subLanguage.size() > 0) {
                dialog.showTracks(C.TRACK_TYPE_TEXT, subLanguage);
            }


        }
    }

    private void showToastResId(int resourceId) {

        showToastMessage(getString(resourceId));
    }

    /**
     * Builds a toast from the audio_track_notification layout, placed at the right edge 50 px in
     * and 500 px down, instead of a standard text toast.
     */
    private void showToastMessage(String message) {

        Toast toast = new Toast(this);
        View view = View.inflate(this, R.layout.audio_track_notification, null);
        ((TextView) view.findViewById(R.id.title)).setText(message);
        toast.setView(view);
        toast.setGravity(Gravity.RIGHT, 50, 500);
        toast.show();

    }

    /**
     * Shows the loading overlay, which also starts the ForceTV buffer polling, and then chooses
     * the path: an http URL plays directly, while anything else goes through ForceTV on its own
     * thread.
     */
    private void startPlayback() {
        setLoadingVisible(true);
        // http sources play directly without ForceTV.
        if (videoInfo != null && videoInfo.getP2purl().startsWith("http")) {
            playbackUrl = videoInfo.getP2purl();
            mainHandler.sendEmptyMessage(MSG_START_PLAYER);
            return;
        }
        // The ForceTV thread runs startForceTvPlay, which sends MSG_START_PLAYER back to the main
        // thread once a playback URL exists.
        forceTvHandler.sendEmptyMessage(MSG_FORCETV_PLAY);
    }

    @Override
    public void preparePlayback() {

    }


    /**
     * Runs on the main thread through MSG_START_PLAYER. It builds the player only when none exists
     * and otherwise reuses it, then always loads playbackUrl as a new source and chooses the start
     * position from history.
     */
    private void createPlayer() {
        if (player == null) {


            // Adaptive selection lets the player switch video quality within a group as bandwidth
            // changes.
            ExoTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();

            trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);

            lastTrackGroups = null;


            // EXTENSION_RENDERER_MODE_ON uses extension renderers when they are present in the
            // app, after the built-in ones.
            int extensionRendererMode =  DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON;


            DefaultRenderersFactory customRenderersFactory = new DefaultRenderersFactory(this, extensionRendererMode);

            // The selector must be set on the builder, because selectDefaultTracks, the menu and
            // onTracksChanged all read track info through this same trackSelector.
            player = new SimpleExoPlayer.Builder(context, customRenderersFactory).setTrackSelector(trackSelector).build();
            player.addListener(playerListener = new PlayerEventListener());
            analyticsListener = new EventLogger(trackSelector);
            player.addAnalyticsListener(analyticsListener);
            player.setPlayWhenReady(playWhenReady);
            // Subtitles are drawn as white text with no background, no window and no edge, using
            // the default typeface.
            CaptionStyleCompat captionStyle = new CaptionStyleCompat(Color.WHITE, Color.TRANSPARENT,
                    Color.TRANSPARENT, CaptionStyleCompat.EDGE_TYPE_NONE, Color.WHITE, null);
            playerView.getSubtitleView().setStyle(captionStyle);
            playerView.getSubtitleView().setVisibility(View.VISIBLE);
            playerView.setPlayer(player);
            playerView.setPlaybackPreparer(this);

            // Rewind and fast-forward in the controller jump 10000 ms, 10 seconds, per press.
            playerView.setRewindIncrementMs(10*1000);
            playerView.setFastForwardIncrementMs(10*1000);

        }

        if (dramaInfo.getMtype() != 1) {//电视剧才显示多集标题
            episodeNumText.setVisibility(View.VISIBLE);
            episodeNumText.setText(videoInfo.getSeason() + " - " + videoInfo.getEpisode());
        } else {
            episodeNumText.setVisibility(View.GONE);
        }


        // playbackUrl is either an http URL taken straight from the intent or the local URL
        // returned by forceTv.switchChannel for p2p sources.
        Uri uri = Uri.parse(playbackUrl);
        // The data source factory is fetched before buildMediaSource, whose factories read it.
        dataSourceFactory = MyApplication.getInstance().createDataSourceFactory();
        MediaSource mediaSource = buildMediaSource(uri);

        //设置从上一次播放位置开始播放
        DramaHistory playHistory = HistoryManager.getInstance().getHistory(dramaInfo.getDid());
        logger.info("forceTvPlay playbackUrl =" + videoInfo.getP2purl());
        // Resumes only when history exists for this drama with the same season and episode. For
        // example, a seek of 125 starts at 125000 ms, and prepare with resetPosition false keeps
        // that seek; any other episode starts from 0 with a position reset.
        if (playHistory != null && playHistory.getSeason() == videoInfo.getSeason() && playHistory.getNum() == videoInfo.getEpisode()) {
            logger.info("恢复上一次的进度 playHistory.getSeek()=" + playHistory.getSeek());
            long playSeek = playHistory.getSeek() * 1000;
            player.seekTo(playSeek);
            player.prepare(mediaSource, false, false);


        } else {
            logger.info("从头开始");
            player.seekTo(0);
            player.prepare(mediaSource, true, false);
        }
    }

    /**
     * Saves history first, while the player still exists, then releases the player and stops
     * ForceTV; reversing the first two steps would lose the position because saveHistory needs a
     * live player.
     */
    private void pausePlayback() {
        saveHistory();
        releasePlayerOnUiThread();
        // The stop message goes to the ForceTV thread; the buffer poll is cancelled here too, so
        // none runs after the stop.
        forceTvHandler.sendEmptyMessage(MSG_FORCETV_STOP);
        forceTvHandler.removeMessages(MSG_FORCETV_INFO);//关闭定时获取缓冲数据
    }

    @Override
    public void onVisibilityChange(int visibility) {

    }

    /**
     * The player view handles keys first, for example controller navigation and seeking; only keys
     * it does not consume reach the activity and onKeyDown.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return playerView.dispatchKeyEvent(event) || super.dispatchKeyEvent(event);
    }

    /**
     * The ForceTV object is created before the views and the ForceTV thread, because the ForceTV
     * thread's messages use it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        forceTv = new ForceTV();
        // The layout must be set before initViews looks up views, and initViews must run before
        // initPlayback.
        setContentView(R.layout.activity_player);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);//设置当前窗口为全屏
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//锁定屏幕，屏幕常亮

        initViews();
        initPlayback();
    }

    @Override
    protected void onDestroy() {
        // Setting stopped first makes any message still queued on either handler a no-op, but
        // for the ForceTV stop, since removeCallbacks(null) removes Runnables only and leaves
        // what-coded messages in the queue. The ForceTV thread ends once the stop is handled.
        stopped = true;
        if (forceTvHandler != null) {
            forceTvHandler.removeCallbacks(null);
            // quitSafely lets messages already due run, then ends the ForceTV thread; messages
            // scheduled for later are dropped.
            forceTvHandler.getLooper().quitSafely();
        }
        if (mainHandler != null) {
            mainHandler.removeCallbacks(null);
        }
        // Only the listeners are removed here; the player itself is released by pausePlayback from
        // onPause and onStop.
        if (player != null) {
            player.removeListener(playerListener);
            player.removeAnalyticsListener(analyticsListener);
        }
        if (timeReportHandler != null) {
            timeReportHandler.removeMessages(MSG_TIME_REPORT);
        }
        // Cancels the report cooldown timer so its thread and task do not outlive the activity.
        cancelReportTimer();
        super.onDestroy();
    }


    /**
     * EventBus delivers these on the main thread because of ThreadMode.MAIN; other event names are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ExoPlayerEvent event) {
        switch (event.event) {

            case "report_issue":
                showReportDialog();
                break;
            case "select_subtitle":
            case "select_audio_track":
                showTrackDialog(event.event);
                break;

        }
    }

    /**
     * Converts a chosen feedback item into a report: its id is the exception id and its name the
     * text. An id of 0 is ignored by sendFeedback.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FeedbackInfo info) {
        int exceptionId = info.getId();
        String feedbackContent = info.getName();

        sendFeedback(exceptionId, feedbackContent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The track menu opens only once there is a player and it has left STATE_IDLE.
            case KeyEvent.KEYCODE_DPAD_DOWN:

                logger.info("当前播放状态=" + (player == null ? Player.STATE_IDLE : player.getPlaybackState()));

                // DPAD_DOWN is always consumed, so it never reaches super even when the menu
                // cannot open.
                if (player != null && player.getPlaybackState() != Player.STATE_IDLE) {
                    showTrackMenu();
                }
                return true;
            // Menu opens the track menu when possible and is passed on to super in every case.
            case KeyEvent.KEYCODE_MENU:
                logger.info("当前播放状态=" + (player == null ? Player.STATE_IDLE : player.getPlaybackState()));
                if (player != null && player.getPlaybackState() != Player.STATE_IDLE) {
                    showTrackMenu();
                } else {
                    return super.onKeyDown(keyCode, event);
                }
                return super.onKeyDown(keyCode, event);
            // Back first hides the player controller if it is showing; only when it is hidden does
            // the double-press exit check apply.
            case KeyEvent.KEYCODE_BACK:
                if (playerView.isControllerVisible()) {
                    playerView.hideController();
                } else {
                    handleBackPress();
                }
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Reused when a new title is launched into this instance: the current playback is saved and
     * released, and the new intent's title, episode and list replace the old ones.
     */
    @Override
    public void onNewIntent(Intent intent) {
        pausePlayback();
        playWhenReady = true;
        setIntent(intent);
        // The new title's drama, video and episodes replace the old ones before onResume plays.
        dramaInfo = intent.getParcelableExtra("dramaInfo");
        videoInfo = intent.getParcelableExtra("videoInfo");
        seriesList = intent.getParcelableArrayListExtra("series_season");
        // Defaults to the first episode when the new video is not in the new list.
        seriesIndex = 0;
        for (int i = 0; seriesList != null && videoInfo != null && i < seriesList.size(); i++) {
            if (seriesList.get(i).getVideoid() == videoInfo.getVideoid()) {
                seriesIndex = i;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Each pause saves history and tears down playback; onResume builds it again through
        // startPlayback.
        pausePlayback();
    }

    /**
     * After a restart Android calls onStart and onResume next, and onResume also runs
     * startPlayback.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        startPlayback();
    }

    @Override
    protected void onResume() {
        // The flag is cleared before startPlayback so that both handlers accept the messages it
        // sends.
        stopped = false;
        startPlayback();
        super.onResume();
    }

    /**
     * Sets stopped after pausePlayback's history save is possible, and from here on both handlers
     * ignore every message, including pending MSG_START_PLAYER and SAVE_HISTORY, but the ForceTV
     * stop pausePlayback sends.
     */
    @Override
    protected void onStop() {
        super.onStop();
        logger.info("onStop..onStop");
        stopped = true;
        pausePlayback();
    }

    /**
     * Turns the single MSG_TIME_REPORT from initPlayback into a TimeReport event on the default
     * EventBus; subscribers of that event decide what it does.
     */
    @SuppressLint("HandlerLeak")
    public Handler timeReportHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_TIME_REPORT:
                    Log.e("1111", "MSG_TIME_REPORT: ");

                    EventBus.getDefault().post(new TimeReport());
                    break;
            }
        }
    };


    /**
     * Receives player callbacks on the main thread and drives the loading overlay, history saves,
     * default tracks and moving to the next episode.
     */
    private class PlayerEventListener implements Player.EventListener, AudioListener, VideoListener {

        /**
         * Errors are only logged by type, and the overlay and player state are left as they are.
         */
        @Override
        public void onPlayerError(ExoPlaybackException error) {
            switch (error.type) {
                case ExoPlaybackException.TYPE_RENDERER:
                    logger.info("ExoPlaybackException TYPE_RENDERER=" + error.getRendererException());
                    break;
                case ExoPlaybackException.TYPE_UNEXPECTED:
                    logger.info("ExoPlaybackException TYPE_UNEXPECTED=" + error.getUnexpectedException());
                    break;
                case ExoPlaybackException.TYPE_SOURCE:
                    logger.info("ExoPlaybackException TYPE_SOURCE=" + error.getSourceException());
                    break;

            }
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            logger.info("playbackState =" + playbackState);
            // Once the player is ready: the overlay hides, history saving is scheduled every 60 s,
            // and default tracks are applied now that the track info is known.
            if (playbackState == Player.STATE_READY) {
                logger.debug("差值--=" + (player.getBufferedPosition() - player.getContentPosition()));
                setLoadingVisible(false);

                mainHandler.sendEmptyMessageDelayed(SAVE_HISTORY, 60 * 1000);

                selectDefaultTracks();
            } else if (playbackState == Player.STATE_IDLE || playbackState == Player.STATE_BUFFERING) {
                // Idle and buffering show the overlay again, which restarts the ForceTV buffer
                // polling.
                setLoadingVisible(true);
            } else if (playbackState == Player.STATE_ENDED) {
                logger.info("播放完毕了 videoInfo.getVideoid()=" + dramaInfo.getDid());
                // The player is released before the next step, so for a series startPlayback
                // builds a new player with a new track selector for the next episode.
                releasePlayerOnUiThread();
                // mtype 1 saves the title as finished and closes the screen. Any other type moves
                // to the next episode in seriesList and closes only after the last one.
                if (dramaInfo.getMtype() == 1) {
                    saveFinishedHistory();
                    finish();
                } else {
                    if (seriesList != null && seriesIndex + 1 < seriesList.size()) {
                        seriesIndex++;
                        videoInfo = seriesList.get(seriesIndex);
                        startPlayback();
                    } else {
                        finish();
                    }
                }


            }
        }

        /**
         * Reference comparison is intended: the same array instance means tracks did not change,
         * so the toasts are not shown again.
         */
        @SuppressWarnings("ReferenceEquality")
        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            logger.info("onTracksChanged");

            if (trackGroups != lastTrackGroups) {
                DefaultTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
                if (mappedTrackInfo != null) {
                    // A toast appears only when a renderer of that type exists but supports none
                    // of the tracks; content with no video or audio tracks at all does not trigger
                    // it.
                    if (mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_VIDEO) == DefaultTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS) {

                        showToastResId(R.string.error_unsupported_video);
                    }
                    if (mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_AUDIO) == DefaultTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS) {

                        showToastResId(R.string.error_unsupported_audio);
                    }
                }
                lastTrackGroups = trackGroups;
            }
        }

        @Override
        public void onVolumeChanged(float volume) {

        }
    }

    /**
     * Runs on the ForceTV thread. All messages but MSG_FORCETV_STOP are ignored while stopped is
     * set.
     */
    class PlaybackHandler extends Handler {
        /**
         * Bound to the ForceTV thread's looper, so ForceTV queries, channel switches and stops
         * never block the main thread.
         */
        PlaybackHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The stop is allowed through while stopped, so that pausePlayback from onStop can
            // still end ForceTV channels.
            if (stopped && msg.what != MSG_FORCETV_STOP) {
                return;
            }
            switch (msg.what) {
                case MSG_FORCETV_INFO:
                    logger.debug("-----------MSG_FORCETV_INFO");
                    // Polls every 500 ms only while the loading overlay is visible; once it is
                    // hidden, the poll chain ends and any queued poll is removed.
                    if (loadingLayout.getVisibility() == View.VISIBLE) {
                        fetchForceTvChannelInfo();
                        logger.debug("-----------MSG_FORCETV_INFO11111");
                        forceTvHandler.sendEmptyMessageDelayed(MSG_FORCETV_INFO, 500);
                    } else {
                        forceTvHandler.removeMessages(MSG_FORCETV_INFO);
                    }
                    break;
                case MSG_FORCETV_PLAY:
                    startForceTvPlay();
                    break;

                // Cancels pending polls before stopping every ForceTV channel, so no poll runs
                // after the channels have stopped.
                case MSG_FORCETV_STOP:
                    logger.info("FORCETV_STOP");
                    forceTvHandler.removeMessages(MSG_FORCETV_INFO);
                    ForceTV.stopAllChannels();
                    break;

            }
        }
    }


}
