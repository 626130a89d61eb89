/*
 * Fills a grid of live channels, each cell showing sequence text, name, logo and a marker icon.
 * getView inflates a cell once and keeps its four views in a holder in the view's tag. bindData
 * then reads the channel at that position from the inherited items. The marker shows when
 * ChannelFavorites.isLocked returns true for the channel's display name. setData swaps the list
 * and redraws.
 */
package com.lanvelor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.ChannelFavorites;
import app.util.ImageDisplay;

import com.lanvelor.R;
import com.lanvelor.model.LiveChannelInfo;

import java.util.List;

public class LiveChannelAdapter extends ItemListAdapter<LiveChannelInfo> {

    public LiveChannelAdapter(Context context, List<LiveChannelInfo> channels) {
        super(context, channels);
        this.context = context;
    }

    private void bindViews(LiveChannelHolder holder, View convertView) {
        holder.seqText = convertView.findViewById(R.id.channel_index);
        holder.nameText = convertView.findViewById(R.id.name);
        holder.logoImage = convertView.findViewById(R.id.channel_logo);
        holder.favImage = convertView.findViewById(R.id.fav_icon);
    }

    @SuppressLint("NewApi")
    private void bindData(LiveChannelHolder holder, int position) {
        LiveChannelInfo channel = items.get(position);

        holder.seqText.setText(channel.getSeq());
        holder.nameText.setText(channel.getDname());

        // The logo is loaded through the shared ImageDisplay instance from the channel's icon
        // address.
        ImageDisplay.getInstance().display(holder.logoImage, channel.getIco(), 0);
        // The lookup uses the display name, so channels with the same name get the same marker
        // state. INVISIBLE rather than GONE keeps the icon's space, so cells line up whether or
        // not it shows.
        if(ChannelFavorites.isLocked(channel.getDname()))
            holder.favImage.setVisibility(View.VISIBLE);
        else holder.favImage.setVisibility(View.INVISIBLE);
    }

    public void setData(List<LiveChannelInfo> channels) {
        this.items = channels;
        // The count comes from the base class, so a null list shows an empty grid.
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LiveChannelHolder holder = null;
        if (convertView == null) {
            holder = new LiveChannelHolder();
            convertView = inflater.inflate(R.layout.gridview_item, null);
            bindViews(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (LiveChannelHolder) convertView.getTag();
        }
        bindData(holder, position);
        return convertView;
    }

    static class LiveChannelHolder {
        TextView seqText;
        TextView nameText;
        ImageView logoImage;
        ImageView favImage;
    }
}
