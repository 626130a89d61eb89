/*
 * Shows the cached program reservations in a panel and lets the user toggle a reservation or read
 * its details. Each time the view is made visible, it copies SubscribeCache.subscribeList into its
 * own list and hands that list to the adapter. Setting it to GONE saves the cache instead. Focus
 * moving onto a row fills the detail pane, a click adds the row to the cache or removes it, and a
 * left key-down posts an EventBus event so focus can go back to the main menu list.
 */
package com.lanvelor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.DateUtils;
import app.util.DebugLog;
import app.util.SubscribeCache;

import com.lanvelor.R;
import com.lanvelor.adapter.SubscribeAdapter;
import com.lanvelor.model.EventBusEvent;
import com.lanvelor.model.SubscribeInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SubscribeView extends LinearLayout {

    private TextView indexText;
    private TextView totalText;
    private TextView emptyView;
    private TextView dateText;
    private TextView programText;
    private TextView descriptionText;

    private TvEpgRecyclerView epgList;
    private LinearLayout contentLayout;
    private LinearLayout detailLayout;

    /**
     * Local copy of the cached reservations, filled in setVisibility. It stays null until the view
     * is first shown, so both handlers check it before indexing.
     */
    private List<SubscribeInfo> subscribeList;

    private SubscribeAdapter adapter;

    public SubscribeView(Context context) {
        super(context);
        initViews();
    }

    public SubscribeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflating with this as root attaches the layout's views to this LinearLayout, so the
        // lookups below search those views.
        View view = inflater.inflate(R.layout.layout_main_menu_subscribe, this);

        indexText = view.findViewById(R.id.myserial_index);
        totalText = view.findViewById(R.id.myserial_total);
        dateText = view.findViewById(R.id.myserial_date);
        programText = view.findViewById(R.id.myserial_program);
        descriptionText = view.findViewById(R.id.myserial_description);

        epgList = view.findViewById(R.id.rvSubscribe);
        contentLayout = view.findViewById(R.id.ll_subscribeIndex);
        detailLayout = view.findViewById(R.id.ll_subscribeDetail);

        emptyView = view.findViewById(R.id.tv_subscribeNoData);

        //初始化节目单列表
        adapter = new SubscribeAdapter(getContext());
        epgList.setAdapter(adapter);
        //键盘响应
        epgList.setOnInterceptListener(event -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                EventBus.getDefault().post(new EventBusEvent("action_show_main_menu_focus_subscribe_list"));
                return true;
            }
            return false;
        });
        //点击响应
        adapter.setOnItemClickListener(this::onItemClicked);
        //焦点响应
        adapter.setFocusListener(this::onDateSelected);
    }

    //列表点击事件
    private void onItemClicked(BaseQuickAdapter adapter, View view, int position) {
        if (subscribeList == null || subscribeList.isEmpty())
            return;
        //点击预约更改状态
        SubscribeInfo info = subscribeList.get(position);
        // The membership test uses a key made of the channel's getDname value, an underscore and
        // the date string. If the key is present the reservation is removed, otherwise it is
        // added, so each click flips the state.
        String key = info.getChannelInfo().getDname() + "_" + info.getDate();
        if (SubscribeCache.subscribeMap.containsKey(key))
            SubscribeCache.removeSubscribe(info);
        else
            SubscribeCache.putSubscribe(info);
        // Only this row is rebound, so its look follows the toggled reservation state.
        adapter.notifyItemChanged(position);
    }

    //日期列表焦点移动事件
    private void onDateSelected(View view, int position) {
        if (subscribeList == null || subscribeList.isEmpty())
            return;
        detailLayout.setVisibility(View.VISIBLE);
        DebugLog.getInstance().info("select subscribe date =" + subscribeList.get(position).getDate());
        //时间戳转化
        long timeStamp = DateUtils.parseMillis(subscribeList.get(position).getDate(), "yyyyMMdd HH:mm");
        String date = DateUtils.formatMillis(timeStamp, "dd-MM-yyyy");
        dateText.setText(date);
        programText.setText(subscribeList.get(position).getProgram());
        descriptionText.setText(subscribeList.get(position).getDescription());
        // Position is zero-based, so the shown index is position + 1, and it pairs with the
        // "/total" text set in setVisibility.
        indexText.setText(String.valueOf(position + 1));
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == View.GONE) {
            // Only GONE saves; any other value, INVISIBLE included, goes to the reload branch.
            SubscribeCache.saveSubscribes();//保存订阅列表
        } else {
            //打开界面 读取预约列表
            if (subscribeList == null)
                subscribeList = new ArrayList<>();
            // Clearing and refilling keeps the same list instance, and that instance is the one
            // the click and focus handlers index into.
            subscribeList.clear();
            subscribeList.addAll(SubscribeCache.subscribeList);//取值
            adapter.setNewData(subscribeList);

            // The detail pane stays hidden until a focus event on a row fills it.
            detailLayout.setVisibility(View.GONE);
            if (subscribeList != null && !subscribeList.isEmpty()) {
                //有节目单显示列表
                emptyView.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
                epgList.setVisibility(View.VISIBLE);
                totalText.setText("/" + subscribeList.size());
            } else {
                //无节目单显示提示文字
                emptyView.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
                epgList.setVisibility(View.GONE);
            }
        }
    }
}
