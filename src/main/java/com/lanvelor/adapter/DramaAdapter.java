package com.lanvelor.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.DramaConverter;
import app.util.ImageLoader;
import app.util.ViewAnimator;

import com.lanvelor.activity.CategoryActivity;
import com.lanvelor.model.DramaInfo;
import com.lanvelor.view.LightingAnimationView;

import java.util.List;

/**
 * Horizontal poster list for one category. Except for video type 10, it ends with one extra item
 * that opens the full category.
 */
public class DramaAdapter extends RecyclerView.Adapter {
    private int cateIndex;
    private List<DramaInfo> dramas;
    private Context context;
    /**
     * Set by the focus listener; CategoryAdapter2 reads it to tell whether DPAD_LEFT is at the
     * first item.
     */
    private int focusedPosition;
    private int videoType;

    /**
     * This constructor leaves dramas null, so the item count stays 0 until another instance
     * replaces it.
     */
    public DramaAdapter() {
        setHasStableIds(true);
    }

    class DramaViewHolder extends RecyclerView.ViewHolder {
        public View focusBorder;
        public LinearLayout infoContainer;
        public LightingAnimationView lightingView;
        public TextView audioTrackBadge;
        public TextView nameText;
        public ImageView poster;
        public TextView resolutionBadge;
        public TextView subtitleBadge;
        public TextView tagText;

        public DramaViewHolder(View itemView) {
            super(itemView);
            poster = (ImageView) itemView.findViewById(2131362162);
            focusBorder = itemView.findViewById(2131362667);
            resolutionBadge = (TextView) itemView.findViewById(2131362577);
            audioTrackBadge = (TextView) itemView.findViewById(2131362576);
            subtitleBadge = (TextView) itemView.findViewById(2131362578);
            tagText = (TextView) itemView.findViewById(2131362610);
            nameText = (TextView) itemView.findViewById(2131362587);
            infoContainer = (LinearLayout) itemView.findViewById(2131362209);
            lightingView = (LightingAnimationView) itemView.findViewById(2131362243);
        }
    }

    @Override
    public int getItemCount() {
        // Except for video type 10, one extra item is shown after the list
        return videoType == 10 ? dramas != null ? dramas.size() : 0 : dramas != null ? dramas.size() + 1 : 0;
    }

