/*
 * Dialog showing one channel's programme guide for today and the following six days: onCreateView
 * builds one entry per day, requests each day's EPG JSON through OkGo with caching, and fills in
 * the entry when its callback returns. When a loaded day matches the device's current date, the
 * programme on air is written to the duration, program and description texts, and EpgItem objects
 * posted on EventBus overwrite those texts too. Arrows beside the horizontal day list follow which
 * days are visible, and the dialog closes itself 60 seconds after show.
 */
package com.lanvelor.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AppConfig;
import app.util.DateUtils;
import app.util.DebugLog;
import app.util.ImageDisplay;
import app.util.JsonCallback;

import com.lanvelor.R;
import com.lanvelor.adapter.SevenDayEpgListAdapter;
import com.lanvelor.application.MyApplication;
import com.lanvelor.model.EpgInfo;
import com.lanvelor.model.EpgItem;
import com.lanvelor.model.LiveChannelInfo;
import com.lanvelor.model.SevenDayEpgItemInfo;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

import java.time.format.DateTimeFormatter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SevenDayEpgDialogFragment extends DialogFragment {

    private LiveChannelInfo channelInfo;

    private RecyclerView dayList;
    private TextView channelName;
    private TextView durationText;
    private TextView programText;
    private TextView descriptionText;
    private ImageView prevArrow;
    private ImageView nextArrow;
    private ImageView channelIcon;

    private SevenDayEpgListAdapter adapter;
    /**
     * Entry i holds the day i days after today; callbacks write into these entries by position, so
     * their order must match the requests.
     */
    private List<SevenDayEpgItemInfo> items = new ArrayList<>();
    @SuppressLint("HandlerLeak")
    private Handler dismissHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                dismissAllowingStateLoss();
            }
        }
    };

    /**
     * dateStr is a local yyyyMMdd date; with no channel passed in, no request is made.
     */
    private void loadEpg(String dateStr, int position) {
        if (channelInfo == null) {
            return;
        }
        String channelAlias = channelInfo.getAlias();

        // Appending the current HH:mm lets the zone conversion below move the date across
        // midnight, so a local date can become the previous or next day in the target zone.
        if (dateStr.length() == 8) {
            dateStr = dateStr + " " + DateUtils.currentHourMinute();
        }
        dateStr = DateUtils.convertTimeZone(dateStr, DateTimeFormatter.ofPattern("yyyyMMdd HH:mm"), DateUtils.systemZoneId(), DateUtils.defaultTimeZone());
        // Keeps the yyyyMMdd part of the converted value; this converted date, not the local one,
        // names the file and is handed to the callback.
        if (dateStr.length() > 8) {
            dateStr = dateStr.substring(0, 8);
        }
        // the relative path also serves as the cache key; entries are kept for seven days
        String url = channelAlias + "/" + dateStr + ".json";
        // tag(this) groups the request under this fragment; IF_NONE_CACHE_REQUEST returns a cached
        // response when one exists and goes to the network only otherwise.
        GetRequest<EpgInfo> request = OkGo.<EpgInfo>get(AppConfig.epgUrl + url)
                .tag(this)
                .cacheMode(CacheMode.IF_NONE_CACHE_REQUEST)
                .cacheKey(url)
                .cacheTime(604800000);
        request.execute(new EpgCallback(dateStr, position));
    }

    /**
     * Carries each request's date and day index, so responses that arrive in any order update the
     * right entry.
     */
    private class EpgCallback extends JsonCallback<EpgInfo> {

        private String dateStr;
        private int position;
        public EpgCallback(String dateStr, int position) {
            this.dateStr = dateStr;
            this.position = position;
        }
        @Override
        public void onSuccess(Response<EpgInfo> response) {
            onEpgLoaded(response, dateStr, position);
        }

        @Override
        public void onCacheSuccess(Response<EpgInfo> response) {
            super.onCacheSuccess(response);
            // Cache hits go through the same handler as network results.
            onEpgLoaded(response, dateStr, position);
        }

        @Override
        public void onError(Response<EpgInfo> response) {
            super.onError(response);
            // A failure passes null, which onEpgLoaded treats as no data, so that day's entry gets
            // no list.
            onEpgLoaded(null, dateStr, position);
        }
    }

    /**
     * Must run after initViews, which creates the adapter and the text views used here and in the
     * callbacks.
     */
    private void populateDays() {

        if (channelInfo != null) {
            channelName.setText(channelInfo.getDname());
            loadChannelIcon();
        }

        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        Date today = new Date();
        // Today in the device's default zone is the base; shiftDate gives the yyyyMMdd string i
        // days later, used for both the entry's date and the request.
        String todayDateStr = format.format(today);
        for (int i = 0; i < 7; i++) {
            String dateStr = DateUtils.shiftDate(todayDateStr, i);
            Date date = DateUtils.parseDate(dateStr, "yyyyMMdd");
            SevenDayEpgItemInfo item = new SevenDayEpgItemInfo();
            item.setDate(date);
            items.add(item);
            // Each request starts as its entry is added; when a result comes back it is stored in
            // items by position and only that row is refreshed.
            loadEpg(dateStr, i);
        }
        adapter.setNewData(items);
    }

    private void initViews(View view) {
        prevArrow = view.findViewById(R.id.prev_arrow);
        nextArrow = view.findViewById(R.id.next_arrow);
        channelIcon = view.findViewById(R.id.iv_channel_icon);
        channelName = view.findViewById(R.id.tv_channel_name);
        durationText = view.findViewById(R.id.text_duration);
        programText = view.findViewById(R.id.text_program);
        descriptionText = view.findViewById(R.id.text_description);
        dayList = view.findViewById(R.id.day_list);
        dayList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        dayList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Arrows change only when scrolling stops, from the visible range over positions 0
                // to 6: 0..4 visible is the start and hides the left arrow, 1..6 is the end and
                // hides the right one, 0..5 or 1..5 shows both, and any other range leaves them as
                // they were.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int lastItem = manager.findLastVisibleItemPosition();
                    int firstItem = manager.findFirstVisibleItemPosition();
                    DebugLog.getInstance().info("lastVisibleItem=" + lastItem + ",firstVisibleItem=" + firstItem);
                    if (lastItem == 4 && firstItem == 0) {
                        prevArrow.setVisibility(View.INVISIBLE);
                        nextArrow.setVisibility(View.VISIBLE);
                    } else if (lastItem == 5 && (firstItem == 1 || firstItem == 0)) {
                        prevArrow.setVisibility(View.VISIBLE);
                        nextArrow.setVisibility(View.VISIBLE);
                    } else if (lastItem == 6 && firstItem == 1) {
                        prevArrow.setVisibility(View.VISIBLE);
                        nextArrow.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
        adapter = new SevenDayEpgListAdapter(getActivity());
        dayList.setAdapter(adapter);

    }

    /**
     * Called only after populateDays has checked channelInfo for null; returns without an icon
     * when the category map has not been filled yet.
     */
    private void loadChannelIcon() {

        // Category allChannelsCateId holds the full channel list; the icon is taken from the entry
        // with the same seq.
        Map<Integer, List<LiveChannelInfo>> map = MyApplication.liveChannelsByCate;
        if (map == null) {
            return;
        }
        List<LiveChannelInfo> allList = map.get(AppConfig.RequestCodes.allChannelsCateId);

        if (allList != null) {
            for (LiveChannelInfo channel : allList) {
                DebugLog.getInstance().info("mChannel.getSeq() =" + channel.getSeq());
                // The first matching seq sets the icon and ends the loop; with no match the
                // ImageView keeps its current image.
                if (channelInfo.getSeq().equals(channel.getSeq())) {
                    ImageDisplay.getInstance().display(channelIcon, channel.getIco(), 0);
                    break;
                }
            }

        }
    }

    /**
     * Only the channel is passed, and onCreate reads it back under the same key.
     */
    public static SevenDayEpgDialogFragment newInstance(LiveChannelInfo channelInfo) {
        SevenDayEpgDialogFragment fragment = new SevenDayEpgDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("LiveChannelInfo", channelInfo);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Only the time of day is compared, so a programme whose end is earlier than its start is
     * treated as running past midnight: it is current from its start to midnight and from
     * midnight to its end.
     */
    private void showCurrentProgram(List<EpgItem> list) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
        String currentDateStr = format.format(new Date());
        Date date = null;
        try {
            // Now is reduced to an HH:mm Date on the same base day that the programme times are
            // parsed onto, so the checks below compare time of day only.
            date = sdf.parse(currentDateStr.split(" ")[1]);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                EpgItem item = list.get(i);
                // A time must split on '-' into at least three parts, with the start first and the
                // end third; items with fewer parts are skipped.
                String[] timeParts = item.getTime().split("-");
                if (timeParts.length > 2) {
                    String startTime = timeParts[0].trim();
                    String endTime = timeParts[2].trim();
                    // Drops everything from the last colon, so "20:15:00" becomes "20:15"; a part
                    // with no colon makes substring throw.
                    startTime = startTime.substring(0, startTime.lastIndexOf(":"));
                    endTime = endTime.substring(0, endTime.lastIndexOf(":"));
                    Date startDate = null;
                    Date endDate = null;
                    try {
                        startDate = sdf.parse(startTime);
                        endDate = sdf.parse(endTime);
                        long start = startDate.getTime();
                        long now = date.getTime();
                        long end = endDate.getTime();
                        long duration = end - start;
                        // Worked case: 23:00--01:00 has a negative duration, and at 00:30 end >
                        // now makes it current, while at 22:00 neither side holds. The loop does
                        // not stop at a match, so the last matching item sets the texts.
                        if (duration < 0 && (start < now || end > now)) {
                            durationText.setText("Duration:" + startTime + "--" + endTime);
                            programText.setText("Program:" + item.getTitle());
                            descriptionText.setText("Description:" + item.getDesc());
                        } else if (start < now && end > now) {
                            durationText.setText("Duration:" + startTime + "--" + endTime);
                            programText.setText("Program:" + item.getTitle());
                            descriptionText.setText("Description:" + item.getDesc());
                        }

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

            }
        }
    }
    private void onEpgLoaded(Response<EpgInfo> response, String dateStr, int position) {
        // Responses can arrive after the dialog has gone; they are dropped once the activity is
        // missing or finishing or the fragment is detached.
        if (getActivity() == null || getActivity().isFinishing() || isDetached()) {
            return;
        }
        // A missing body or an empty list leaves the day's entry as created, with no list.
        if (response == null || response.body() == null) {
            return;
        }
        EpgInfo epgInfo = response.body();
        if (epgInfo.getEpgList() == null || epgInfo.getEpgList().isEmpty()) {
            return;
        }
        for (EpgItem item : epgInfo.getEpgList()) {
            // Rewrites each item's time in place into the form showCurrentProgram and the EventBus
            // handler split, using the request date and the device's zone.
            item.setTime(DateUtils.formatTimeRange(dateStr, item.getTime(), DateUtils.systemZoneId()));
        }
        // position is the day index from populateDays, so items must already hold all seven
        // entries.
        items.get(position).setEpgList(epgInfo.getEpgList());
        adapter.notifyItemChanged(position);
        String todayStr = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
        // The converted request date is compared with the device's date, so the current programme
        // is shown only when the two agree.
        if (dateStr.equals(todayStr)) {
            showCurrentProgram(epgInfo.getEpgList());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            channelInfo = (LiveChannelInfo) bundle.getSerializable("LiveChannelInfo");
        }
        // Paired with unregister in onDestroy; register needs the @Subscribe method below.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.layout_seven_day_epg_dlg, container, false);
        initViews(view);
        populateDays();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Removes the pending auto-dismiss so it cannot fire after the fragment is destroyed.
        dismissHandler.removeCallbacksAndMessages(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EpgItem epgItem) {
        // Trims the time the same way as showCurrentProgram; with fewer than three parts the
        // duration text keeps its old value while title and description still change.
        String[] timeParts = epgItem.getTime().split("-");
        if (timeParts.length > 2) {
            String startTime = timeParts[0].trim();
            String endTime = timeParts[2].trim();
            startTime = startTime.substring(0, startTime.lastIndexOf(":"));
            endTime = endTime.substring(0, endTime.lastIndexOf(":"));

            durationText.setText("Duration:" + startTime + "--" + endTime);
        }
        programText.setText("Program:" + epgItem.getTitle());
        descriptionText.setText("Description:" + epgItem.getDesc());
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0.8f;
        // Fixed size from dimension resources instead of the whole screen; a dim of 0.8 darkens
        // what lies behind the dialog.
        params.width = (int) getActivity().getResources().getDimension(R.dimen.dialog_epg_width);
        params.height = (int) getActivity().getResources().getDimension(R.dimen.dialog_epg_height);
        window.setAttributes(params);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        // Counts 60000 ms from showing, not from the last key press; if the dialog closes sooner,
        // onDestroy removes the pending message.
        dismissHandler.sendEmptyMessageDelayed(1, 60000);
    }
}
