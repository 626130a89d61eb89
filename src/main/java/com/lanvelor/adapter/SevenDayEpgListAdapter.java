/*
 * Binds one row per day, showing the date as dd-MM-yyyy and its weekday abbreviation above a
 * nested ListView of that day's programme entries. Selecting an entry in the nested list posts
 * that entry object to the default EventBus, so other components learn of it through their
 * subscriptions and not through this adapter.
 */
package com.lanvelor.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.util.DateUtils;

import com.lanvelor.R;
import com.lanvelor.model.SevenDayEpgItemInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import org.greenrobot.eventbus.EventBus;

public class SevenDayEpgListAdapter extends BaseQuickAdapter<SevenDayEpgItemInfo, BaseViewHolder> {

    private Context context;

    public SevenDayEpgListAdapter(Context context) {
        super(R.layout.item_epg_title);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, SevenDayEpgItemInfo item) {
        TextView tvNoProgram = holder.getView(R.id.empty_view);
        ListView epgListView = holder.getView(R.id.lv_epg_items);
        // The listener reads item.getEpgList() at selection time and uses the inner list's
        // position as an index into it.
        epgListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                EventBus.getDefault().post(item.getEpgList().get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        TextView weekText = holder.getView(R.id.tv_week);

        TextView dateText = holder.getView(R.id.tv_date);
        dateText.setText(DateUtils.formatDate(item.getDate(), "dd-MM-yyyy"));
        weekText.setText(DateUtils.weekdayAbbrev(item.getDate()));

        // A null or empty list shows the empty view and hides the nested list.
        if (item.getEpgList() == null || item.getEpgList().isEmpty()) {
            tvNoProgram.setVisibility(View.VISIBLE);
            epgListView.setVisibility(View.GONE);
        } else {
            tvNoProgram.setVisibility(View.GONE);
            epgListView.setVisibility(View.VISIBLE);

            // A new EpgAdapter is built on each bind, so a recycled row does not keep the previous
            // day's entries.
            BaseAdapter epgAdapter = new EpgAdapter(context, item.getEpgList());
            epgListView.setAdapter(epgAdapter);
            epgAdapter.notifyDataSetChanged();
        }

    }
}