    public int getFocusedPosition() {
        return focusedPosition;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final DramaViewHolder viewHolder = (DramaViewHolder) holder;
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position == dramas.size() marks the trailing item. It opens
                        // CategoryActivity for this cateIndex instead of a detail page.
                        if (position == dramas.size()) {
                            Intent intent = new Intent();
                            // FLAG_ACTIVITY_NEW_TASK, needed because the context may not be an
                            // Activity.
                            intent.setFlags(268435456);
                            intent.putExtra("title", "");
                            intent.putExtra("cateIndex", cateIndex);
                            intent.putExtra("videoType", videoType);
                            intent.setClass(context, CategoryActivity.class);
                            context.startActivity(intent);
                            return;
                        }
                        DramaConverter.openDetail(context, dramas.get(position), "", ((DramaInfo) dramas.get(position)).getMtype());
                    }
                });
        // dInfo is null only for the trailing item. The badge checks below treat null as "hide".
        final DramaInfo dInfo = position != dramas.size() ? (DramaInfo) dramas.get(position) : null;
        viewHolder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            // Recorded before styling, so the position is updated even for the
                            // trailing item.
                            focusedPosition = position;
                            viewHolder.nameText.setSelected(true);
                            viewHolder.nameText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                            viewHolder.nameText.setTextColor(context.getResources().getColor(2131099800));
                            viewHolder.lightingView.startLighting();
                            // The trailing item has no drama, so the focus styling stops here and
                            // it gets no zoom or border fade.
                            if (position != dramas.size()) {
                                // While focused, a Dolby title shows a different icon drawable
                                // than when unfocused.
                                if (dramas.get(position) == null || ((DramaInfo) dramas.get(position)).getDolby() == 0) {
                                    viewHolder.nameText.setCompoundDrawables(null, null, null, null);
                                } else {
                                    Drawable drawable = context.getResources().getDrawable(2131230938);
                                    // Compound drawables need explicit bounds, otherwise they do
                                    // not show. The icon is square, using one dimension for both
                                    // sides.
                                    drawable.setBounds(0, 0, (int) context.getResources().getDimension(2131165587), (int) context.getResources().getDimension(2131165587));
                                    viewHolder.nameText.setCompoundDrawables(drawable, null, null, null);
                                }
                            } else {
                                return;
                            }
                        } else {
                            viewHolder.nameText.setSelected(false);
                            viewHolder.nameText.setEllipsize(TextUtils.TruncateAt.END);
                            viewHolder.nameText.setTextColor(context.getResources().getColor(2131099849));
                            if (position != dramas.size()) {
                                if (((DramaInfo) dramas.get(position)).getDolby() != 0) {
                                    Drawable drawable2 = context.getResources().getDrawable(2131230937);
                                    drawable2.setBounds(0, 0, (int) context.getResources().getDimension(2131165587), (int) context.getResources().getDimension(2131165587));
                                    viewHolder.nameText.setCompoundDrawables(drawable2, null, null, null);
                                } else {
                                    viewHolder.nameText.setCompoundDrawables(null, null, null, null);
                                }
                            } else {
                                // The trailing item also skips the unfocus zoom and border fade.
                                return;
                            }
                        }
                        ViewAnimator.zoomScale(v, hasFocus);
                        ViewAnimator.fadeAlpha(viewHolder.focusBorder, hasFocus);
                    }
                });
        // Visibility 8 is GONE and 0 is VISIBLE. The resolution badge shows only for a resolution
        // of exactly 1080.
        if (dInfo == null || dInfo.getResolution() != 1080) {
            viewHolder.resolutionBadge.setVisibility(8);
        } else {
            viewHolder.resolutionBadge.setVisibility(0);
        }
        if (dInfo == null || dInfo.getMsub() == 0) {
            viewHolder.subtitleBadge.setVisibility(8);
        } else {
            viewHolder.subtitleBadge.setVisibility(0);
        }
        if (dInfo == null || dInfo.getMtrack() == 0) {
            viewHolder.audioTrackBadge.setVisibility(8);
        } else {
            viewHolder.audioTrackBadge.setVisibility(0);
        }
        // Sets the unfocused Dolby icon at bind time, matching the state the unfocus listener
        // restores.
        if (dInfo == null || dInfo.getDolby() == 0) {
            viewHolder.nameText.setCompoundDrawables(null, null, null, null);
        } else {
            Drawable drawable = context.getResources().getDrawable(2131230937);
            drawable.setBounds(0, 0, (int) context.getResources().getDimension(2131165587), (int) context.getResources().getDimension(2131165587));
            viewHolder.nameText.setCompoundDrawables(drawable, null, null, null);
        }
        // Real items and all type-10 positions take this branch. With type 10 the count equals
        // dramas.size(), so dInfo is never null here.
        if (position != dramas.size() || videoType == 10) {
            viewHolder.infoContainer.setVisibility(0);
            if (TextUtils.isEmpty(dInfo.getRtval())) {
                viewHolder.tagText.setVisibility(8);
            } else {
                // The tag is cut to its first 3 characters, for example "Premium" shows as "Pre".
                if (dInfo.getRtval().length() > 3) {
                    viewHolder.tagText.setText(dInfo.getRtval().substring(0, 3));
                } else {
                    viewHolder.tagText.setText(dInfo.getRtval());
                }
                viewHolder.tagText.setVisibility(0);
            }
            viewHolder.nameText.setText(((DramaInfo) dramas.get(position)).getDname());
            ImageLoader.loadImage(viewHolder.poster.getContext(), viewHolder.poster, ((DramaInfo) dramas.get(position)).getImage());
            return;
        }
        // Clears text left over from a recycled holder before showing the placeholder poster.
        viewHolder.tagText.setText("");
        viewHolder.nameText.setText("");
        viewHolder.infoContainer.setVisibility(8);
        viewHolder.poster.setImageResource(2131230946);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        return new DramaViewHolder(LayoutInflater.from(parent.getContext()).inflate(2131492972, null));
    }

    public DramaAdapter(int videoType, List<DramaInfo> dramas, int cateIndex) {
        this.dramas = dramas;
        this.videoType = videoType;
        this.cateIndex = cateIndex;
        this.setHasStableIds(true);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }
}
