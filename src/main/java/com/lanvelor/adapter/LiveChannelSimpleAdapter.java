/*
 * Fills a grid of live channels with smaller cells than LiveChannelAdapter: sequence text, name
 * and logo, with no marker icon. getView inflates a cell once, keeps its three views in a holder
 * stored in the view's tag, and bindData fills them from the channel at that position in the
 * inherited items. setData swaps the list and redraws.
 */
package com.lanvelor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.ImageDisplay;

import com.lanvelor.R;
import com.lanvelor.model.LiveChannelInfo;

import java.util.List;

public class LiveChannelSimpleAdapter extends ItemListAdapter<LiveChannelInfo> {

    public LiveChannelSimpleAdapter(Context context, List<LiveChannelInfo> channels) {
        super(context, channels);
        this.context = context;
    }

    private void bindViews(LiveChannelSimpleHolder holder, View convertView) {
        holder.seqText = convertView.findViewById(R.id.channel_index);
        holder.nameText = convertView.findViewById(R.id.name);
        holder.logoImage = convertView.findViewById(R.id.channel_logo);
    }

    @SuppressLint("NewApi")
    private void bindData(LiveChannelSimpleHolder holder, int position) {
        // The position indexes the inherited items, so it must be below getCount.
        LiveChannelInfo channel = items.get(position);

        holder.seqText.setText(channel.getSeq());
        holder.nameText.setText(channel.getDname());
        // The logo is loaded through the shared ImageDisplay instance from the channel's icon
        // address.
        ImageDisplay.getInstance().display(holder.logoImage, channel.getIco(), 0);

    }

    public void setData(List<LiveChannelInfo> channels) {
        this.items = channels;
        // The count comes from the base class, so a null list shows an empty grid.
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LiveChannelSimpleHolder holder = null;
        if (convertView == null) {
            holder = new LiveChannelSimpleHolder();
            convertView = inflater.inflate(R.layout.gridview_item_simple, null);
            bindViews(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (LiveChannelSimpleHolder) convertView.getTag();
        }
        bindData(holder, position);
        return convertView;
    }

    static class LiveChannelSimpleHolder {
        TextView seqText;
        TextView nameText;
        ImageView logoImage;
    }
}
