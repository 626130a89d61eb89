/*
 * Runs an EPG menu with four columns: categories, channels, dates and programmes. Search,
 * favourites, password and special panels take the channel column's place depending on the
 * category row. D-pad keys move between columns through intercept listeners, and every move goes
 * through focusPosition, which tells FocusRecyclerCallback whether the programme list got focus. A
 * category change posts message 1001, which loads channels from MyApplication.liveChannelsByCate.
 * A date or channel change posts 1002, which fetches that day's programme JSON with OkGo, cached
 * per URL. The shared position state is classifyIndex, channelIndex, dateIndex, detailIndex and
 * channelIndexMap, and showEpgView rebuilds or restores it on each show.
 */
package com.lanvelor.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.listener.OnInterceptListener;
import app.util.ActivityUtils;
import app.util.AplayerPrefs;
import app.util.AppConfig;
import app.util.DateUtils;
import app.util.DebugLog;
import app.util.DeviceInfo;
import app.util.DownloadManager;
import app.util.EpgCache;
import app.util.FileUtils;
import app.util.ImageLoader;
import app.util.LockedClassifyStore;
import app.util.MacAddressUtil;
import app.util.RequestSigner;
import app.util.JsonCallback;
import app.util.SubscribeCache;

import com.lanvelor.adapter.EpgChannelAdapter;
import com.lanvelor.adapter.EpgClassifyAdapter;
import com.lanvelor.adapter.EpgDateAdapter;
import com.lanvelor.adapter.EpgDetailAdapter;
import com.lanvelor.application.MyApplication;
import com.lanvelor.dialog.FeedbackDialog2;
import com.lanvelor.dialog.HotPwdDialog;
import com.lanvelor.dialog.SubscribeReplaceDialog;
import com.lanvelor.model.AppInfo;
import com.lanvelor.model.EpgDetailItem;
import com.lanvelor.model.EpgInfo;
import com.lanvelor.model.EpgItem;
import com.lanvelor.model.EventBusEvent;
import com.lanvelor.model.LiveCateInfo;
import com.lanvelor.model.LiveChannelInfo;
import com.lanvelor.model.RequestPlayBackInfo;
import com.lanvelor.model.SubscribeInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.util.CryptUtil;
import com.digi.catsambe.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.time.format.DateTimeFormatter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The helper classes in this package reach channelList, context, log and refreshChannelItem
 * through package-private access, so those members must keep their visibility.
 */
