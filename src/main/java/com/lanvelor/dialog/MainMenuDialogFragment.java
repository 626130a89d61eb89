/*
 * Full-screen menu over live TV that hosts a search pane, an EPG list and lock, subscribe and
 * favourite panes, built from a channel, a source path and an optional search text passed as
 * arguments. onCreate reads the arguments, and onCreateView inflates the layout, wires the panes
 * and key handling, starts a 60-second idle timer and then hides the fragment in a transaction.
 * While hidden, key downs go to the activity; while shown, each key down restarts the idle timer,
 * and if the timer expires while shown a BACK key is injected. EventBus events on the main thread
 * dismiss the menu, return focus from a pane to its button, or close the open panes.
 */
package com.lanvelor.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.input.InputManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import app.util.DebugLog;

import com.lanvelor.R;
import com.lanvelor.model.EventBusEvent;
import com.lanvelor.model.LiveChannelInfo;
import com.lanvelor.view.EpgInfoListView;
import com.lanvelor.view.FavoriteChannelView;
import com.lanvelor.view.LockView;
import com.lanvelor.view.SearchChannelView;
import com.lanvelor.view.SubscribeView;

import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainMenuDialogFragment extends DialogFragment {
    private LiveChannelInfo channelInfo;
    private SearchChannelView searchView;
    private EpgInfoListView epgListView;
    private LockView lockView;
    private SubscribeView subscribeView;
    private FavoriteChannelView favoriteChannelView;
    private View rootView;
    private TextView hintText;
    /**
     * Read from the arguments, 0 when absent, and passed unchanged to the EPG list on each
     * refresh.
     */
    private int sourcePath;
    private String searchContent;
    private Timer hideTimer;
    private TimerTask hideTask;
    private final DebugLog logger = DebugLog.getInstance();
    /**
     * Built without a Looper argument, so it runs on the thread that creates the fragment; the
     * TimerTask runs on the Timer's own thread and posts message 1001 here, so the hidden check
     * and the key injection happen back on that thread.
     */
    @SuppressLint("HandlerLeak")
    private final Handler timeoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1001) {
                logger.info("doBackKeyEvent");
                // A hidden menu is left as it is when the timer fires; only a shown one gets the
                // injected BACK.
                if (!isHidden()) {
                    sendBackKey();
                }
            }
        }
    };

    /**
     * Cancels the Timer and its task and also removes a 1001 message that was already posted but
     * not yet handled, so a timeout from before a reset cannot inject BACK afterwards.
     */
    private void cancelTimeout() {
        if (hideTimer != null) {
            hideTimer.cancel();
            hideTimer = null;
        }
        if (hideTask != null) {
            hideTask.cancel();
            hideTask = null;
        }
        timeoutHandler.removeMessages(1001);
    }

    /**
     * Needs rootView, which onCreateView sets just before calling this.
     */
    private void initView() {
        searchView = rootView.findViewById(R.id.search_view);
        epgListView = rootView.findViewById(R.id.epg_listview);
        hintText = rootView.findViewById(R.id.text_hint);
        // The lock, reminder and favourite-channel panes open from the special panel's buttons in
        // place of the EPG list; leaving them brings the list back with focus on their button.
        lockView = rootView.findViewById(R.id.lock_view);
        subscribeView = rootView.findViewById(R.id.subscribe_view);
        favoriteChannelView = rootView.findViewById(R.id.favorite_channel_view);
        epgListView.findViewById(R.id.epg_lock_button).setOnClickListener(v -> showPane(lockView));
        epgListView.findViewById(R.id.epg_subscribe_button).setOnClickListener(v -> showPane(subscribeView));
        epgListView.findViewById(R.id.epg_favorite_button).setOnClickListener(v -> showPane(favoriteChannelView));
        // Returning true tells the lock pane its intercepted event is consumed.
        lockView.setOnInterceptListener(event -> {
            showMenuFocus(lockView, R.id.epg_lock_button);
            return true;
        });
        epgListView.setFocusRecyclerviewCallback(new EpgInfoListView.FocusRecyclerCallback() {
            @Override
            public void onFocusChanged(boolean hasFocus) {
                if (hasFocus) {
                    hintText.setText(R.string.title_select_epg_hint);
                } else {
                    hintText.setText(R.string.text_back_exit);
                }
            }
        });
        // Runs for both down and up events of every key the dialog sees; the final false lets the
        // dialog's own handling continue, so forwarding a key to the activity does not consume it
        // here.
        getDialog().setOnKeyListener((dialog, keyCode, event) -> {
            // Checked before the action test, so the activity receives both the down and the up
            // event of the search key.
            if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
                getActivity().dispatchKeyEvent(event);
            }
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // Once onCreateView has hidden the fragment, every key down goes straight to the
                // activity and the idle timer is not reset.
                if (isHidden()) {
                    getActivity().onKeyDown(keyCode, event);
                } else {
                    logger.info("focusView =" + getDialog().getCurrentFocus());

                    // Any key down on the shown menu restarts the idle minute, including keys that
                    // are not forwarded below.
                    resetIdleTimer();
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        getActivity().onKeyDown(keyCode, event);
                    } else if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
                        // digit keys go to the activity unless a text field has focus
                        View focusView = rootView.findFocus();
                        // A digit typed while an EditText has focus stays in that field; with no
                        // focused view at all the digit still goes to the activity.
                        if (focusView != null) {
                            if (!(focusView instanceof EditText)) {
                                getActivity().onKeyDown(keyCode, event);
                            }
                        } else {
                            getActivity().onKeyDown(keyCode, event);
                        }
                    }
                }
            }
            return false;
        });
        logger.info("11111111111111111initView");
        // A non-empty search text from the arguments opens straight into search results; otherwise
        // the channel's EPG list is shown.
        if (TextUtils.isEmpty(searchContent)) {
            logger.info("11111111111111111initView11");
            showDefaultEpg();
        } else {
            logger.info("11111111111111111initView22");
            applySearchContent(searchContent);
        }
    }

    /**
     * These argument keys must match the ones onCreate reads; fragment.setArguments calls the
     * override at the bottom of this class.
     */
    public static MainMenuDialogFragment newInstance(LiveChannelInfo channelInfo, int sourcePath) {
        MainMenuDialogFragment fragment = new MainMenuDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("LiveChannelInfo", channelInfo);
        args.putInt("sourcePath", sourcePath);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Same as newInstance plus the text under search_content; a null or empty text makes initView
     * show the default EPG instead.
     */
    public static MainMenuDialogFragment newInstanceWithSearch(LiveChannelInfo channelInfo, int sourcePath, String searchContent) {
        MainMenuDialogFragment fragment = new MainMenuDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("LiveChannelInfo", channelInfo);
        args.putInt("sourcePath", sourcePath);
        args.putString("search_content", searchContent);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * With isEpg the search pane is hidden and the list refreshed with false as its second flag;
     * without it only the list is hidden, and showSearch then makes the search pane visible.
     */
    private void showSearchResult(boolean isEpg) {
        if (isEpg) {
            searchView.setVisibility(View.GONE);
            epgListView.showEpgView(channelInfo, false, sourcePath);
        } else {
            epgListView.setVisibility(View.GONE);
        }

    }

    /**
     * Swaps the EPG list for the given pane and moves focus into it; showMenuFocus reverses this.
     */
    private void showPane(View pane) {
        epgListView.setVisibility(View.GONE);
        pane.setVisibility(View.VISIBLE);
        pane.requestFocus();
    }

    /**
     * buttonId is looked up inside epgListView, so it must name one of the list's own buttons.
     */
    private void showMenuFocus(View pane, int buttonId) {
        pane.setVisibility(View.GONE);
        epgListView.setVisibility(View.VISIBLE);
        epgListView.findViewById(buttonId).requestFocus();
    }

    private void showDefaultEpg() {
        searchView.setVisibility(View.GONE);
        epgListView.showEpgView(channelInfo, true, sourcePath);
    }

    private void applySearchContent(String content) {

        showSearch(content);

    }

    private void showSearch(String searchText) {
        // Does nothing for an empty text or before the view exists, as when reached from
        // setArguments ahead of onCreateView.
        if (!TextUtils.isEmpty(searchText) && searchView != null) {
            showSearchResult(false);
            searchView.setVisibility(View.VISIBLE);
            searchView.searchWithText(searchText);
        }
    }

    private void resetIdleTimer() {
        cancelTimeout();
        // cancelTimeout has just set both fields to null, so these checks create a new Timer and
        // task each time; a cancelled Timer rejects new tasks and a TimerTask can be scheduled
        // only once.
        if (hideTimer == null) {
            hideTimer = new Timer();
        }
        if (hideTask == null) {
            hideTask = new TimerTask() {
                @Override
                public void run() {
                    timeoutHandler.sendEmptyMessage(1001);
                }
            };
        }
        // 60000 ms: one minute without a key down on the shown menu posts the timeout message.
        hideTimer.schedule(hideTask, 60000);
    }

    // simulates a BACK key press
    public void sendBackKey() {
        long uptimeMillis = SystemClock.uptimeMillis();
        // Down time and event time are both the current uptime; only an ACTION_DOWN is injected,
        // the action that the dialog's key listener and onKeyDown respond to.
        KeyEvent backEvent = new KeyEvent(uptimeMillis, uptimeMillis, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0, 0, -1,  0, 0,InputDevice.SOURCE_KEYBOARD
        );

        // ASYNC mode returns without waiting for the injected event to be handled.
        InputManager.getInstance().injectInputEvent(backEvent, InputManager.INJECT_INPUT_EVENT_MODE_ASYNC  );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light);
        // Paired with unregister in onDestroy; register needs the @Subscribe method further down.
        EventBus.getDefault().register(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            channelInfo = (LiveChannelInfo) bundle.getSerializable("LiveChannelInfo");
            // sourcePath falls back to 0 and searchContent to null when the keys are absent.
            sourcePath = bundle.getInt("sourcePath", 0);
            searchContent = bundle.getString("search_content");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A transparent window background leaves only the inflated layout and the dim set in
        // onStart visible.
        Objects.requireNonNull(getDialog().getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        rootView = inflater.inflate(R.layout.layout_main_menu_dlg, container, false);
        logger.info("onCreateView11111111");
        // The idle timer starts after initView, so the first minute counts from view creation.
        initView();
        resetIdleTimer();
        // The fragment hides itself as soon as its view is built; from then the key listener
        // forwards key downs to the activity until the fragment is shown again.
        FragmentTransaction ft = getActivity().getFragmentManager().beginTransaction();
        logger.info("ft != null =" + (ft != null));
        if (ft != null) {
            ft.hide(this);
            ft.commit();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        logger.info("onDestroy");
        // Drops any queued 1001 message so a destroyed fragment cannot inject BACK; cancelTimeout
        // then stops the Timer thread.
        timeoutHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        cancelTimeout();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusEvent busEvent) {
        logger.error("busEvent.eventAction00=" + busEvent.eventAction);
        // Actions not listed are ignored; a switch on a String throws NullPointerException if
        // eventAction is null.
        switch (busEvent.eventAction) {
            case "action_switch_channel":
                // Allowing state loss lets a channel switch close the menu even after the activity
                // has saved its state.
                dismissAllowingStateLoss();
                break;
            case "action_show_main_menu_focus_lock_view":
                showMenuFocus(lockView, R.id.epg_lock_button);
                break;
            case "action_show_main_menu_focus_subscribe_list":
                showMenuFocus(subscribeView, R.id.epg_subscribe_button);
                break;
            case "action_hide_main_menu":
                // The channel column is taking focus: no pane may stay over the list.
                for (View pane : new View[]{lockView, subscribeView, favoriteChannelView}) {
                    if (pane.getVisibility() == View.VISIBLE) {
                        pane.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            if (epgListView != null) {
                epgListView.onHidden();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        //需要在onStart中获取window并设置
        Window window = getDialog().getWindow();
        //获取对话框当前的参数值
        WindowManager.LayoutParams params = window.getAttributes();
        //透明度
        params.dimAmount = 0.8f;
        //宽高
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        //重新设置
        window.setAttributes(params);
    }

    @Override
    public void setArguments(Bundle args) {
        // In newInstance this runs before any view exists, so searchView is still null and
        // showSearch returns at once; the stored text is applied later by initView.
        super.setArguments(args);
        if (args != null) {
            logger.info("11111111111111111setArguments");
            applySearchContent(args.getString("search_content"));
        }
    }
}
