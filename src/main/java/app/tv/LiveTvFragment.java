/*
 * Shows the live TV home tab: a channel list beside a small player view that shares the single
 * `LivePlayer` instance with the full screen player. `onCreateView` builds the views and calls
 * `loadData`, which runs once. It reads the channel list, restores the saved channel from
 * `AplayerPrefs`, and plays it. Two flags gate the player across the lifecycle. `stopped` blocks
 * `playChannel`, and `fromFullScreen` skips the pause and resume in `onPause` and `onResume` while
 * the full screen activity owns playback. A one-shot 10 second hide timer sends message 1005 to
 * `uiHandler`, which opens full screen; focus moves, list edges and exit dialog events restart or
 * cancel that countdown.
 */
package app.tv;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemProperties;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listener.ChannelSelectListener;
import app.util.AplayerPrefs;
import app.util.DateUtils;
import app.util.AppConfig;
import app.util.AppConstants;
import app.util.DeviceInfo;
import app.util.LivePlayer;

import com.lanvelor.activity.BaseActivity;
import com.lanvelor.activity.FullScreenPlayerActivity;
import com.lanvelor.adapter.EpgChannelAdapter;
import com.lanvelor.adapter.HomeChannelAdapter;
import com.lanvelor.application.MyApplication;
import com.lanvelor.model.ChannelUrlItem;
import com.lanvelor.model.EventBusEvent;
import com.lanvelor.model.LiveChannelInfo;
import com.lanvelor.view.CenterTvRecyclerView;
import com.lanvelor.view.NetSpeedView;
import com.blankj.utilcode.util.ThreadUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.digi.catsambe.R;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveTvFragment extends BaseLazyFragment {

    private TextView tv_event_time;
    private TextView tv_current_index;
    private CenterTvRecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private TextView error_code_text;
    private TextView channel_tip_text;
    private TextView model_text;
    private FrameLayout mVideoViewContainer;
    private LinearLayout play_info_layout;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Position of the focused or selected channel in `liveChannelInfoList`; it is 0-based, while
     * `tv_current_index` shows it plus one.
     */
    private int index;
    private final List<LiveChannelInfo> liveChannelInfoList = new ArrayList<>();
    private HomeChannelAdapter liveChannelListAdapter;
    private Context context;
    private NetSpeedView netSpeedView;
    private TextView channel_name_text;
    private ImageView branding_view;

    /**
     * Set the first time `loadData` gets past its guard, so the list is loaded and the channel
     * started only once per instance.
     */
    private boolean hasInit;

    private void initViews() {
        tv_event_time = rootView.findViewById(R.id.tv_event_time);
        tv_current_index = rootView.findViewById(R.id.tv_current_index);
        recyclerView = rootView.findViewById(R.id.home_channel_list_recycle_view);
        linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        liveChannelListAdapter = new HomeChannelAdapter(context);
        // When focus reaches either end of the channel list, the full screen countdown starts
        // again instead of running on from earlier.
        liveChannelListAdapter.setEdgeKeyListener(new EpgChannelAdapter.EdgeKeyListener() {
            @Override
            public void onReachTop() {
                startHideTimer();
            }

            @Override
            public void onReachBottom() {
                startHideTimer();
            }
        });

        liveChannelListAdapter.setFocusListener(new ChannelSelectListener() {
            @Override
            public void onItemFocused(View view, int position) {
                // Focus only moves the counter; playback changes only on click, in
                // `onChannelSelected`.
                index = position;
                tv_current_index.setText((index + 1) + "");
            }
        });
        liveChannelListAdapter.setOnItemClickListener(((adapter, view, position) -> {
            onChannelSelected(adapter, view, position);
        }));
        recyclerView.setAdapter(liveChannelListAdapter);

        rootView.findViewById(R.id.home_player_container).setOnClickListener((view) -> {
            onFullScreenClick(view);
        });
        mVideoViewContainer = rootView.findViewById(R.id.video_container);
        netSpeedView = rootView.findViewById(R.id.netSpeedView);
        play_info_layout = rootView.findViewById(R.id.play_info_layout);
        error_code_text = rootView.findViewById(R.id.error_code_text);
        channel_tip_text = rootView.findViewById(R.id.channel_tip_text);
        model_text = rootView.findViewById(R.id.model_text);
        branding_view = rootView.findViewById(R.id.branding_view2);
        channel_name_text = rootView.findViewById(R.id.channel_name_text);
        rootView.findViewById(R.id.home_player_container).setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Left or down on the player area sends focus back to the list item that last had
                // it. The key is consumed even when that item is scrolled out and has no view, so
                // focus then stays on the player.
                if (event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_DOWN)) {
                    View lastItemView = linearLayoutManager.findViewByPosition(liveChannelListAdapter.getLastFocusPosition());
                    if (lastItemView != null) {
                        lastItemView.requestFocus();//焦点传递到上一个
                    }
                    return true;
                }
                return false;
            }
        });
        rootView.findViewById(R.id.home_player_container).setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Any focus change stops the countdown, and gaining focus restarts the full 10
                // seconds, so full screen opens only after the player area has kept focus that
                // long.
                cancelHideTimer();
                if (hasFocus) {
                    startHideTimer();
                }
            }
        });
        rootView.findViewById(R.id.home_player_container).requestFocus();

        LivePlayer.getInstance().init();

    }


    @Override
    protected void loadIfVisible() {
        super.loadIfVisible();
        startHideTimer();
    }

    /**
     * True once `onCreateView` has inflated the views; `loadData` needs it, since it writes to
     * them.
     */
    private boolean viewCreated;

    @Override
    protected void loadData() {
        log.info("LiveTVFragment  lazyLoad ");
        // Both the view and the inherited `visible` flag are needed, because `initData` and
        // `playChannel` touch views and start playback.
        if (viewCreated && visible) {
            log.info("LiveTVFragment  lazyLoad2.........");
            if (hasInit ){
                return;
            }
            hasInit = true;
            initData();
            startHideTimer();
            playChannel(LivePlayer.getInstance().getChannelInfo());
        }

    }

    @Override
    protected void onInvisible() {
        // Stops the countdown so a tab that is no longer shown cannot open full screen.
        super.onInvisible();
        log.info("LiveTVFragment  onInvisible ");
        cancelHideTimer();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        rootView = LayoutInflater.from(context).inflate(R.layout.home_channel_list_layout, null);
        // Registration here is paired with the unregister in onDestroy. A second onCreateView on
        // the same instance (its view made again) finds it registered already.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initViews();
        viewCreated = true;
        loadData();
        return rootView;
    }

    private void scrollToChannel() {
        // Puts the item at `index` at the top of the list, then marks that position as selected in
        // the adapter.
        linearLayoutManager.scrollToPositionWithOffset(index, 0);
        liveChannelListAdapter.setSelectedPosition(index);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is released before the event bus unregisters, and `netSpeedView` must still
        // exist here for `stopRotation`.
        releasePlayer();
        cancelHideTimer();
        netSpeedView.stopRotation();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusEvent event) {
        // `action` must not be null, because a switch on a null String throws
        // `NullPointerException`.
        String action = event.eventAction;
        switch (action) {
            case "action_show_exit_dialog":
                cancelHideTimer();
                break;
            case "action_dissmiss_exit_dialog":
                // The countdown restarts only if this tab is the one shown.
                if (getUserVisibleHint()) {
                    startHideTimer();
                }
                break;
            case "action_home_restart_player":
                // Clears the flag set on entering full screen, so `playChannel` works again, and
                // the countdown starts over.
                stopped = false;

                startHideTimer();
                break;
            default:

                break;

        }
    }

    private void onChannelSelected(BaseQuickAdapter adapter, View view, int position) {
        // Clicking the channel that is already playing, matched by `seq`, does nothing, so the
        // stream is not restarted.
        if (TextUtils.equals(LivePlayer.getInstance().getChannelInfo().getSeq(), liveChannelInfoList.get(position).getSeq())) {
            return;
        }

        index = position;
        // The highlight is keyed by the channel's numeric `seq`, not its list position. For
        // example, a channel with `seq` "7" at position 3 sets highlight 7 and index 3. A
        // non-numeric `seq` throws `NumberFormatException`.
        liveChannelListAdapter.setHighlightPosition(Integer.parseInt(liveChannelInfoList.get(position).getSeq()));
        liveChannelListAdapter.notifyDataSetChanged();
        playChannel(liveChannelInfoList.get(position));
        // These writes run after `playChannel`, whose `saveChannelInfo` stored the old channel, so
        // the new channel's category, name and id end up saved.
        AplayerPrefs aplayerPrefs = new AplayerPrefs(context);
        aplayerPrefs.putString("save_classify_id", String.valueOf(liveChannelInfoList.get(position).getClassifyId()));
        aplayerPrefs.putString("save_channel_name", liveChannelInfoList.get(position).getDname());
        aplayerPrefs.putString("save_channel_id", liveChannelInfoList.get(position).getId());
    }

    /**
     * Set when playback hands over to `FullScreenPlayerActivity`. `onPause` then leaves the player
     * running, and the next `onResume` skips the resume and clears it.
     */
    boolean fromFullScreen;
    // fired by the hide timer: opens the full screen player unless a dialog is showing
    private Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // `getActivity` must be a `BaseActivity`, or the cast throws. While its download
            // dialog is open, full screen is not opened.
            if (((BaseActivity) getActivity()).downloadDialog != null && ((BaseActivity) getActivity()).downloadDialog.isShowing()) {
                return;
            }
            fromFullScreen = true;
            // Stopping here blocks `playChannel` until `onStart` or the restart event clears the
            // flag.
            stopped = true;
            startActivity(new Intent(context, FullScreenPlayerActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            // The embedded `PlayerView` is removed 500 ms after the launch, so the next
            // `initPlayer` finds the container empty and attaches a new view.
            mVideoViewContainer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mVideoViewContainer != null && mVideoViewContainer.getChildCount() > 0) {
                        mVideoViewContainer.removeAllViews();
                    }
                }
            }, 500);
        }
    };

    private void onFullScreenClick(View view) {
        // Also used for a click; the timer is cancelled first so it cannot fire a second launch.
        cancelHideTimer();
        fromFullScreen = true;
        stopped = true;
        startActivity(new Intent(context, FullScreenPlayerActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        mVideoViewContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mVideoViewContainer != null && mVideoViewContainer.getChildCount() > 0) {
                    mVideoViewContainer.removeAllViews();
                }
            }
        }, 500);
    }

    private void showNetSpeed(String message) {
        // A message with a minus sign is shown as 0. For example, "-1" shows "0" and "250" shows
        // "250", each followed by a new line and the `kb` string.
        if (message.contains("-")) {
            netSpeedView.setNetSpeed("0" + "\n" + getString(R.string.kb));

        } else {
            netSpeedView.setNetSpeed(message + "\n" + getString(R.string.kb));

        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // When leaving for full screen, the shared player keeps playing, and the countdown is not
        // cancelled here.
        if (fromFullScreen) {
            return;
        }
        LivePlayer.getInstance().pause();
        cancelHideTimer();
    }

    @Override
    public void onResume() {
        super.onResume();
        log.debug("111111111setUserVisibleHint onResume=");

        // The view is rebuilt if full screen removed it, and the list and saved channel are read
        // again, before deciding whether to resume.
        initPlayer();
        initData();
        // Coming back from full screen skips the resume and the countdown, and the flag is then
        // reset for the next pause.
        if (!fromFullScreen && getUserVisibleHint()) {
            LivePlayer.getInstance().resume();
            startHideTimer();
        }
        fromFullScreen = false;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set true by `onStop` and the full screen launch, and false again here. `playChannel`
        // returns early while it is true.
        stopped = false;
        log.info("LiveTVFragment  onStart");
    }

    boolean stopped = false;

    @Override
    public void onStop() {
        super.onStop();
        log.debug("onStop");
        stopped = true;
    }

    private void initData() {
        log.info("initData....");
        boolean isMatchClassifyId = false;
        // Only the all-channels category is used; the loop just finds its position in
        // `liveCategories`, and `classifyIndex` is used only in the log line.
        int classifyId = AppConfig.RequestCodes.allChannelsCateId;
        int classifyIndex = 0;
        if (null != MyApplication.liveCategories && !MyApplication.liveCategories.isEmpty()) {
            for (int i = 0; i < MyApplication.liveCategories.size(); i++) {
                if (MyApplication.liveCategories.get(i).getCateid() == classifyId) {
                    classifyIndex = i;
                    isMatchClassifyId = true;
                    break;
                }
            }
        }
        if (!isMatchClassifyId) {
            classifyId = AppConfig.RequestCodes.allChannelsCateId;
        }
        log.info("classifyId=" + classifyId + ",classifyIndex=" + classifyIndex + ",isMatchClassifyId=" + isMatchClassifyId);
        AplayerPrefs aplayerPrefs = new AplayerPrefs(context);
        String saveChannelName = aplayerPrefs.getString("save_channel_name");
        String saveChannelId = aplayerPrefs.getString("save_channel_id");
        LiveChannelInfo channelInfo = null;
        // With no saved name, playback starts at the first channel; the fallback below then picks
        // it.
        if (TextUtils.isEmpty(saveChannelName)) {
            index = 0;
        } else {
            if (null != MyApplication.liveCategories && !MyApplication.liveCategories.isEmpty() && null != MyApplication.liveChannelsByCate) {
                List<LiveChannelInfo> list = MyApplication.liveChannelsByCate.get(classifyId);
                if (null != list && !list.isEmpty()) {
                    for (int i = 0; i < list.size(); i++) {
                        // The saved id is matched first, and the name only if no id matches. For
                        // example, if saved id "A12" is gone but the name sits at position 5,
                        // index becomes 5.
                        if (TextUtils.equals(saveChannelId, list.get(i).getId())) {
                            index = i;
                            channelInfo = list.get(i);
                            if (null != channelInfo) {
                                break;
                            }
                        }
                    }
                    //如果按照ID匹配到，就停止匹配，否则再按照名称匹配
                    if (null == channelInfo) {
                        for (int i = 0; i < list.size(); i++) {
                            if (saveChannelName.equals(list.get(i).getDname())) {
                                index = i;
                                channelInfo = list.get(i);
                                if (null != channelInfo) {
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        // If nothing matches, the first channel of the category is used. While the category has
        // no channels (its list not loaded), there is nothing to show or save yet.
        if (null == channelInfo) {
            index = 0;
            // This fallback leaves `liveChannelInfoList`, the prefs and the player's channel
            // unchanged when the list is empty or missing.
            List<LiveChannelInfo> all = MyApplication.liveChannelsByCate.get(AppConfig.RequestCodes.allChannelsCateId);
            if (null == all || all.isEmpty()) {
                return;
            }
            channelInfo = all.get(index);
        }
        // The prefs always end up holding the channel that was chosen, including the fallback.
        aplayerPrefs.putString("save_classify_id", String.valueOf(channelInfo.getClassifyId()));
        aplayerPrefs.putString("save_channel_name", channelInfo.getDname());
        aplayerPrefs.putString("save_channel_id", channelInfo.getId());

        // Only sets the channel on the player; playback is started by `playChannel`.
        LivePlayer.getInstance().setChannelInfo(channelInfo);

        liveChannelInfoList.clear();
        liveChannelInfoList.addAll(MyApplication.liveChannelsByCate.get(classifyId));

        // Clearing and refilling the same list object keeps the adapter's data and this fragment's
        // list the same object.
        liveChannelListAdapter.setHighlightPosition(Integer.parseInt(channelInfo.getSeq()));
        liveChannelListAdapter.setNewData(liveChannelInfoList);

        // The scroll is done now and again after 200 ms, and the delayed call also sets the
        // selected position, so it applies to the list once the new data is laid out.
        linearLayoutManager.scrollToPositionWithOffset(index, 0);
        recyclerView.postDelayed(() -> {
            scrollToChannel();
        }, 200);
        log.info("-----channelIndex =" + index);
        // Shows a one-based counter and the total. For example, index 4 in 120 channels shows "5"
        // and "/120".
        tv_current_index.setText((index + 1) + "");
        tv_event_time.setText("/" + liveChannelInfoList.size());
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Pauses or resumes the shared player as the tab is hidden or shown; it makes no check
        // that the view exists.
        if (isVisibleToUser) {
            LivePlayer.getInstance().resume();
        } else {
            LivePlayer.getInstance().pause();
        }
    }

    private void initPlayer() {
        // Runs on first use and after full screen removed the view; otherwise the existing view
        // and callback stay attached.
        if (mVideoViewContainer.getChildCount() == 0) {
            PlayerView playerView = new PlayerView(getContext());
            playerView.setUseController(false);
            playerView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mVideoViewContainer.addView(playerView);
            LivePlayer.getInstance().attachView(playerView, new LivePlayer.PlayerCallback() {
                @Override
                public void onReady() {
                }

                @Override
                public void onPlayerError(ExoPlaybackException error) {
                }

                @Override
                public void onError(String errorCode) {
                    log.debug("LiveTVFragment   onTvBusAutoChange");
                    // Any code other than "0" shows the info overlay with the error and the
                    // current channel's id and name.
                    if (!errorCode.equals("0")) {
                        error_code_text.setText("errorCode:" + errorCode);
                        channel_name_text.setText(LivePlayer.getInstance().getChannelInfo().getId() + "  " + LivePlayer.getInstance().getChannelInfo().getDname());
                        play_info_layout.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onMessage(String message) {
                    showNetSpeedOnUi(message);
                }

                @Override
                public void onStatus(int type) {
                    // Types 11 to 15 each show a fixed message from `AppConstants`; any other type
                    // shows nothing.
                    switch (type) {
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
                }

                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    Log.e("111111", "playWhenReady =" + playWhenReady + ",playbackState =" + playbackState);
                    switch (playbackState) {
                        case Player.STATE_READY:
                            if (play_info_layout != null) {
                                play_info_layout.setVisibility(View.INVISIBLE);
                            }
                            setNetSpeedVisible(false);
                            break;
                        case Player.STATE_BUFFERING:
                            // Buffering and idle show the speed view only while playback is
                            // wanted; a paused player in those states does not show it.
                            if (playWhenReady) {
                                setNetSpeedVisible(true);
                            }
                            break;
                        case Player.STATE_IDLE:
                            if (playWhenReady) {
                                setNetSpeedVisible(true);
                            }
                            break;
                        case Player.STATE_ENDED:
                            //播放器播放结束
                            setNetSpeedVisible(false);
                            break;
                    }
                }
            });
        }

        // No state yet (0), idle and buffering show the speed view, any other state hides it. This
        // restores the overlay when returning to a player that is already running.
        if (LivePlayer.getInstance().getPlaybackState() == 0 || LivePlayer.getInstance().getPlaybackState() == Player.STATE_IDLE || LivePlayer.getInstance().getPlaybackState() == Player.STATE_BUFFERING) {
            setNetSpeedVisible(true);
        } else {
            setNetSpeedVisible(false);
        }
        // A negative error number from the player keeps the info overlay up. Its model line joins
        // the device model property, app name, a fixed tag, Ethernet MAC, saved box IP and current
        // time with " | ".
        if (LivePlayer.getInstance().getErrorNo() < 0) {
            play_info_layout.setVisibility(View.VISIBLE);
            model_text.setText(SystemProperties.get("persist.sys.set.model_name", "") + " | " + getString(R.string.app_name) + " | 20260522cs104 | " + DeviceInfo.getEthernetMac() + " | " + new AplayerPrefs(context).getStringOrDefault("box_ip", "") + " | " + DateUtils.currentDateTime());
            // For these six categories, the overlay has a transparent background with branding and
            // channel text hidden. All others show the branding image and the channel id and name.
            // Both branches hide the error code.
            if (LivePlayer.getInstance().getChannelInfo().getClassifyId() == AppConfig.RequestCodes.codeOneEighteen || LivePlayer.getInstance().getChannelInfo().getClassifyId() == AppConfig.RequestCodes.codeOneSeventeen || LivePlayer.getInstance().getChannelInfo().getClassifyId() == AppConfig.RequestCodes.codeOneSixteen || LivePlayer.getInstance().getChannelInfo().getClassifyId() == AppConfig.RequestCodes.codeOneNineteen || LivePlayer.getInstance().getChannelInfo().getClassifyId() == AppConfig.RequestCodes.codeOneTwentyTwo || LivePlayer.getInstance().getChannelInfo().getClassifyId() == AppConfig.RequestCodes.codeOneTwenty) {
                play_info_layout.setBackgroundResource(R.drawable.transparent_bg);
                branding_view.setVisibility(View.INVISIBLE);
                channel_tip_text.setVisibility(View.INVISIBLE);
                channel_name_text.setVisibility(View.INVISIBLE);
                error_code_text.setVisibility(View.GONE);
            } else {
                play_info_layout.setBackgroundResource(R.drawable.branding_image);
                branding_view.setVisibility(View.VISIBLE);
                channel_tip_text.setVisibility(View.VISIBLE);
                channel_name_text.setVisibility(View.VISIBLE);
                error_code_text.setVisibility(View.GONE);

                channel_name_text.setText(LivePlayer.getInstance().getChannelInfo().getId() + "  " + LivePlayer.getInstance().getChannelInfo().getDname());
            }
        } else {
            play_info_layout.setVisibility(View.GONE);
        }
    }

    private void setNetSpeedVisible(boolean visible) {
        // Posted to the UI thread, so player callbacks may call it from any thread.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                netSpeedView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            }
        });
    }

    private void releasePlayer() {
        // Called from `onDestroy`.
        LivePlayer.getInstance().stopPlayers();
    }

    private void showNetSpeedOnUi(String message) {
        // Needs the fragment attached, since it posts through `getActivity`.
        getActivity().runOnUiThread(() -> showNetSpeed(message));
    }

    private void saveChannelInfo() {
        if (LivePlayer.getInstance().getChannelInfo() != null) {
            // Only the name and id are written, not the category, and they are those of the
            // player's current channel.
            new AplayerPrefs(context).putString("save_channel_name", LivePlayer.getInstance().getChannelInfo().getDname());
            new AplayerPrefs(context).putString("save_channel_id", LivePlayer.getInstance().getChannelInfo().getId());
            log.info("currentChannelInfo=" + LivePlayer.getInstance().getChannelInfo().getClassifyId() + ",dname =" + LivePlayer.getInstance().getChannelInfo().getDname());
        }

    }

    private void playChannel(LiveChannelInfo channelInfo) {
        // While stopped (after onStop or full screen) or with no channel, nothing starts. The
        // current channel is saved before the new one plays.
        if (stopped || null == channelInfo) {
            return;
        }
        // Saves the channel that was playing before the switch; `onChannelSelected` then
        // overwrites it with the new one.
        saveChannelInfo();
        List<ChannelUrlItem> urlItems = channelInfo.getUrl();
        if (urlItems != null && urlItems.size() > 0) {
            String udpOrHttpUrl = urlItems.get(0).getPath();//获取第一条信息，直接播放
            play_info_layout.setVisibility(View.INVISIBLE);
            log.info("starPlayUrl=" + udpOrHttpUrl);

            // Only a path that starts with "tvbus" or begins with "http" is played; any other
            // scheme leaves the player as it was. Both branches make the same call with the
            // channel note.
            if (!TextUtils.isEmpty(udpOrHttpUrl) && udpOrHttpUrl.indexOf("tvbus") == 0) {
                LivePlayer.getInstance().startPlay(udpOrHttpUrl, channelInfo.getNote(), channelInfo);
            } else if (udpOrHttpUrl.startsWith("http")) {
                LivePlayer.getInstance().startPlay(udpOrHttpUrl, channelInfo.getNote(), channelInfo);
            }
        }
    }

    private void cancelHideTimer() {
        // A `TimerTask` can be scheduled only once, so both are dropped here and `startHideTimer`
        // builds a new pair each time.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        // Also drops a 1005 message already posted by a task that fired before the cancel, so full
        // screen does not open late.
        uiHandler.removeMessages(1005);

    }

    private void startHideTimer() {
        // Cancelling first keeps at most one countdown pending; each call restarts the full delay.
        cancelHideTimer();
        if (timer == null) {
            timer = new Timer();
        }
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    uiHandler.sendEmptyMessage(1005);
                }
            };
        }
        // A one-shot delay of 10000 ms. The task runs on the `Timer` thread and only posts to
        // `uiHandler`, which does the UI work on the main looper.
        timer.schedule(timerTask, 10000);
    }


    public LiveTvFragment() {
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                switch (msg.what) {
                    case 1001:
                        playChannel(LivePlayer.getInstance().getChannelInfo());
                        break;
                    case 11:
                        Toast.makeText(context, AppConstants.ErrorMessages.errorCode1001, Toast.LENGTH_SHORT).show();
                        break;
                    case 12:
                        Toast.makeText(context, AppConstants.ErrorMessages.errorCode1002, Toast.LENGTH_SHORT).show();
                        break;
                    case 1002:
                        rootView.findViewById(R.id.home_player_container).requestFocus();
                        break;
                    case 15:
                        Toast.makeText(context, AppConstants.ErrorMessages.errorCodeMinus120, Toast.LENGTH_SHORT).show();
                        break;
                    case 14:
                        Toast.makeText(context, AppConstants.ErrorMessages.errorCodeMinus204, Toast.LENGTH_LONG).show();
                        break;
                    case 13:
                        Toast.makeText(context, AppConstants.ErrorMessages.errorCodeMinus203, Toast.LENGTH_LONG).show();
                        break;
                    case 1003:
                        View focusView = ((RecyclerView.LayoutManager) msg.obj).findViewByPosition(msg.arg1);
                        log.info("focusView is null=" + (focusView == null));
                        if (focusView != null) {
                            focusView.setFocusable(true);
                            focusView.setFocusableInTouchMode(true);
                            focusView.requestFocus();
                        }
                        break;
                }
            }
        };
    }
}
