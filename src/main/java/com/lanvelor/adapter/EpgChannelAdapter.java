/*
 * Binds live channels into the rows of an EPG channel list that is driven by D-pad focus. convert
 * fills each row with the number, the programme title from EpgCache, the name, the logo, and the
 * lock and replay badges, then picks the text colour from highlightPosition. Focus changes go
 * through onItemFocusChanged, which records focusPosition and lastFocusPosition and passes the row
 * position to the ChannelSelectListener. D-pad presses past the first or last row are handed to an
 * EdgeKeyListener instead of moving focus. That listener must be set before rows are bound,
 * because convert attaches the key listener only when one exists.
 */
package com.lanvelor.adapter;

import com.lanvelor.R;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.listener.ChannelSelectListener;

import app.util.ChannelFavorites;
import app.util.DebugLog;
import app.util.EpgCache;
import app.util.ImageLoader;

import com.lanvelor.model.LiveChannelInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class EpgChannelAdapter extends BaseQuickAdapter<LiveChannelInfo, BaseViewHolder> {
    /**
     * Receives the layout position of each row that gains focus; when it is null, focus changes
     * only restyle the row.
     */
    ChannelSelectListener focusListener;
    private Context context;
    /**
     * Keeps the position of the most recently focused row; unlike focusPosition it is never reset
     * when focus leaves.
     */
    private int lastFocusPosition;
    /**
     * Starts at -1 and is reset to -1 on every focus change; it is set back to a row's position
     * only when that row gains focus.
     */
    private int focusPosition = -1;
    /**
     * This layout position is drawn in the select colour, and -1 means no row is highlighted.
     */
    private int highlightPosition = -1;

    public EpgChannelAdapter(Context context) {
        super(R.layout.item_epg_channel);
        this.context = context;
        // Ids equal positions (see getItemId), so RecyclerView matches views by slot across
        // refreshes.
        setHasStableIds(true);
    }

    public int getFocusPosition() {
        return focusPosition;
    }

    public int getLastFocusPosition() {
        return lastFocusPosition;
    }

    /**
     * Only stores the value, so rows show the new highlight after they are next bound and callers
     * must notify the adapter.
     */
    public void setHighlightPosition(int pos) {
        highlightPosition = pos;
    }

    @Override
    protected void convert(BaseViewHolder holder, LiveChannelInfo liveChannelInfo) {
        holder.setText(R.id.tv_stream_id, liveChannelInfo.getId());
        DebugLog.getInstance().info("classifyId=" + liveChannelInfo.getClassifyId());
        // Cleared before bindEpgTitle so a recycled row keeps no title from its previous channel
        // if no title is set for this one.
        holder.setText(R.id.tv_epg_title, "");
        EpgCache.bindEpgTitle(holder.getView(R.id.tv_epg_title), liveChannelInfo);
        holder.setText(R.id.tv_channel_name_left, liveChannelInfo.getDname());
        // The same default drawable is passed for both placeholder arguments.
        ImageLoader.loadImageWithPlaceholders(context, holder.getView(R.id.iv_channel_logo), liveChannelInfo.getIco(), R.drawable.ic_img_default, R.drawable.ic_img_default);
        // The lock badge is keyed by the channel's display name, not its id.
        if (ChannelFavorites.isLocked(liveChannelInfo.getDname())) {
            holder.setVisible(R.id.cate_type, true);
        } else {
            holder.setVisible(R.id.cate_type, false);
        }
        // Any positive getPbid shows the replay badge; zero or a negative value hides it.
        if (liveChannelInfo.getPbid() > 0) {
            holder.setVisible(R.id.cate_replay, true);
        } else {
            holder.setVisible(R.id.cate_replay, false);
        }

        // The listener is replaced on every bind and reads holder.getLayoutPosition() when the
        // event fires, so it reports the row's current slot.
        holder.itemView.setOnFocusChangeListener((v, hasFocus) -> onItemFocusChanged(holder, v, hasFocus));
        // Both branches set all three colours, because a recycled view would otherwise keep the
        // colour from its previous row.
        if (highlightPosition != -1 && holder.getLayoutPosition() == highlightPosition) {
            holder.setTextColor(R.id.tv_stream_id, ContextCompat.getColor(context, R.color.channel_item_select));
            holder.setTextColor(R.id.tv_channel_name_left, ContextCompat.getColor(context, R.color.channel_item_select));
            holder.setTextColor(R.id.tv_epg_title, ContextCompat.getColor(context, R.color.channel_item_select));
        } else {
            holder.setTextColor(R.id.tv_stream_id, ContextCompat.getColor(context, R.color.white));
            holder.setTextColor(R.id.tv_channel_name_left, ContextCompat.getColor(context, R.color.white));
            holder.setTextColor(R.id.tv_epg_title, ContextCompat.getColor(context, R.color.white));
        }

        // The key listener is attached only when an edge listener already exists, so
        // setEdgeKeyListener has to come before data is bound.
        if (edgeKeyListener != null) {
            holder.itemView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // With 5 rows, Up on row 0 or Down on row 4 calls the edge listener and
                    // consumes the press; every other key and row returns false so default focus
                    // search runs. With a single row, row 0 takes the first branch, so Down is not
                    // consumed.
                    if (holder.getLayoutPosition() == 0) {
                        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                            // Only ACTION_DOWN fires the callback; the matching ACTION_UP falls
                            // through to return false.
                            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                                edgeKeyListener.onReachTop();
                                return true;
                            }
                        }
                    } else if (holder.getLayoutPosition() == getData().size() - 1) {
                        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                                edgeKeyListener.onReachBottom();
                                return true;
                            }
                        }
                    }
                    return false;
                }
            });
        }
    }

    private void onItemFocusChanged(BaseViewHolder holder, View v, boolean hasFocus) {
        // Because the reset runs on gain and loss alike, a row losing focus leaves -1 unless a
        // later gain sets it.
        focusPosition = -1;
        if (hasFocus) {
            Log.e(TAG, "convert: epgchanneladapter" + focusPosition);
            // A focused row turns white even when it is highlighted; losing focus does not bring
            // back the select colour, only a rebind through convert does.
            holder.setTextColor(R.id.tv_stream_id, ContextCompat.getColor(context, R.color.white));
            holder.setTextColor(R.id.tv_channel_name_left, ContextCompat.getColor(context, R.color.white));
            focusPosition = holder.getLayoutPosition();
            lastFocusPosition = holder.getLayoutPosition();
            if (focusListener != null) {
                focusListener.onItemFocused(v, holder.getLayoutPosition());
            }
            TextView chanName = holder.getView(R.id.tv_channel_name_left);
            // The focused row marquees its name, and an unfocused row ends it with an ellipsis.
            chanName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        } else {
            TextView chanName = holder.getView(R.id.tv_channel_name_left);
            chanName.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids describe list slots, not channels, so the same channel gets a new id if it moves.
        return position;
    }

    private EdgeKeyListener edgeKeyListener;

    public void setEdgeKeyListener(EdgeKeyListener listener) {
        this.edgeKeyListener = listener;
    }

    /**
     * Callbacks for Up on the first row and Down on the last row; each consumed press calls
     * exactly one of them.
     */
    public interface EdgeKeyListener {
        void onReachTop();

        void onReachBottom();
    }

    public void setFocusListener(ChannelSelectListener focusListener) {
        this.focusListener = focusListener;
    }
}
