/*
 * Binds day strings in yyyyMMdd form into an EPG date strip. convert shows "Today" for the current
 * day and the day of the month otherwise, with a weekday abbreviation from DateUtils, and colours
 * the row by highlightPosition. A focus gain turns the row white, stores focusPosition and
 * forwards the position to the ChannelSelectListener.
 */
package com.lanvelor.adapter;

import com.lanvelor.R;
import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.listener.ChannelSelectListener;

import app.util.DateUtils;
import app.util.DebugLog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class EpgDateAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * There is no setter for it in this class; when it is null, focus gains only recolour the row.
     */
    ChannelSelectListener focusListener;
    private Context context;
    private int highlightPosition = -1;
    /**
     * Starts at 0 and is updated only on focus gain, never cleared.
     */
    private int focusPosition;

    public EpgDateAdapter(Context context) {
        super(R.layout.item_epg_date);
        this.context = context;
        setHasStableIds(true);
    }

    public int getFocusPosition() {
        return focusPosition;
    }

    public void setHighlightPosition(int pos) {
        highlightPosition = pos;
    }

    @Override
    protected void convert(BaseViewHolder holder, String timestamp) {

        // Computed on each bind, so a row bound before the day changes keeps its old label until
        // it is rebound.
        String today = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
        Date date = DateUtils.parseDate(timestamp, "yyyyMMdd");
        // This is a plain string comparison, so the item must be exactly the eight-character
        // yyyyMMdd form to match.
        if (today.equals(timestamp)) {
            holder.setText(R.id.day_month_txt, "Today");
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // DAY_OF_MONTH is an int, so a string ending in "05" shows "5".
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            holder.setText(R.id.day_month_txt, String.valueOf(day));
        }
        // The weekday is shown for today as well.
        holder.setText(R.id.week_day_txt, DateUtils.weekdayAbbrev(date));

        holder.itemView.setOnFocusChangeListener((v, hasFocus) -> onItemFocusChanged(holder, v, hasFocus));

        DebugLog.getInstance().info("mLastPosition =" + highlightPosition);

        if (highlightPosition != -1 && holder.getLayoutPosition() == highlightPosition) {
            holder.setTextColor(R.id.week_day_txt, ContextCompat.getColor(context, R.color.channel_item_select));
            holder.setTextColor(R.id.day_month_txt, ContextCompat.getColor(context, R.color.channel_item_select));
        } else {
            holder.setTextColor(R.id.week_day_txt, ContextCompat.getColor(context, R.color.white));
            holder.setTextColor(R.id.day_month_txt, ContextCompat.getColor(context, R.color.white));
        }
    }

    private void onItemFocusChanged(BaseViewHolder holder, View v, boolean hasFocus) {
        if (hasFocus) {
            // A focused row turns white even if it is highlighted; focus loss is ignored, so the
            // select colour returns only on rebind.
            holder.setTextColor(R.id.week_day_txt, ContextCompat.getColor(context, R.color.white));
            holder.setTextColor(R.id.day_month_txt, ContextCompat.getColor(context, R.color.white));
            focusPosition = holder.getLayoutPosition();
            if (focusListener != null) {
                focusListener.onItemFocused(v, holder.getLayoutPosition());
            }
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
