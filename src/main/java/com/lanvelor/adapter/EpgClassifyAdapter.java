/*
 * Binds channel categories into an EPG category list and chooses each display name by the device
 * language. For English it uses getClassify. Otherwise it parses getClassify_json and takes the
 * entry for the device language, falling back to "zh". Any parse or lookup failure falls back to
 * getClassify_cn, or to getClassify when that is empty. Text colour follows highlightPosition.
 * Focus changes record lastFocusPosition, notify the ChannelSelectListener and toggle a marquee.
 * D-pad presses at the list ends go to a ClassifyEdgeKeyListener if one was set before binding.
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

import com.lanvelor.model.LiveCateInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Locale;

import org.json.JSONObject;

public class EpgClassifyAdapter extends BaseQuickAdapter<LiveCateInfo, BaseViewHolder> {
    /**
     * This class has no setter for it, so it is assigned from elsewhere in the package; when it is
     * null, focus events are not forwarded.
     */
    ChannelSelectListener focusListener;
    private Context context;
    private int highlightPosition = -1;
    /**
     * Starts at 0, is set on each focus gain and is never cleared on focus loss.
     */
    private int lastFocusPosition;

    public EpgClassifyAdapter(Context context) {
        super(R.layout.item_epg_classify);
        this.context = context;
        setHasStableIds(true);
    }

    public int getLastFocusPosition() {
        return lastFocusPosition;
    }

    public void setHighlightPosition(int pos) {
        highlightPosition = pos;
    }

    @Override
    protected void convert(BaseViewHolder holder, LiveCateInfo liveCateInfo) {
        // Reset to visible on every bind; only the English branch hides it, because setGone with
        // false makes the view GONE.
        holder.setVisible(R.id.tv_classify_name_cn, true);
        Log.e(TAG, "convert: Locale.getDefault().getLanguage()=" + Locale.getDefault().getLanguage());
        // Uses the language code from Locale.getDefault(); for "en", only tv_classify_name_en
        // stays shown, and it holds getClassify.
        if (Locale.getDefault().getLanguage().equals("en")) {
            holder.setGone(R.id.tv_classify_name_cn, false);
            holder.setText(R.id.tv_classify_name_en, liveCateInfo.getClassify());
        } else {
            try {
                // For example, with classify_json {"zh":"A","fr":"B"}, device language "fr" shows
                // "B" and "de" shows "A".
                JSONObject jsonObject = new JSONObject(liveCateInfo.getClassify_json());
                if (jsonObject.has(Locale.getDefault().getLanguage())) {
                    holder.setText(R.id.tv_classify_name_en, jsonObject.getString(Locale.getDefault().getLanguage()));
                } else {
                    holder.setText(R.id.tv_classify_name_en, jsonObject.getString("zh"));
                }
            } catch (Exception e) {
                if (TextUtils.isEmpty(liveCateInfo.getClassify_cn())) {
                    holder.setText(R.id.tv_classify_name_en, liveCateInfo.getClassify());
                } else {
                    holder.setText(R.id.tv_classify_name_en, liveCateInfo.getClassify_cn());
                }
            }
        }
        // Always getClassify, even in English mode where this view is hidden.
        holder.setText(R.id.tv_classify_name_cn, liveCateInfo.getClassify());

        holder.itemView.setOnFocusChangeListener((v, hasFocus) -> onItemFocusChanged(holder, v, hasFocus));
        // Both branches set the colour because recycled views keep their last colour.
        if (highlightPosition != -1 && holder.getLayoutPosition() == highlightPosition) {
            holder.setTextColor(R.id.tv_classify_name_cn, ContextCompat.getColor(context, R.color.channel_item_select));
            holder.setTextColor(R.id.tv_classify_name_en, ContextCompat.getColor(context, R.color.channel_item_select));
        } else {
            holder.setTextColor(R.id.tv_classify_name_cn, ContextCompat.getColor(context, R.color.white));
            holder.setTextColor(R.id.tv_classify_name_en, ContextCompat.getColor(context, R.color.white));
        }
        // Attached only when an edge listener already exists at bind time.
        if (edgeKeyListener != null) {
            holder.itemView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Follows the same edge rule as EpgChannelAdapter: Up at row 0 and Down at the
                    // last row, consumed only on ACTION_DOWN.
                    if (holder.getLayoutPosition() == 0) {
                        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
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
        if (hasFocus) {
            lastFocusPosition = holder.getLayoutPosition();
            if (focusListener != null)
                focusListener.onItemFocused(v, holder.getLayoutPosition());
            // A TextView runs its MARQUEE ellipsize only while focused or selected; the row, not
            // the TextView, holds focus, so selection is set here.
            holder.getView(R.id.tv_classify_name_en).setSelected(true);
            TextView chanName = holder.getView(R.id.tv_classify_name_en);
            chanName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        } else {
            holder.getView(R.id.tv_classify_name_en).setSelected(false);
            TextView chanName = holder.getView(R.id.tv_classify_name_en);
            chanName.setEllipsize(TextUtils.TruncateAt.END);
        }

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private ClassifyEdgeKeyListener edgeKeyListener;

    public void setEdgeKeyListener(ClassifyEdgeKeyListener listener) {
        this.edgeKeyListener = listener;
    }

    /**
     * Has the same shape as EpgChannelAdapter.EdgeKeyListener but is a separate type, so the
     * category list and the channel list take their own listener objects.
     */
    public interface ClassifyEdgeKeyListener {
        void onReachTop();

        void onReachBottom();
    }
}
