/*
 * Binds channels into the home screen's channel list as "id    name" rows. selectedPosition marks
 * the current channel in an indicator colour, a focused row's text is home_black, and other rows
 * are white. A separate indicator view shows when the channel's getSeq number equals
 * highlightPosition. Focus gains record lastFocusPosition and reach the ChannelSelectListener.
 * With an EdgeKeyListener set before binding, every Up and Down press from any row goes to it
 * instead of moving focus.
 */
package com.lanvelor.adapter;

import com.lanvelor.R;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.listener.ChannelSelectListener;

import com.lanvelor.model.LiveChannelInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class HomeChannelAdapter extends BaseQuickAdapter<LiveChannelInfo, BaseViewHolder> {
    ChannelSelectListener focusListener;
    private Context context;
    private int highlightPosition = -1;
    private int selectedPosition = -1;
    /**
     * Changed by a focus gain, but only while a focus listener is set, and by setSelectedPosition.
     */
    private int lastFocusPosition;

    public HomeChannelAdapter(Context context) {
        super(R.layout.item_home_channel);
        this.context = context;
        setHasStableIds(true);
    }

    private void onItemFocusChanged(BaseViewHolder holder, TextView channelTextView, View v, boolean hasFocus) {
        if (focusListener != null) {
            if (hasFocus) {
                lastFocusPosition = holder.getLayoutPosition();
                focusListener.onItemFocused(v, holder.getLayoutPosition());
            }
        }

        // Mirrors focus onto the name view's selected state on both gain and loss.
        channelTextView.setSelected(hasFocus);
        // Focus beats selection, which beats the default; with selectedPosition 3, focused row 3
        // is home_black and becomes home_indicator_orm when focus leaves.
        if (hasFocus) {
            holder.setTextColor(R.id.tv_channel_name, ContextCompat.getColor(context, R.color.home_black));
        } else if (selectedPosition != -1 && holder.getLayoutPosition() == selectedPosition) {
            holder.setTextColor(R.id.tv_channel_name, ContextCompat.getColor(context, R.color.home_indicator_orm));
        } else {
            holder.setTextColor(R.id.tv_channel_name, ContextCompat.getColor(context, R.color.white));
        }
    }

    public int getLastFocusPosition() {
        return lastFocusPosition;
    }

    @Override
    protected void convert(BaseViewHolder holder, LiveChannelInfo liveChannelInfo) {
        TextView chanName = holder.getView(R.id.tv_channel_name);
        // The number and name share one TextView, separated by four spaces.
        chanName.setText(liveChannelInfo.getId() + "    " + liveChannelInfo.getDname());
        if (selectedPosition != -1 && holder.getLayoutPosition() == selectedPosition) {
            holder.setTextColor(R.id.tv_channel_name, ContextCompat.getColor(context, R.color.home_indicator_orm));
        } else {
            holder.setTextColor(R.id.tv_channel_name, ContextCompat.getColor(context, R.color.white));
        }
        holder.itemView.setOnFocusChangeListener((v, hasFocus) -> onItemFocusChanged(holder, chanName, v, hasFocus));
        // Compares the channel's seq, not its layout position, so with highlightPosition 12 the
        // row whose seq is "12" shows the indicator wherever it sits. parseInt runs only when
        // highlightPosition is not -1 and throws NumberFormatException if seq is not a decimal
        // integer.
        if (highlightPosition != -1 && Integer.parseInt(liveChannelInfo.getSeq()) == highlightPosition) {
            holder.setVisible(R.id.indicator, true);
        } else {
            // setGone with false makes the indicator GONE, so a hidden indicator takes no space.
            holder.setGone(R.id.indicator, false);
        }

        if (edgeKeyListener != null) {
            holder.itemView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Unlike the EPG adapters, this is not limited to the first or last row: every
                    // Up or Down ACTION_DOWN is consumed, so RecyclerView's own focus movement
                    // never handles those keys here.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            edgeKeyListener.onReachTop();
                            return true;
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            edgeKeyListener.onReachBottom();
                            return true;
                        }
                    }
                    return false;
                }
            });

        }
    }

    /**
     * The old row is notified before the field is overwritten, so it loses the indicator colour.
     * The new row is then notified, and lastFocusPosition follows the selection.
     */
    public void setSelectedPosition(int pos) {
        if (selectedPosition != -1)
            notifyItemChanged(selectedPosition);
        selectedPosition = pos;
        lastFocusPosition = pos;
        notifyItemChanged(selectedPosition);
    }

    /**
     * Uses the listener type from EpgChannelAdapter.
     */
    public void setEdgeKeyListener(EpgChannelAdapter.EdgeKeyListener listener) {
        this.edgeKeyListener = listener;
    }

    public void setFocusListener(ChannelSelectListener focusListener) {
        this.focusListener = focusListener;
    }

    private EpgChannelAdapter.EdgeKeyListener edgeKeyListener;

    public void setHighlightPosition(int pos) {
        highlightPosition = pos;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