public class EpgInfoListView extends LinearLayout {
    final DebugLog log = DebugLog.getInstance();
    /**
     * Channels of the category loaded last by loadChannels, taken as-is from
     * MyApplication.liveChannelsByCate. It is null when that map has no entry for the category.
     * Long-press callbacks index into it by adapter row, so it must match what the channel adapter
     * shows.
     */
    List<LiveChannelInfo> channelList;
    Context context;
    /**
     * Set by showEpgView and handed on unchanged to the settings dialog.
     */
    int sourcePath;
    private LinearLayoutManager classifyLayoutManager;
    private TvEpgRecyclerView classifyRecycler;
    private LinearLayoutManager channelLayoutManager;
    private LinearLayoutManager dateLayoutManager;
    private LinearLayoutManager detailLayoutManager;
    private TvEpgRecyclerView channelRecycler;
    private TvEpgRecyclerView dateRecycler;
    private TvEpgRecyclerView detailRecycler;
    // 1001: load the channels of the selected classify, 1002: load the EPG of the selected date
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1001:
                    log.info("loadChannelData =" + classifyList.get(classifyIndex).getClassify());
                    // A category whose seq is a key of MyApplication.catePasswords hides the
                    // channel column and shows the password panel instead. onPasswordConfirm then
                    // calls loadChannels itself once the input matches.
                    if (MyApplication.catePasswords.containsKey(String.valueOf(classifyList.get(classifyIndex).getSeq()))) {
                        channelLayout.setVisibility(View.GONE);
                        showAdultPrompt();
                    } else {
                        loadChannels(classifyList.get(classifyIndex).getCateid());
                    }
                    break;
                case 1002:
                    log.error("MSG_LOAD_EPG_DETAIL dateIndex=" + dateIndex);
                    // A negative dateIndex falls back to 7, the row initDates builds from today's
                    // date shifted by zero.
                    if (dateIndex < 0) {
                        dateIndex = 7;
                    }
                    // While the favourites panel shows, the programme list follows the favourites
                    // list's last focused channel, not channelList at channelIndex.
                    if (favView.getVisibility() == View.VISIBLE) {
                        loadEpgFor(dateList.get(dateIndex), favView.getChannelAdapter().getItem(favView.getChannelAdapter().getLastFocusPosition()));
                    } else {
                        loadEpg(dateList.get(dateIndex));
                    }
                    break;
            }
        }
    };
    private EpgClassifyAdapter classifyAdapter;
    private EpgChannelAdapter channelAdapter;
    private EpgDateAdapter dateAdapter;
    private EpgDetailAdapter detailAdapter;
    private TextView monthText;
    private TextView descText;
    private TextView titleText;
    private TextView classifyNameText;
    private TextView durationText;
    private TextView channelIndexText;
    private TextView channelCountText;
    private ImageView logoView;
    private TextView noDataText;
    private TextView versionText;
    private TextView macText;
    private FrameLayout loadingView;
    /**
     * -1 in both means nothing was chosen in this view yet. showEpgView restores both from the
     * prefs only while both are still -1.
     */
    private int classifyIndex = -1;
    private int channelIndex = -1;
    private FavListView favView;
    private LinearLayout detailLayout;
    private LinearLayout favLayout;
    /**
     * Maps a row of the category column to the channel row last focused in it. initChannelIndexMap
     * refills it on each show and onChannelSelected updates it. Pressing right out of the category
     * column scrolls to the stored row, and a later loadChannels does the same.
     */
    private Map<Integer, Integer> channelIndexMap = new HashMap<>();
    private List<LiveCateInfo> classifyList;
    private List<String> dateList;

    /**
     * Rows of the programme list on screen. It is set to null when a fetch starts, so clicks,
     * focus events and the right key on the date column do nothing until rows arrive.
     */
    private List<EpgDetailItem> detailList;
    private LiveChannelInfo currentChannel;
    /**
     * Upgrade hosts that failed during the current check. Its size is the index of the next entry
     * in AppConfig.upgradeHosts to try, and it is cleared whenever a check ends.
     */
    private final Set<String> retryAppSet = new HashSet<>();

    /**
     * Row of the date column last selected. Row 7 is today.
     */
    private int dateIndex;
    /**
     * Row of the programme on air after a load, or -1 when none is on air. onDetailSelected
     * overwrites it with the row focused last.
     */
    private int detailIndex;
    /**
     * Only the first channel load of this view moves focus to the restored channel. Later loads
     * only scroll to the remembered row.
     */
    private boolean firstChannelLoad = true;
    /**
     * Only the first programme list that has an on-air row moves focus onto that row. Later lists
     * only fill the title, time and description texts.
     */
    private boolean firstDetailLoad = true;
    /**
     * focusPosition calls it with true when focus goes to the programme list and with false for
     * any other column.
     */
    private FocusRecyclerCallback focusCallback;

    private SearchChannelView searchView;
    private RelativeLayout channelLayout;
    private RelativeLayout specialPanel;
    private LinearLayout passwordLayout;
    private EditText passwordInput;
    private Button passwordConfirmButton;
    private TextView passwordHintText;
    /**
     * Filled by showAdultPrompt from the prefs. When it is empty, onPasswordConfirm stores the
     * next input as the password.
     */
    private String adultPassword;

    public EpgInfoListView(Context context) {
        super(context);
        initViews();
    }

    public EpgInfoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Sets up the category column with its key handler and a layout manager. Its edge listeners
     * pin focus to the first or last row when the D-pad reaches an end.
     */
    private void initClassifyList(View root) {
        classifyRecycler = root.findViewById(R.id.epg_classify_list);
        classifyRecycler.setOnInterceptListener(this::handleClassifyKey);
        classifyLayoutManager = new LinearLayoutManager(getContext());
        classifyRecycler.setLayoutManager(classifyLayoutManager);
        classifyRecycler.setItemAnimator(null);
        classifyAdapter = new EpgClassifyAdapter(getContext());
        classifyAdapter.setEdgeKeyListener(new EpgClassifyAdapter.ClassifyEdgeKeyListener() {
            @Override
            public void onReachTop() {
                // Keeps focus on the first row. Scrolling right away and again after the post lets
                // the row be laid out before focusPosition looks it up.
                classifyRecycler.scrollToPosition(0);
                classifyRecycler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        classifyRecycler.scrollToPosition(0);
                        focusPosition(classifyRecycler, classifyLayoutManager, 0);
                    }
                }, 0);
            }

            @Override
            public void onReachBottom() {
                // Same for the last row. getItemCount() - 1 is -1 on an empty list.
                classifyRecycler.scrollToPosition(classifyAdapter.getItemCount() - 1);
                classifyRecycler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        classifyRecycler.scrollToPosition(classifyAdapter.getItemCount() - 1);
                        focusPosition(classifyRecycler, classifyLayoutManager, classifyAdapter.getItemCount() - 1);
                    }
                }, 0);
            }
        });
        classifyRecycler.setAdapter(classifyAdapter);
    }

    /**
     * Sets up the date column. initDates fills it later, and only once.
     */
    private void initDateList(View root) {
        dateRecycler = root.findViewById(R.id.epg_date_list);
        dateRecycler.setOnInterceptListener(this::handleDateKey);
        dateLayoutManager = new LinearLayoutManager(context);
        dateRecycler.setLayoutManager(dateLayoutManager);
        dateRecycler.addItemDecoration(new SpacingItemDecoration(30));
        dateAdapter = new EpgDateAdapter(getContext());
        dateRecycler.setAdapter(dateAdapter);
    }

    private void initDetailList(View root) {
        detailRecycler = root.findViewById(R.id.epg_detail_list);
        detailRecycler.setOnInterceptListener(this::handleDetailKey);
        detailLayoutManager = new LinearLayoutManager(context);
        detailRecycler.setLayoutManager(detailLayoutManager);
        detailAdapter = new EpgDetailAdapter(context);
        detailRecycler.setAdapter(detailAdapter);
        // Focus on a programme row updates the title, time and description texts. A click plays
        // back, subscribes or unsubscribes depending on the row's state.
        detailAdapter.setFocusListener(this::onDetailSelected);
        detailAdapter.setOnItemClickListener(this::onDetailClick);
    }

    /**
     * Both constructors end here, so every view reference below is set before any other method
     * runs.
     */
    private void initViews() {
        this.context = getContext();
        // The layout inflates into this view. Every findViewById below depends on that
        // layout.
        View root = LayoutInflater.from(context).inflate(R.layout.layout_epg_info_list, this);
        initClassifyList(root);
        initChannelList(root);
        initSearch(root);
        initFavList(root);
        initFooter(root);
        initDateList(root);
        initDetailList(root);
        logoView = root.findViewById(R.id.iv_main_list_footer);
        classifyNameText = root.findViewById(R.id.tv_classify_name);
        channelCountText = root.findViewById(R.id.tv_channel_total_count);
        channelIndexText = root.findViewById(R.id.tv_channel_index);
        monthText = root.findViewById(R.id.tv_year_month);
        durationText = root.findViewById(R.id.tv_channel_time);
        titleText = root.findViewById(R.id.tv_channel_title);
        descText = root.findViewById(R.id.tv_channel_desc);
        channelLayout = root.findViewById(R.id.rl_channel_layout);
        favLayout = root.findViewById(R.id.ll_fav_classify_wrapper);
        detailLayout = root.findViewById(R.id.ll_detail_layout);
        noDataText = root.findViewById(R.id.tv_no_data);
        loadingView = root.findViewById(R.id.fl_loading);
        passwordLayout = root.findViewById(R.id.ll_password);
        passwordHintText = root.findViewById(R.id.tv_password_hint);
        passwordInput = root.findViewById(R.id.edt_psd);
        passwordConfirmButton = root.findViewById(R.id.btn_confirm);
        // The confirm button checks the adult password typed into passwordInput.
        passwordConfirmButton.setOnClickListener(view -> {
            onPasswordConfirm(view);
        });
    }

    /**
     * Builds eleven date rows. Rows 0 to 6 come from shiftDate with 7 down to 1, row 7 from shift
     * 0, and rows 8 to 10 from shifts -1 to -3. All strings use the yyyyMMdd form that
     * onDateSelected and loadEpg parse.
     */
    private void initDates() {
        // Any later call returns at once, so the rows keep the dates of the first show for as long
        // as this view lives.
        if (Objects.nonNull(dateList)) {
            return;
        }
        // Calendar months start at 0, so 1 is added before the abbreviation lookup. January gives
        // 1.
        int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        Calendar.getInstance().setTime(new Date());
        monthText.setText(AppConfig.monthAbbrev(month));
        dateList = new ArrayList<>();
        String now = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
        for (int i = 7; i > 0; i--) {
            String date = DateUtils.shiftDate(now, i);
            dateList.add(date);
        }
        for (int i = 0; i < 4; i++) {
            String date = DateUtils.shiftDate(now, -i);
            dateList.add(date);
        }
        dateAdapter.setNewData(dateList);
        // dateIndex and the selected row both start on today's row 7. Both the right key from the
        // channel column and the favourites panel scroll to and focus this row.
        dateIndex = 7;
        dateRecycler.setSelectedPosition(7);
        // Scrolls to the last row, index 10, rather than to row 7.
        dateRecycler.scrollToPosition(dateList.size() - 1);
    }

    /**
     * Restores the saved category and channel positions from the prefs. A saved favoriteCateId is
     * mapped to allChannelsCateId. If no category matches, the fallback is classifyIndex 2, the first
     * category after the search and favourites rows. Channels are matched by saved id first and by
     * display name second. With no match, channelIndex keeps its old value.
     */
    private void initChannelIndex() {
        String spClassifyId = new AplayerPrefs(getContext()).getString("save_classify_id");
        log.error("initChannelIndex spClassifyId=" + spClassifyId);
        int classifyId = AppConfig.RequestCodes.allChannelsCateId;
        if (!TextUtils.isEmpty(spClassifyId)) {
            // A stored value that is not a number makes parseInt throw a NumberFormatException
            // here.
            int spId = Integer.parseInt(spClassifyId);
            classifyId = spId == AppConfig.RequestCodes.favoriteCateId ? AppConfig.RequestCodes.allChannelsCateId : spId;
            if (classifyList != null && !classifyList.isEmpty()) {
                log.info("initChannelIndex classifyList.size()=" + classifyList.size());
                for (int i = 0; i < classifyList.size(); i++) {
                    if (classifyList.get(i).getCateid() == classifyId) {
                        classifyIndex = i;
                        break;
                    }
                }
            }
        }
        // With no saved id, or none matching a shown category, classifyIndex is still -1, so the
        // fallback row starts at its first channel.
        if (classifyIndex == -1) {
            classifyIndex = 2;
            channelIndex = 0;
        } else {
            boolean found = false;
            log.info("classifyId =" + classifyId + ",classifyIndex =" + classifyIndex);
            String spChannelName = new AplayerPrefs(getContext()).getString("save_channel_name");
            String savedChannelId = new AplayerPrefs(getContext()).getString("save_channel_id");
            log.info("spChannelName =" + spChannelName);
            // A saved category without a saved channel name starts at its first channel.
            if (TextUtils.isEmpty(spChannelName)) {
                channelIndex = 0;
            } else {
                if (MyApplication.liveCategories != null && !MyApplication.liveCategories.isEmpty()) {
                    if (MyApplication.liveChannelsByCate != null) {
                        // The list is looked up by cate id in the same global map that
                        // loadChannels reads for that category, so row j here is row j once the
                        // channels are shown.
                        List<LiveChannelInfo> channels = MyApplication.liveChannelsByCate.get(classifyId);
                        if (channels != null && !channels.isEmpty()) {
                            for (int j = 0; j < channels.size(); j++) {
                                if (Objects.equals(savedChannelId, channels.get(j).getId())) {
                                    channelIndex = j;
                                    found = true;
                                    break;
                                }
                            }
                            // The name match runs only when no id matched. For example, a saved id
                            // absent from the list but a saved name equal to row 4's getDname
                            // gives channelIndex 4.
                            if (!found) {
                                for (int j = 0; j < channels.size(); j++) {
                                    if (spChannelName.equals(channels.get(j).getDname())) {
                                        channelIndex = j;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        log.info("classifyIndex =" + classifyIndex + ",channelIndex =" + channelIndex);
    }

    private void initChannelList(View view) {
        channelRecycler = view.findViewById(R.id.epg_channel_list);
        channelRecycler.setOnInterceptListener(this::handleChannelKey);
        channelLayoutManager = new LinearLayoutManager(getContext());
        channelRecycler.setLayoutManager(channelLayoutManager);
        channelAdapter = new EpgChannelAdapter(getContext());
        // The same edge handling as the category column: the end row is scrolled to, and after a
        // post it is scrolled to again and focused.
        channelAdapter.setEdgeKeyListener(new EpgChannelAdapter.EdgeKeyListener() {
            @Override
            public void onReachTop() {
                channelRecycler.scrollToPosition(0);
                channelRecycler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        channelRecycler.scrollToPosition(0);
                        focusPosition(channelRecycler, channelLayoutManager, 0);
                    }
                }, 0);
            }

            @Override
            public void onReachBottom() {
                channelRecycler.scrollToPosition(channelAdapter.getItemCount() - 1);
                channelRecycler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        channelRecycler.scrollToPosition(channelAdapter.getItemCount() - 1);
                        focusPosition(channelRecycler, channelLayoutManager, channelAdapter.getItemCount() - 1);
                    }
                }, 0);
            }
        });

        // While the channel list is dragged or settling, EpgCache is paused and the image memory
        // cache is cleared. When it goes idle, EpgCache resumes and image memory is trimmed.
        channelRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            //滚动的不同状态
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    log.error("addOnScrollListener  滚动中");
                    EpgCache.pause();
                    ImageLoader.clearMemory(context);
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    EpgCache.resume();
                    ImageLoader.trimMemory(context);
                    log.error("addOnScrollListener  停止中");
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        channelRecycler.setAdapter(channelAdapter);
        channelAdapter.setOnItemClickListener(this::onChannelClick);
        // Long presses go to ChannelLongClickListener, which reaches back into this view for
        // channelList and refreshChannelItem.
        channelAdapter.setOnItemLongClickListener(new ChannelLongClickListener(this));
        channelAdapter.setFocusListener(this::updateChannelNumber);
    }

    /**
     * Posts the clicked channel on the EventBus as action_switch_channel. This view does not
     * switch playback itself.
     */
    private void onChannelClick(BaseQuickAdapter adapter, View view, int position) {
        if (channelList == null || channelList.isEmpty()) {
            return;
        }
        EventBus.getDefault().post(new EventBusEvent("action_switch_channel", channelList.get(position)));
    }

    /**
     * Focus on a channel row only updates the 1-based number text, so row 4 shows 5. channelIndex
     * changes in onChannelSelected, which runs on key release.
     */
    private void updateChannelNumber(View view, int position) {
        if (channelList == null || channelList.isEmpty()) {
            return;
        }
        channelIndexText.setText(String.valueOf(position + 1));
    }

    /**
     * On the favourites panel, left returns to the category column. Right opens the date and
     * programme columns for the favourites list's last focused channel.
     */
    private void initFavList(View view) {
        favView = view.findViewById(R.id.fav_classify);
        favView.setOnInterceptListener(new OnInterceptListener() {
            @Override
            public boolean onIntercept(KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                        classifyRecycler.setVisibility(View.VISIBLE);
                        logoView.setVisibility(View.GONE);
                        favLayout.setVisibility(View.GONE);
                        detailLayout.setVisibility(View.GONE);
                        focusPosition(classifyRecycler, classifyLayoutManager, classifyRecycler.getSelectedPosition());
                        // Clears the marker left on the category row while focus was in another
                        // column, then redraws that row.
                        classifyAdapter.setHighlightPosition(-1);
                        classifyAdapter.notifyItemChanged(classifyRecycler.getSelectedPosition());
                        return true;
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        logoView.setVisibility(View.GONE);
                        classifyRecycler.setVisibility(View.GONE);
                        if (favLayout.getVisibility() == View.GONE) {
                            favLayout.setVisibility(View.VISIBLE);
                        }
                        // The post runs after this key event is handled, once the date column made
                        // visible here can be laid out, so focusPosition can find today's row.
                        dateRecycler.postDelayed(() -> {
                            log.info("dateIndex =" + dateIndex);
                            dateLayoutManager.scrollToPosition(dateIndex);
                            focusPosition(dateRecycler, dateLayoutManager, dateIndex);
                            log.error("fav_classify.getRv_fav_list().getSelectedPosition()=" + favView.getChannelAdapter().getLastFocusPosition());
                            favView.getChannelAdapter().setHighlightPosition(favView.getChannelAdapter().getLastFocusPosition());
                            favView.getChannelAdapter().notifyItemChanged(favView.getChannelAdapter().getLastFocusPosition());
                            // onDateSelected queues message 1002. Because favView is visible, the
                            // handler calls loadEpgFor with the favourites channel.
                            onDateSelected(dateIndex);
                        }, 0);
                        detailLayout.setVisibility(View.VISIBLE);
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Puts channel row 0 for every category row except classifyIndex, which gets channelIndex. For
     * example, four rows with classifyIndex 3 and channelIndex 12 give {0:0, 1:0, 2:0, 3:12}.
     * classifyList must be set before this call.
     */
    private void initChannelIndexMap() {
        for (int i = 0; i < classifyList.size(); i++) {
            if (i == classifyIndex) {
                channelIndexMap.put(i, channelIndex);
            } else {
                channelIndexMap.put(i, 0);
            }
        }
    }

    /**
     * Sets up the footer panel: version and MAC texts plus the upgrade and settings buttons.
     */
    private void initFooter(View view) {
        specialPanel = view.findViewById(R.id.epg_special_panel);
        versionText = view.findViewById(R.id.left_version);
        macText = view.findViewById(R.id.left_mac);
        versionText.setText("Version:20260522cs104");
        // The MAC text is read once when the view is built.
        macText.setText("MAC:" + MacAddressUtil.getMacAddress());
        view.findViewById(R.id.epg_upgrade_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkAppVersion();
            }
        });
        view.findViewById(R.id.epg_settings_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSettings();
            }
        });
        // The upgrade button consumes every key except left (back to categories), right (on to the
        // settings button) and centre (lets the click through). Up and down cannot move focus away
        // from it.
        view.findViewById(R.id.epg_upgrade_button).setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // The action is not checked, so each branch runs on both the key press and its
                // release.
                if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                    classifyRecycler.setVisibility(View.VISIBLE);
                    logoView.setVisibility(View.GONE);
                    favLayout.setVisibility(View.GONE);
                    detailLayout.setVisibility(View.GONE);
                    focusPosition(classifyRecycler, classifyLayoutManager, classifyRecycler.getSelectedPosition());
                    classifyAdapter.setHighlightPosition(-1);
                    classifyAdapter.notifyItemChanged(classifyRecycler.getSelectedPosition());
                    return true;
                } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER
                        || keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    return false;
                }
                return true;
            }
        });
        // The settings button only takes over left, which returns to the category column. Every
        // other key gets the default handling.
        view.findViewById(R.id.epg_settings_button).setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                    classifyRecycler.setVisibility(View.VISIBLE);
                    logoView.setVisibility(View.GONE);
                    favLayout.setVisibility(View.GONE);
                    detailLayout.setVisibility(View.GONE);
                    focusPosition(classifyRecycler, classifyLayoutManager, classifyRecycler.getSelectedPosition());
                    classifyAdapter.setHighlightPosition(-1);
                    classifyAdapter.notifyItemChanged(classifyRecycler.getSelectedPosition());
                    return true;
                }
                return false;
            }
        });
    }


    /**
     * The search view only takes over left on key press, which returns to the category column and
     * drops the row's marker.
     */
    private void initSearch(View view) {
        searchView = view.findViewById(R.id.searchview);
        searchView.setOnInterceptListener(new OnInterceptListener() {
            @Override
            public boolean onIntercept(KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                        classifyRecycler.setVisibility(View.VISIBLE);
                        logoView.setVisibility(View.GONE);
                        favLayout.setVisibility(View.GONE);
                        detailLayout.setVisibility(View.GONE);
                        focusPosition(classifyRecycler, classifyLayoutManager, classifyRecycler.getSelectedPosition());
                        classifyAdapter.setHighlightPosition(-1);
                        classifyAdapter.notifyItemChanged(classifyRecycler.getSelectedPosition());
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Compares this build's version code, parsed from a string, with the server's. If the build is
     * equal or newer, any downloaded package for that package name is deleted and "already latest"
     * is shown. If it is older, a download starts. For example, local 7 against server 8
     * downloads, and local 8 against 8 deletes.
     */
    private void updateApp(AppInfo appInfo) {
        if (Integer.parseInt(DeviceInfo.getVersionCode()) >= appInfo.getVersioncode()) {
            FileUtils.deleteFileByPath(DownloadManager.getInstance().getDownloadDir(appInfo.getPkgname()));
            showToast(context.getResources().getString(R.string.upgrade_already_latest));
        } else {
            String message = context.getResources().getString(R.string.app_name) + " " + context.getResources().getString(R.string.upgrade_download_started);
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            DownloadManager.getInstance().startDownload(appInfo);
        }
    }

    //网络请求更新
    private void checkAppVersion() {
        // An empty map is signed by RequestSigner, encrypted by CryptUtil, URL-encoded, and placed
        // into AppConfig.appListUrl together with the host and the device id, package, version and
        // channel.
        HashMap<String, String> params = new HashMap<>();
        String contentStr = RequestSigner.getInstance().buildSignedParams(params);
        // The host follows the number of failures so far. The first call uses upgradeHosts[0], and
        // after one failed host the retry uses upgradeHosts[1].
        String urlHost = AppConfig.upgradeHosts[retryAppSet.size()];
        String contentEncr = null;
        try {
            contentEncr = URLEncoder.encode(new CryptUtil().ifc_encrypt(contentStr), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String appListUrl = String.format(Locale.US, AppConfig.appListUrl, urlHost, contentEncr, DeviceInfo.getDeviceId(),
                DeviceInfo.getPackageName(), DeviceInfo.getVersionCode(), DeviceInfo.getChannel());

        log.info("getAppVersion--->url=" + appListUrl);
        PostRequest<String> request = OkGo.post(appListUrl);
        request.tag(this);
        // OkGo retries the same URL up to twice before onError. Only after that is the next host
        // tried.
        request.retryCount(2);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (versionText == null) return;
                log.info("response:" + response);
                try {
                    JSONObject result = new JSONObject(response.body());
                    // A non-zero code ends the whole check without trying other hosts.
                    int errorCode = result.getInt("code");
                    log.info("response errorCode=" + errorCode);
                    if (errorCode != 0) {
                        retryAppSet.clear();
                        return;
                    }
                    String json = new CryptUtil().ifc_decrypt(result.getString("content"));
                    if (TextUtils.isEmpty(json)) {
                        retryAppSet.clear();
                        return;
                    }
                    List<AppInfo> appInfoList = new Gson().fromJson(json, new TypeToken<List<AppInfo>>() {
                    }.getType());
                    // Only the first entry with the fixed package name is handled. An empty or
                    // null list shows "already latest", and a list without that package shows
                    // nothing.
                    if (appInfoList != null && appInfoList.size() > 0) {
                        for (AppInfo appInfo : appInfoList) {
                            if (appInfo.getPkgname().equals("com.digi.catsambe")) {
                                updateApp(appInfo);
                                break;
                            }
                        }
                    } else {
                        showToast(context.getResources().getString(R.string.upgrade_already_latest));
                    }
                    retryAppSet.clear();
                } catch (JSONException e) {
                    e.printStackTrace();
                    retryAppSet.add(AppConfig.upgradeHosts[retryAppSet.size()]);
                    if (retryAppSet.size() < AppConfig.upgradeHosts.length) {
                        checkAppVersion();
                    } else {
                        retryAppSet.clear();
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                log.info("updateApp, strMsg=" + response.message());
                // Records the failed host and moves to the next one. With two hosts: host 0 fails,
                // the set size 1 is below 2, so host 1 is tried. If host 1 fails, the size reaches
                // 2 and the set is cleared.
                retryAppSet.add(AppConfig.upgradeHosts[retryAppSet.size()]);
                if (retryAppSet.size() < AppConfig.upgradeHosts.length) {
                    checkAppVersion();
                } else {
                    retryAppSet.clear();
                }
            }
        });
    }

    /**
     * Shows a short, centred toast built from the view_toast_message layout, in place of the
     * default toast look.
     */
    private void showToast(String text) {
        View toastRoot = LayoutInflater.from(context).inflate(R.layout.view_toast_message, null);
        TextView message = toastRoot.findViewById(R.id.message);
        message.setText(text);
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(toastRoot);
        toast.show();
    }

    /**
     * Passes the channel and source path from the last showEpgView to FeedbackDialog2.
     */
    private void showSettings() {
        FeedbackDialog2 feedbackDialog2 = new FeedbackDialog2(getContext());
        feedbackDialog2.setProgramInfo(currentChannel, sourcePath);
    }


    /**
     * Empty input is refused. With no stored password, the input is saved under adult_category_pwd
     * and accepted. Otherwise it must equal the stored one exactly. On success the channels of
     * classifyIndex load, and loadChannels hides the password panel.
     */
    private void onPasswordConfirm(View view) {
        boolean isCorrect = false;
        if (TextUtils.isEmpty(passwordInput.getText().toString())) {
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.adult_pwd_error), Toast.LENGTH_SHORT).show();
            passwordInput.requestFocus();
        } else {
            if (TextUtils.isEmpty(adultPassword)) {
                new AplayerPrefs(context).putString("adult_category_pwd", passwordInput.getText().toString());
                isCorrect = true;
            } else {
                if (passwordInput.getText().toString().equals(adultPassword)) {
                    isCorrect = true;
                } else {
                    Toast.makeText(getContext(), getContext().getResources().getString(R.string.adult_pwd_error), Toast.LENGTH_SHORT).show();
                    passwordInput.requestFocus();
                }
            }
            if (isCorrect) {
                loadChannels(classifyList.get(classifyIndex).getCateid());
            }
        }
    }

    public void onHidden() {
    }

    /**
     * Left is swallowed because this is the first column. Right moves focus to whichever pane
     * shows. Up and down act on key release: they select the row the adapter last focused, which
     * starts a channel load when the row changed.
     */
    private boolean handleClassifyKey(KeyEvent event) {
        log.error("99999999999999event.getAction()=" + event.getAction());
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    return true;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    log.info("11111 epginfolist=22");
                    // The panes are checked in order: password, search, favourites, special panel.
                    // When none shows, the channel column opens.
                    if (passwordLayout.getVisibility() == View.VISIBLE) {
                        passwordInput.requestFocus();
                    } else if (searchView.getVisibility() == View.VISIBLE) {
                        searchView.requestFocus();
                        // The highlight keeps the category row marked while focus sits in another
                        // column.
                        classifyAdapter.setHighlightPosition(classifyRecycler.getSelectedPosition());
                        classifyAdapter.notifyItemChanged(classifyRecycler.getSelectedPosition());
                    } else if (favView.getVisibility() == View.VISIBLE) {
                        favView.requestFocus();
                        classifyAdapter.setHighlightPosition(classifyRecycler.getSelectedPosition());
                        classifyAdapter.notifyItemChanged(classifyRecycler.getSelectedPosition());
                    } else if (specialPanel.getVisibility() == View.VISIBLE) {
                        specialPanel.requestFocus();
                        classifyAdapter.setHighlightPosition(classifyRecycler.getSelectedPosition());
                        classifyAdapter.notifyItemChanged(classifyRecycler.getSelectedPosition());
                    } else {
                        EventBus.getDefault().post(new EventBusEvent("action_hide_main_menu"));
                        channelLayout.setVisibility(View.VISIBLE);
                        // Focus goes to the channel row remembered for this category, or row 0
                        // when none is stored. onChannelSelected then records it again.
                        channelRecycler.postDelayed(() -> {
                            int position = 0;
                            if (channelIndexMap.containsKey(classifyRecycler.getSelectedPosition())) {
                                position = channelIndexMap.get(classifyRecycler.getSelectedPosition());
                            }
                            channelLayoutManager.scrollToPosition(position);
                            focusPosition(channelRecycler, channelLayoutManager, position);
                            classifyAdapter.setHighlightPosition(classifyRecycler.getSelectedPosition());
                            classifyAdapter.notifyItemChanged(classifyRecycler.getSelectedPosition());
                            onChannelSelected(position);
                        }, 0);
                    }
                    return true;
            }
        } else {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                // The post runs after the focus move from this key, so getLastFocusPosition
                // reports the row focus moved to.
                post(new Runnable() {
                    @Override
                    public void run() {
                        onClassifySelected(classifyAdapter.getLastFocusPosition());
                    }
                });
            }
        }
        return false;
    }

    /**
     * Right opens the date and programme columns for the focused channel. Left returns to the
     * category column. Up and down on release select the focused channel.
     */
    private boolean handleChannelKey(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    logoView.setVisibility(View.GONE);
                    classifyRecycler.setVisibility(View.GONE);
                    if (favLayout.getVisibility() == View.GONE) {
                        favLayout.setVisibility(View.VISIBLE);
                    }
                    dateRecycler.postDelayed(() -> {
                        log.info("dateIndex =" + dateIndex);
                        dateLayoutManager.scrollToPosition(dateIndex);
                        focusPosition(dateRecycler, dateLayoutManager, dateIndex);
                        channelAdapter.setHighlightPosition(channelRecycler.getSelectedPosition());
                        channelAdapter.notifyItemChanged(channelRecycler.getSelectedPosition());
                        onDateSelected(dateIndex);
                    }, 0);
                    detailLayout.setVisibility(View.VISIBLE);
                    return true;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    classifyRecycler.setVisibility(View.VISIBLE);
                    logoView.setVisibility(View.VISIBLE);
                    favLayout.setVisibility(View.GONE);
                    detailLayout.setVisibility(View.GONE);
                    focusPosition(classifyRecycler, classifyLayoutManager, classifyRecycler.getSelectedPosition());
                    classifyAdapter.setHighlightPosition(-1);
                    classifyAdapter.notifyItemChanged(classifyRecycler.getSelectedPosition());
                    // channelIndex -1 means no channel is chosen until the next onChannelSelected.
                    // Reselecting the current row does not reload channels, because
                    // onClassifySelected loads only when the row differs from classifyIndex.
                    channelIndex = -1;
                    onClassifySelected(classifyRecycler.getSelectedPosition());
                    return true;
            }
        } else {
            // Runs on key release, after the list has moved focus, so getFocusPosition is the new
            // row.
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                onChannelSelected(channelAdapter.getFocusPosition());
            }
        }
        return false;
    }

    /**
     * Left goes back to the favourites list or the channel list, whichever pane is in use. Right
     * enters the programme list. Up and down on release select the focused date and reload its
     * programmes.
     */
    private boolean handleDateKey(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    log.error("fav_classify.getVisibility()=" + favView.getVisibility());
                    if (favView.getVisibility() == View.VISIBLE) {
                        int position = favView.getChannelAdapter().getLastFocusPosition();
                        favView.focusChannel(position);
                        favView.getChannelAdapter().setHighlightPosition(-1);
                        favView.getChannelAdapter().notifyItemChanged(position); // 局部刷新
                    } else {
                        focusPosition(channelRecycler, channelLayoutManager, channelIndex);
                        channelAdapter.setHighlightPosition(-1);
                        channelAdapter.notifyItemChanged(channelRecycler.getSelectedPosition());
                    }
                    return true;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (detailList != null && !detailList.isEmpty()) {
                        // On today's row focus lands on detailIndex, meaning the on-air row or the
                        // row focused last. Other dates, or today with detailIndex -1, start at
                        // row 0.
                        if (dateIndex == 7 && detailIndex != -1) {
                            detailRecycler.scrollToPosition(detailIndex);
                        } else {
                            detailRecycler.scrollToPosition(0);
                        }
                        // The 20 ms delay gives the scrolled list time to lay out the target row
                        // before focusPosition looks it up.
                        detailRecycler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (dateIndex == 7 && detailIndex != -1) {
                                    focusPosition(detailRecycler, detailLayoutManager, detailIndex);
                                } else {
                                    focusPosition(detailRecycler, detailLayoutManager, 0);
                                }
                                dateAdapter.setHighlightPosition(dateRecycler.getSelectedPosition());
                                dateAdapter.notifyItemChanged(dateRecycler.getSelectedPosition());
                            }
                        }, 20);
                    }
                    return true;
            }
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
            onDateSelected(dateAdapter.getFocusPosition());
        }
        return false;
    }

    /**
     * Left returns to the date row of dateIndex after 20 ms and clears that row's marker.
     */
    private boolean handleDetailKey(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    dateRecycler.postDelayed(() -> {
                        dateLayoutManager.scrollToPosition(dateIndex);
                        focusPosition(dateRecycler, dateLayoutManager, dateIndex);
                        dateAdapter.setHighlightPosition(-1);
                        dateAdapter.notifyItemChanged(dateRecycler.getSelectedPosition());
                    }, 20);
                    return true;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // Right is swallowed because the programme list is the last column.
                    return true;
            }
        }
        return false;
    }

    /**
     * Only one callback is kept, and setting a new one replaces the old.
     */
    public void setFocusRecyclerviewCallback(FocusRecyclerCallback focusCallback) {
        this.focusCallback = focusCallback;
    }

    /**
     * Called each time the menu opens. Panels reset to the category column, plus the channel
     * column when showChannelList is true. classifyList is rebuilt, positions are restored on the
     * first show, channelIndexMap is refilled, and the date rows are built once.
     */
    public void showEpgView(LiveChannelInfo liveChannelInfo,
                            boolean showChannelList,
                            int sourcePath) {
        log.error("showEpgView(LiveChannelInfo liveChannelInfo, boolean showChannelList,int sourcePath)");
        currentChannel = liveChannelInfo;
        this.sourcePath = sourcePath;
        setVisibility(View.VISIBLE);
        logoView.setVisibility(View.VISIBLE);
        classifyRecycler.setVisibility(View.VISIBLE);
        channelLayout.setVisibility(showChannelList ? View.VISIBLE : View.GONE);
        favLayout.setVisibility(View.GONE);
        detailLayout.setVisibility(View.GONE);
        searchView.setVisibility(View.GONE);
        initClassifyData();
        // Positions come from the prefs only while nothing was chosen in this view. Later shows
        // keep the positions held in memory.
        if (classifyIndex == -1 && channelIndex == -1) {
            initChannelIndex();
        }
        initChannelIndexMap();
        if (showChannelList) {
            // Puts row classifyIndex - 2 at the top edge, so the selected row is third. Index 5
            // puts row 3 first.
            classifyLayoutManager.scrollToPositionWithOffset(classifyIndex - 2, 0);
            classifyRecycler.setSelectedPosition(classifyIndex);
            classifyNameText.setText(classifyList.get(classifyIndex).getClassify());
            // Row 0, the search row, is excluded. A category without a channel gets focus on the
            // category column. With both set, message 1001 loads the channels, and
            // firstChannelLoad then focuses the restored one.
            if (classifyIndex > 0 && channelIndex == -1) {
                classifyRecycler.postDelayed(() -> {
                    focusClassify();
                }, 10);
            }
            if (classifyIndex > 0 && channelIndex != -1) {
                handler.sendEmptyMessageDelayed(1001, 0);
            }
        }
        // Runs last because initDates depends on dateAdapter and monthText, which initViews has
        // already set.
        initDates();
    }

    private void focusClassify() {
        focusPosition(classifyRecycler, classifyLayoutManager, classifyRecycler.getSelectedPosition());
        log.error("showEpgView1111111");
    }

    /**
     * removeCallbacksAndMessages(null) drops every message and runnable queued on this handler, so
     * no channel or EPG load runs after the view leaves the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Tells the owner whether focus went to the programme list (true) or to another column
     * (false).
     */
    public interface FocusRecyclerCallback {
        void onFocusChanged(boolean detailFocused);
    }

    /**
     * The hint depends on whether a password is stored. With none, the next confirmed input
     * becomes the password.
     */
    private void showAdultPrompt() {
        passwordLayout.setVisibility(View.VISIBLE);
        adultPassword = new AplayerPrefs(context).getString("adult_category_pwd");
        DebugLog.getInstance().info("adultPwd set=" + !TextUtils.isEmpty(adultPassword));
        if (TextUtils.isEmpty(adultPassword)) {//是否获取到adultPassword
            passwordHintText.setText(context.getResources().getString(R.string.adult_pwd_set_hint));
        } else {
            passwordHintText.setText(context.getResources().getString(R.string.adult_pwd_enter_hint));
        }
    }

    /**
     * Rebuilds classifyList from MyApplication.liveCategories in the same order, leaving out any
     * cate id in LockedClassifyStore.lockedClassifyMap, which is loaded the first time it is
     * needed. onClassifySelected treats rows 0 and 1 as search and favourites. When liveCategories
     * is null, the previous list and adapter data stay.
     */
    private void initClassifyData() {
        log.info("initClassifyData MyApplication.classifyList.size=" +
                (MyApplication.liveCategories == null ? 0 : MyApplication.liveCategories.size()));
        log.info("initClassifyData LockClassifyUtil.lockClassifyMap.size=" +
                (LockedClassifyStore.lockedClassifyMap == null ? 0 : LockedClassifyStore.lockedClassifyMap.size()));
        log.info("initClassifyData LockClassifyUtil.lockClassifyMap=" + LockedClassifyStore.lockedClassifyMap);
        if (MyApplication.liveCategories != null) {
            if (LockedClassifyStore.lockedClassifyMap == null) {
                LockedClassifyStore.load();
            }
            classifyList = new ArrayList<>();
            for (LiveCateInfo category : MyApplication.liveCategories) {
                if (!LockedClassifyStore.lockedClassifyMap.containsKey(category.getCateid())) {
                    classifyList.add(category);
                }
            }
            log.info("initClassifyData=" + classifyList.size());
            classifyAdapter.setNewData(classifyList);
        }
    }

    /**
     * Shows the channel column for cate id classifyId and hides the password panel. The adapter
     * fill is posted, so it runs after the current event. When liveChannelsByCate is null,
     * channelList and the adapter stay as they were.
     */
    private void loadChannels(int classifyId) {
        channelLayout.setVisibility(View.VISIBLE);
        passwordLayout.setVisibility(View.GONE);

        if (MyApplication.liveChannelsByCate != null) {
            channelList = MyApplication.liveChannelsByCate.get(classifyId);
            // A Handler built with no arguments uses the current thread's looper, so the adapter
            // update runs after this call returns.
            new Handler().post(() -> {
                log.info("loadChannelData channelIndex =" + channelIndex);
                channelAdapter.setNewData(channelList);
                int count = channelList == null ? 0 : channelList.size();
                // The counter shows channelIndex + 1 and the count, so row 4 of 30 reads "5" and
                // "/30". With a null list the count is 0.
                channelIndexText.setText("" + (channelIndex + 1));
                channelCountText.setText("/" + count);
                if (channelList != null && !channelList.isEmpty()) {
                    // The first load scrolls to, selects and focuses the restored channelIndex.
                    // Later loads scroll to the channel remembered for the selected category row
                    // and leave focus where it is.
                    if (firstChannelLoad) {
                        firstChannelLoad = false;
                        channelLayoutManager.scrollToPosition(channelIndex);
                        channelRecycler.setSelectedPosition(channelIndex);
                        channelRecycler.postDelayed(() -> {
                            focusChannel();
                        }, 0);
                    } else {
                        // Rows missing from the map start at 0.
                        int savedPosition = channelIndexMap.containsKey(classifyRecycler.getSelectedPosition()) ? channelIndexMap.get(classifyRecycler.getSelectedPosition()) : 0;
                        channelLayoutManager.scrollToPosition(savedPosition);
                    }
                }
            });
        }
    }

    /**
     * Focuses the selected channel row and keeps the category row marked.
     */
    private void focusChannel() {
        log.info("loadChannelData rvItemRequestFocus  rvChannel.getSelectedPosition()=" + channelRecycler.getSelectedPosition());
        focusPosition(channelRecycler, channelLayoutManager, channelRecycler.getSelectedPosition());
        classifyAdapter.setHighlightPosition(classifyRecycler.getSelectedPosition());
        classifyAdapter.notifyItemChanged(classifyRecycler.getSelectedPosition());
    }

    /**
     * Row 0 is search and row 1 is favourites. Category ids specialPanelCateId and codeOneThousandOne
     * show the special panel and an empty pane. Everything else is a channel category. Pending
     * channel loads are cancelled first, so fast scrolling loads only the last category reached.
     */
    private void onClassifySelected(int position) {
        if (classifyList == null || classifyList.isEmpty()) {
            return;
        }
        classifyNameText.setText(classifyList.get(position).getClassify());
        classifyRecycler.setSelectedPosition(position);

        log.info("999999999setOnSelectedListener   getScrollState=" + classifyRecycler.getScrollState());
        log.info("classify Selected classifyIndex =" + classifyIndex + ",cateId =" + classifyList.get(position).getCateid());
        handler.removeMessages(1001);
        // The password panel of a protected category must not stay over the next row's pane.
        passwordLayout.setVisibility(View.GONE);
        log.info("SCROLL_STATE_IDLE =" + position);
        log.info("SCROLL_STATE_IDLE =" + classifyRecycler.getScrollState());
        if (position == 0) {
            specialPanel.setVisibility(View.GONE);
            searchView.setVisibility(View.VISIBLE);
            favView.setVisibility(View.GONE);
            channelLayout.setVisibility(View.GONE);
            logoView.setVisibility(View.GONE);
        } else if (position == 1) {
            specialPanel.setVisibility(View.GONE);
            searchView.setVisibility(View.GONE);
            favView.setVisibility(View.VISIBLE);
            channelLayout.setVisibility(View.GONE);
            logoView.setVisibility(View.GONE);
        } else if (classifyList.get(position).getCateid() == AppConfig.RequestCodes.specialPanelCateId) {
            specialPanel.setVisibility(View.VISIBLE);
            searchView.setVisibility(View.GONE);
            favView.setVisibility(View.GONE);
            channelLayout.setVisibility(View.GONE);
            logoView.setVisibility(View.GONE);
        } else if (classifyList.get(position).getCateid() == AppConfig.RequestCodes.codeOneThousandOne) {
            specialPanel.setVisibility(View.GONE);
            searchView.setVisibility(View.GONE);
            favView.setVisibility(View.GONE);
            channelLayout.setVisibility(View.GONE);
            logoView.setVisibility(View.GONE);
        } else {
            specialPanel.setVisibility(View.GONE);
            searchView.setVisibility(View.GONE);
            favView.setVisibility(View.GONE);
            String spClassifyId = new AplayerPrefs(getContext()).getString("save_classify_id");
            // The row titled "18+" asks for a HotPwdDialog unless it is already classifyIndex or
            // its cate id equals the saved category id. Channels load only when the dialog reports
            // isVerified on dismiss.
            if (classifyList.get(position).getClassify().equals("18+")
                    && classifyIndex != position && !spClassifyId.equals(classifyList.get(position).getCateid() + "")) {
                channelLayout.setVisibility(View.GONE);
                logoView.setVisibility(View.GONE);
                Dialog hotPwdDialog = new HotPwdDialog(context, 103);
                hotPwdDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        boolean isChecked = ((HotPwdDialog) dialogInterface).isVerified();
                        if (isChecked) {
                            ///分类密码验证成功，可以播放第18+分类的频道
                            channelLayout.setVisibility(View.VISIBLE);
                            logoView.setVisibility(View.VISIBLE);
                            handler.sendEmptyMessageDelayed(1001, 0);
                        }
                    }
                });
                hotPwdDialog.show();
            } else {
                // Other rows load only when they differ from classifyIndex, so reselecting the
                // same row keeps its list and scroll position.
                if (classifyIndex != position) {
                    EpgCache.pause();
                    channelLayout.setVisibility(View.VISIBLE);
                    logoView.setVisibility(View.VISIBLE);
                    handler.sendEmptyMessageDelayed(1001, 0);
                    EpgCache.resume();
                }
            }
        }
        // classifyIndex is updated only after the branches, because they compare the new position
        // with the previous one.
        classifyIndex = position;
    }

    /**
     * Stores the date row, selects it, and sets the month text from that date. Message 1002 is
     * queued only while the channel list is not being dragged, and any pending 1002 is dropped
     * first, so only the date reached last loads.
     */
    private void onDateSelected(int position) {
        if (dateList == null || dateList.isEmpty()) {
            return;
        }
        log.info("epginfo date =" + dateList.get(position));
        dateIndex = position;
        dateRecycler.setSelectedPosition(position);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(DateUtils.parseDate(dateList.get(position), "yyyyMMdd"));
        int month = calendar.get(Calendar.MONTH) + 1;
        monthText.setText(AppConfig.monthAbbrev(month));
        // A drag on the channel list skips the load here. The next date or channel selection
        // queues it again.
        if (channelRecycler.getScrollState() == RecyclerView.SCROLL_STATE_IDLE ||
                channelRecycler.getScrollState() == RecyclerView.OVER_SCROLL_NEVER) {
            handler.removeMessages(1002);
            handler.sendEmptyMessageDelayed(1002, 0);
        }
    }

    /**
     * Redraws a channel row after a favourite toggle. On row 1 the whole list is redrawn, and
     * channelIndex becomes pos - 1 when pos is at or past the adapter's end. For example, with 4
     * rows left and pos 4, channelIndex becomes 3, which is then selected and focused after a
     * post. Elsewhere only row pos is redrawn.
     */
    final void refreshChannelItem(int pos) {
        if (classifyIndex == 1) {
            channelAdapter.notifyDataSetChanged();
            if (channelAdapter.getData() != null && channelAdapter.getData().size() > 0) {
                if (pos >= channelAdapter.getData().size()) {
                    channelIndex = pos - 1;
                } else {
                    channelIndex = pos;
                }
            }
            channelRecycler.setSelectedPosition(channelIndex);
            post(new Runnable() {
                @Override
                public void run() {
                    focusPosition(channelRecycler, channelLayoutManager, channelIndex);
                }
            });
        } else {
            channelAdapter.notifyItemChanged(pos);
        }
    }

    /**
     * Stores the row as channelIndex, updates the counter, and records the row for the selected
     * category in channelIndexMap.
     */
    private void onChannelSelected(int position) {
        if (channelList == null || channelList.isEmpty()) {
            return;
        }
        channelIndexText.setText(String.valueOf(position + 1));
        channelIndex = position;
        log.info("channelAdapter.setOnSelectedListener channelIndex=" + channelIndex);
        channelRecycler.setSelectedPosition(position);
        channelIndexMap.put(classifyRecycler.getSelectedPosition(), position);
        // With the date and programme columns open, the programme reload waits 300 ms. Each move
        // within that time drops the pending message, so only the channel reached last is fetched.
        if (favLayout.getVisibility() == View.VISIBLE && (channelRecycler.getScrollState() == RecyclerView.SCROLL_STATE_IDLE ||
                channelRecycler.getScrollState() == RecyclerView.OVER_SCROLL_NEVER)) {
            handler.removeMessages(1002);
            handler.sendEmptyMessageDelayed(1002, 300);
        }
    }

    /**
     * Fetches the programmes of channelList at channelIndex for the date row. An index outside the
     * list, or a null channel, shows the no-data panel instead.
     */
    private void loadEpg(String date) {
        if (channelList == null || channelList.isEmpty() ||
                channelIndex < 0 || channelIndex >= channelList.size()) {
            showNoEpg();
            return;
        }
        LiveChannelInfo channel = channelList.get(channelIndex);
        if (channel == null) {
            showNoEpg();
            return;
        }
        String epgDate = date;
        // A bare yyyyMMdd gets the current HH:mm, and the result is converted from the system zone
        // to DateUtils.defaultTimeZone(). Late evening in the system zone can therefore fall on
        // the next day in the default zone, and that day's file is requested.
        if (epgDate.length() == 8) {
            epgDate = epgDate + " " + DateUtils.currentHourMinute();
        }
        String dateTime = DateUtils.convertTimeZone(epgDate, DateTimeFormatter.ofPattern("yyyyMMdd HH:mm"), DateUtils.systemZoneId(), DateUtils.defaultTimeZone());
        String formattedDate = dateTime.length() > 8 ? dateTime.substring(0, 8) : dateTime;
        // The file path is the channel alias followed by the server-zone yyyyMMdd and ".json",
        // appended to AppConfig.epgUrl.
        String url = channel.getAlias() + "/" + formattedDate + ".json";
        String epgUrl = AppConfig.epgUrl + url;
        log.info("epginfo epgurl =" + epgUrl);
        // Dropping the old rows makes detailList null until the response arrives.
        if (detailList != null) {
            detailList.clear();
            detailList = null;
        }
        // IF_NONE_CACHE_REQUEST answers from the entry cached under "new_" plus the URL when one
        // exists (onCacheSuccess), and goes to the network only otherwise. 7*24*60*60*1000 keeps
        // entries for 604,800,000 ms, which is seven days.
        OkGo.<EpgInfo>get(epgUrl).tag(this).cacheMode(CacheMode.IF_NONE_CACHE_REQUEST).cacheKey("new_" + epgUrl).cacheTime(7 * 24 * 60 * 60 * 1000L).execute(new EpgRequestCallback(channel, formattedDate));
    }

    /**
     * Same date handling and request as loadEpg, but for a given channel such as the favourites
     * one, and with no null or range checks, so channel must not be null.
     */
    private void loadEpgFor(String date, LiveChannelInfo channel) {
        String epgDate = date;
        if (epgDate.length() == 8) {
            epgDate = epgDate + " " + DateUtils.currentHourMinute();
        }
        String dateTime = DateUtils.convertTimeZone(epgDate, DateTimeFormatter.ofPattern("yyyyMMdd HH:mm"), DateUtils.systemZoneId(), DateUtils.defaultTimeZone());
        String formattedDate = dateTime.length() > 8 ? dateTime.substring(0, 8) : dateTime;
        String url = channel.getAlias() + "/" + formattedDate + ".json";
        String epgUrl = AppConfig.epgUrl + url;
        log.info("epginfo epgurl =" + epgUrl);
        if (detailList != null) {
            detailList.clear();
            detailList = null;
        }
        OkGo.<EpgInfo>get(epgUrl).tag(this).cacheMode(CacheMode.IF_NONE_CACHE_REQUEST).cacheKey("new_" + epgUrl).cacheTime(7 * 24 * 60 * 60 * 1000L).execute(new EpgRequestCallback(channel, formattedDate));

    }

    /**
     * Converts the programme entries into rows and marks each one with a state. 0 means on air
     * (its row's index becomes detailIndex). -1 means past with playback (pbid > 0). -2 means past
     * without playback. 1 means upcoming and subscribed. 2 means upcoming and not subscribed. The
     * time must look like "HH:mm:ss - ... - HH:mm:ss" with at least three parts, or the entry is
     * dropped.
     */
    private void initEpgDetailList(List<EpgItem> itemsFiltered, LiveChannelInfo channelInfo, String date) {
        detailList = new ArrayList<>();
        log.error("initEpgDetailList date= " + date);
        long nowMillis = System.currentTimeMillis();
        int currentIndex = -1;
        for (int i = 0; i < itemsFiltered.size(); i++) {
            log.error("initEpgDetailList title= " + itemsFiltered.get(i).getTitle());
            EpgItem item = itemsFiltered.get(i);
            EpgDetailItem epgDetailItem = new EpgDetailItem();
            epgDetailItem.setTitle(item.getTitle());
            epgDetailItem.setChannelInfo(channelInfo);
            epgDetailItem.setDesc(item.getDesc());
            String[] parts = item.getTime().split("-");
            if (parts.length > 2) {
                String beginTime = parts[0].trim();
                String endTime = parts[2].trim();
                // Seconds are cut at the last colon. "20:00:00" becomes "20:00", and the duration
                // reads "20:00--21:30".
                String begin = beginTime.substring(0, beginTime.lastIndexOf(":"));
                String end = endTime.substring(0, endTime.lastIndexOf(":"));
                epgDetailItem.setDuration(begin + "--" + end);
                // The subscription time uses the row's date and start, and onDetailClick later
                // takes both the playback date and the subscription date from it.
                epgDetailItem.setSubscribeTime(date + " " + begin);

                long beginMillis = DateUtils.parseMillis(date + " " + begin, "yyyyMMdd HH:mm");
                long endMillis = 0;
                // a programme ending after midnight ends on the next day
                if (begin.compareTo(end) > 0) {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
                    try {
                        Date tempDate = simpleDateFormat.parse(date);
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(tempDate);
                        calendar.add(Calendar.DATE, 1);
                        // The date parameter itself is moved forward, so this row's end and the
                        // times and keys of every later row use the next day. For example,
                        // 23:30--00:30 on day D ends on D+1, and the next row at 00:30--01:00 is
                        // also placed on D+1.
                        date = simpleDateFormat.format(calendar.getTime());
                    } catch (ParseException e) {
                        throw new RuntimeException(e);
                    }
                }
                endMillis = DateUtils.parseMillis(date + " " + end, "yyyyMMdd HH:mm");
                // Both ends are inclusive. If more than one row matches, the last one becomes
                // detailIndex.
                if (nowMillis >= beginMillis && nowMillis <= endMillis) {
                    epgDetailItem.setState(0);
                    currentIndex = detailList.size();
                } else if (endMillis < nowMillis && beginMillis < nowMillis) {
                    if (channelInfo.getPbid() > 0) {
                        epgDetailItem.setState(-1);
                    } else {
                        epgDetailItem.setState(-2);
                    }
                } else {
                    // The subscription key is the display name, an underscore, the date, a space
                    // and the start time, for example "name_yyyyMMdd 20:00".
                    String key = channelInfo.getDname() + "_" + date + " " + begin;
                    if (SubscribeCache.subscribeMap != null && SubscribeCache.subscribeMap.containsKey(key)) {
                        epgDetailItem.setState(1);
                    } else {
                        epgDetailItem.setState(2);
                    }
                }
                detailList.add(epgDetailItem);
            }
        }
        // -1 means nothing is on air on this day.
        detailIndex = currentIndex;
    }

    /**
     * Serves both cached and network responses. A null body or an empty list leaves the panel as
     * it is, which may be the loading view. Times are reformatted by DateUtils.formatTimeRange
     * into the system zone before the rows are built. Nothing is shown once the Activity is gone
     * or finishing.
     */
    private void showEpgResult(Response<EpgInfo> response, LiveChannelInfo channelInfo, String date) {
        if (response == null || response.body() == null) {
            return;
        }
        EpgInfo epgInfo = response.body();
        if (epgInfo.getEpgList() == null || epgInfo.getEpgList().isEmpty()) {
            return;
        }
        List<EpgItem> epgList = epgInfo.getEpgList();
        for (EpgItem item : epgList) {
            String time = DateUtils.formatTimeRange(date, item.getTime(), DateUtils.systemZoneId());
            item.setTime(time);
        }
        Activity activity = ActivityUtils.getActivity(getContext());
        if (activity == null || activity.isFinishing()) {
            return;
        }
        detailLayout.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        detailRecycler.setVisibility(View.VISIBLE);
        noDataText.setVisibility(View.GONE);
        initEpgDetailList(epgInfo.getEpgList(), channelInfo, date);
        log.info("epginfo detailIndex =" + detailIndex);
        detailAdapter.setNewData(detailList);
        // On the first load with an on-air row, focusDetail runs 20 ms later. On later loads only
        // the on-air row's texts are filled.
        if (detailIndex >= 0) {
            detailLayoutManager.scrollToPosition(detailIndex);
            if (firstDetailLoad) {
                firstDetailLoad = false;
                int index = detailIndex;
                detailRecycler.postDelayed(() -> {
                    focusDetail(index);
                }, 20);
            } else {
                titleText.setText(detailList.get(detailIndex).getTitle());
                descText.setText(detailList.get(detailIndex).getDesc());
                durationText.setText(detailList.get(detailIndex).getDuration());
            }
        } else if (!detailList.isEmpty()) {
            detailLayoutManager.scrollToPosition(0);
            // detailList is empty when no entry had a valid time, and then there is no first row.
            titleText.setText(detailList.get(0).getTitle());
            descText.setText(detailList.get(0).getDesc());
            durationText.setText(detailList.get(0).getDuration());
        }
    }

    /**
     * Moves focus into the programme list only while the date column still holds it, so a slow
     * response does not pull focus from another column.
     */
    private void focusDetail(int detailIndex) {
        if (dateRecycler.hasFocus()) {
            dateAdapter.setHighlightPosition(dateRecycler.getSelectedPosition());
            dateAdapter.notifyItemChanged(dateRecycler.getSelectedPosition());
            focusPosition(detailRecycler, detailLayoutManager, detailIndex);
        }
    }

    /**
     * Informs focusCallback first, then focuses the row if it is laid out. Otherwise it waits for
     * a layout pass in which the list has a non-zero size, removes its listener, and tries again.
     */
    private void focusPosition(RecyclerView recyclerView, RecyclerView.LayoutManager layoutManager, int position) {
        if (focusCallback != null) {
            if (recyclerView == detailRecycler) {
                focusCallback.onFocusChanged(true);
            } else {
                focusCallback.onFocusChanged(false);
            }
        }
        View view = layoutManager.findViewByPosition(position);
        if (view != null) {
            requestViewFocus(view);
            return;
        }
        // the item is not laid out yet, focus it after the next layout pass
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int width = recyclerView.getWidth();
                int height = recyclerView.getHeight();
                if (width > 0 && height > 0) {
                    // removeOnGlobalLayoutListener exists from API 16 (JELLY_BEAN). Older releases
                    // only have the deprecated removeGlobalOnLayoutListener.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    View focusView = layoutManager.findViewByPosition(position);
                    if (focusView == null) {
                        // getChildAt counts attached children from the first one laid out, so it
                        // matches the adapter position only when the list starts at row 0.
                        focusView = layoutManager.getChildAt(position);
                    }
                    log.info("focusView is " + (focusView == null));
                    if (focusView != null) {
                        requestViewFocus(focusView);
                    }
                }
            }
        });
    }

    /**
     * Marks the row focusable in both modes before requesting focus, so the request is not
     * refused.
     */
    private void requestViewFocus(View view) {
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
    }

    /**
     * Does nothing while the category column shows, so the programme panel does not open over it.
     * Otherwise it shows the no-data text with an empty title and time.
     */
    private void showNoEpg() {
        Activity act = ActivityUtils.getActivity(getContext());
        if (act == null || act.isFinishing() || classifyRecycler.getVisibility() == View.VISIBLE) {
            return;
        }
        detailLayout.setVisibility(View.VISIBLE);
        durationText.setText("");
        titleText.setText("");
        descText.setText(getContext().getString(R.string.epg_desc_prefix));
        loadingView.setVisibility(View.GONE);
        detailRecycler.setVisibility(View.GONE);
        noDataText.setVisibility(View.VISIBLE);
    }

    /**
     * Asks whether subscribeInfo should replace subscribeInfoReplaced. The choice is applied when
     * the dialog is dismissed.
     */
    private void showSubscribeDialog(
            int pos,
            SubscribeInfo subscribeInfoReplaced,
            SubscribeInfo subscribeInfo
    ) {

        SubscribeReplaceDialog dialog = new SubscribeReplaceDialog(context);
        dialog.setOnDismissListener(d ->
                onSubscribeDialogDismiss(dialog, pos, subscribeInfoReplaced, subscribeInfo, d)
        );
        dialog.showReplaceMessage(subscribeInfoReplaced, subscribeInfo);
    }

    private void onSubscribeDialogDismiss(SubscribeReplaceDialog dialog, int pos, SubscribeInfo subscribeInfoReplaced, SubscribeInfo subscribeInfo, DialogInterface d) {
        // Only a confirmed dialog marks row pos as subscribed and swaps the cache entries: the old
        // one is removed and the new one is put. Otherwise the row keeps state 2.
        if (dialog.isConfirmed()) {
            detailList.get(pos).setState(1);
            detailAdapter.notifyItemChanged(pos);
            SubscribeCache.removeSubscribe(subscribeInfoReplaced);
            SubscribeCache.putSubscribe(subscribeInfo);
        }
    }

    /**
     * Holds the channel and server-zone date of a single request, so a response that arrives late
     * still builds rows for the channel and day it asked for.
     */
    private class EpgRequestCallback extends JsonCallback<EpgInfo> {
        private final LiveChannelInfo channel;
        private final String date;

        public EpgRequestCallback(LiveChannelInfo channelInfo, String formattedDate) {
            this.channel = channelInfo;
            this.date = formattedDate;
        }

        @Override
        public void onStart(Request<EpgInfo, ? extends Request> request) {
            super.onStart(request);
            // While the category column shows, the loading panel is not opened.
            if (classifyRecycler.getVisibility() == View.VISIBLE) {
                return;
            }
            detailLayout.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.VISIBLE);
            detailRecycler.setVisibility(View.GONE);
            noDataText.setVisibility(View.GONE);
        }

        /**
         * A cache hit builds the rows the same way as a network response.
         */
        @Override
        public void onCacheSuccess(Response<EpgInfo> response) {
            super.onCacheSuccess(response);
            showEpgResult(response, channel, date);
        }

        /**
         * Any failure shows the no-data panel, subject to the same category-column check.
         */
        @Override
        public void onError(Response<EpgInfo> response) {
            super.onError(response);
            showNoEpg();
        }

        @Override
        public void onSuccess(Response<EpgInfo> response) {
            showEpgResult(response, channel, date);
        }
    }

    /**
     * States -1, 1 and 2 react to a click. States 0 and -2 do nothing.
     */
    private void onDetailClick(BaseQuickAdapter adapter, View view, int position) {
        if (detailList == null || detailList.isEmpty()) {
            return;
        }
        EpgDetailItem epgDetailItem = detailList.get(position);
        int state = epgDetailItem.getState();

        // State -1: playback is requested for the programme's start and end times, converted back
        // to the server zone, with ":00" seconds added. The date is the row's own, which is moved
        // to the next day for the rows after midnight.
        if (state == -1) {
            RequestPlayBackInfo requestPlayBackInfo = new RequestPlayBackInfo();
            String[] parts = detailList.get(position).getDuration().split("--");
            // The date part of the subscription time is used, so rows after midnight carry the
            // next day.
            String currentDate = epgDetailItem.getSubscribeTime().split(" ")[0];
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMMdd HH:mm");
            String startTime = DateUtils.convertTimeZone(currentDate + " " + parts[0], formatter, DateUtils.systemZoneId(), DateUtils.defaultTimeZone());
            String endTime = DateUtils.convertTimeZone(currentDate + " " + parts[1], formatter, DateUtils.systemZoneId(), DateUtils.defaultTimeZone());
            log.info("startTime=" + startTime + ",end=" + endTime);
            requestPlayBackInfo.setDate(startTime.split(" ")[0]);
            // After conversion, starts and ends such as "20:00" and "21:30" become
            // "20:00:00--21:30:00". The date comes from the converted start only.
            requestPlayBackInfo.setTime(startTime.split(" ")[1] + ":00--" + endTime.split(" ")[1] + ":00");
            requestPlayBackInfo.setPbid(detailList.get(position).getChannelInfo().getPbid());
            EventBus.getDefault().post(new EventBusEvent("action_star_playback", requestPlayBackInfo));
        } else if (state == 1 || state == 2) {
            SubscribeInfo subscribeInfo = new SubscribeInfo();
            subscribeInfo.setChannelInfo(detailList.get(position).getChannelInfo());
            subscribeInfo.setDate(detailList.get(position).getSubscribeTime());
            subscribeInfo.setDuration(detailList.get(position).getDuration());
            subscribeInfo.setProgram(detailList.get(position).getTitle());
            subscribeInfo.setDescription(detailList.get(position).getDesc());
            DebugLog.getInstance().info("subscribe state =" + state);
            if (state == 2) {
                // A non-null result means an existing subscription clashes. The row then stays at
                // 2 until the replace dialog is confirmed.
                SubscribeInfo subscribeInfoReplaced = SubscribeCache.putSubscribe(subscribeInfo);
                if (subscribeInfoReplaced == null) {
                    detailList.get(position).setState(1);
                } else {
                    showSubscribeDialog(position, subscribeInfoReplaced, subscribeInfo);
                }
            } else {
                SubscribeCache.removeSubscribe(subscribeInfo);
                detailList.get(position).setState(2);
            }
            // In the clash case this redraw shows the unchanged state, and a confirm redraws the
            // row again.
            detailAdapter.notifyItemChanged(position);
        }
    }

    /**
     * Positions at or past the end of detailList are ignored. Otherwise detailIndex follows focus,
     * which is where handleDateKey returns on today's row.
     */
    private void onDetailSelected(View view, int position) {
        if (detailList == null || detailList.isEmpty() || position >= detailList.size()) {
            return;
        }
        detailIndex = position;
        EpgDetailItem epgDetailItem = detailList.get(position);
        durationText.setText(epgDetailItem.getDuration());
        titleText.setText(epgDetailItem.getTitle());
        descText.setText(context.getString(R.string.epg_desc_prefix) + epgDetailItem.getDesc());
    }
}
