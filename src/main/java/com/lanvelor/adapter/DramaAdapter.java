/*
 * Fills one horizontal row of poster cards from a DramaInfo list. Unless videoType is 10, it adds
 * a trailing "more" card at index dramas.size(), which opens CategoryActivity with this row's
 * cateIndex and videoType. Clicking a real card opens its detail page through DramaConverter.
 * Focus changes record focusedPosition, which CategoryAdapter2 reads when handling D-pad left, and
 * restyle the title, Dolby icon, zoom and border. Binding sets the quality badges, score, name and
 * poster, or the placeholder image for the trailing card.
 */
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

import com.lanvelor.R;
import com.lanvelor.activity.CategoryActivity;
import com.lanvelor.model.DramaInfo;
import com.lanvelor.view.LightingAnimationView;

import java.util.List;

public class DramaAdapter extends RecyclerView.Adapter {
    /**
     * Index of this row in the parent list, sent as the "cateIndex" extra by the trailing card.
     */
    private int cateIndex;
    /**
     * Stored as passed to the constructor, so the adapter reads the caller's list directly.
     */
    private List<DramaInfo> dramas;
    private Context context;
    /**
     * Last position that gained focus. It starts at 0 and is not reset when focus leaves, so it
     * keeps pointing at the last focused card.
     */
    private int focusedPosition;
    /**
     * 10 is the only value that drops the trailing "more" card; it also decides what getItemCount
     * returns.
     */
    private int videoType;

    /**
     * Leaves dramas null, so getItemCount returns 0 for this adapter.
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
        public TextView scoreText;

        public DramaViewHolder(View itemView) {
            super(itemView);
            poster = itemView.findViewById(R.id.iv_vod);
            focusBorder = itemView.findViewById(R.id.v_vod_shadow);
            resolutionBadge = itemView.findViewById(R.id.tv_lable_bluray);
            audioTrackBadge = itemView.findViewById(R.id.tv_lable_audio);
            subtitleBadge = itemView.findViewById(R.id.tv_lable_subtitle);
            scoreText = itemView.findViewById(R.id.tv_score);
            nameText = itemView.findViewById(R.id.tv_name);
            infoContainer = itemView.findViewById(R.id.ll_bottom);
            lightingView = itemView.findViewById(R.id.m_lighting_animation_view);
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
        // The click handler keeps the position captured at bind time. With 5 dramas, positions 0
        // to 4 open details and position 5 opens CategoryActivity.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (position == dramas.size()) {
                            Intent intent = new Intent();
                            // Needed because the context may not be an Activity.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // The trailing card sends an empty title together with this row's
                            // cateIndex and videoType.
                            intent.putExtra("title", "");
                            intent.putExtra("cateIndex", cateIndex);
                            intent.putExtra("videoType", videoType);
                            intent.setClass(context, CategoryActivity.class);
                            context.startActivity(intent);
                            return;
                        }
                        // Passes an empty string and the drama's own mtype to
                        // DramaConverter.openDetail.
                        DramaConverter.openDetail(context, dramas.get(position), "", dramas.get(position).getMtype());
                    }
                });
        // drama is null only for the trailing item. The badge checks below treat null as "hide".
        final DramaInfo drama = position != dramas.size() ? dramas.get(position) : null;
        // On gain, focus marquees the title in the focused colour and starts the lighting effect.
        // On loss, it ellipsizes the title and restores the normal colour. The lighting is not
        // stopped here when focus is lost.
        viewHolder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            // Recorded first so CategoryAdapter2's key handler sees the new card
                            // even for the trailing card, which returns early below.
                            focusedPosition = position;
                            viewHolder.nameText.setSelected(true);
                            viewHolder.nameText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                            viewHolder.nameText.setTextColor(context.getResources().getColor(R.color.drama_title_focused));
                            viewHolder.lightingView.startLighting();
                            if (position != dramas.size()) {
                                // A focused Dolby card shows the yellow icon. setCompoundDrawables
                                // needs explicit bounds, so a square of drama_dolby_icon_size is
                                // set on the drawable first.
                                if (dramas.get(position) == null || dramas.get(position).getDolby() == 0) {
                                    viewHolder.nameText.setCompoundDrawables(null, null, null, null);
                                } else {
                                    Drawable drawable = context.getResources().getDrawable(R.drawable.icon_dolby_yellow);
                                    drawable.setBounds(0, 0, (int) context.getResources().getDimension(R.dimen.drama_dolby_icon_size), (int) context.getResources().getDimension(R.dimen.drama_dolby_icon_size));
                                    viewHolder.nameText.setCompoundDrawables(drawable, null, null, null);
                                }
                            } else {
                                // The trailing card returns before the zoom and fade below, so it
                                // gets the title styling and lighting but never scales or shows
                                // the border.
                                return;
                            }
                        } else {
                            viewHolder.nameText.setSelected(false);
                            viewHolder.nameText.setEllipsize(TextUtils.TruncateAt.END);
                            viewHolder.nameText.setTextColor(context.getResources().getColor(R.color.drama_title_normal));
                            if (position != dramas.size()) {
                                // On loss, the icon goes back to icon_dolby_while, the same one
                                // binding uses, so a card looks the same after losing focus as
                                // when first bound.
                                if (dramas.get(position).getDolby() != 0) {
                                    Drawable drawable = context.getResources().getDrawable(R.drawable.icon_dolby_while);
                                    drawable.setBounds(0, 0, (int) context.getResources().getDimension(R.dimen.drama_dolby_icon_size), (int) context.getResources().getDimension(R.dimen.drama_dolby_icon_size));
                                    viewHolder.nameText.setCompoundDrawables(drawable, null, null, null);
                                } else {
                                    viewHolder.nameText.setCompoundDrawables(null, null, null, null);
                                }
                            } else {
                                return;
                            }
                        }
                        // These run only for real cards, because both trailing-card branches
                        // return above.
                        ViewAnimator.zoomScale(v, hasFocus);
                        ViewAnimator.fadeAlpha(viewHolder.focusBorder, hasFocus);
                    }
                });
        // The resolution badge shows only for a resolution of exactly 1080.
        if (drama == null || drama.getResolution() != 1080) {
            viewHolder.resolutionBadge.setVisibility(View.GONE);
        } else {
            viewHolder.resolutionBadge.setVisibility(View.VISIBLE);
        }
        // The subtitle and audio-track badges show for any nonzero flag, not for one value only.
        if (drama == null || drama.getMsub() == 0) {
            viewHolder.subtitleBadge.setVisibility(View.GONE);
        } else {
            viewHolder.subtitleBadge.setVisibility(View.VISIBLE);
        }
        if (drama == null || drama.getMtrack() == 0) {
            viewHolder.audioTrackBadge.setVisibility(View.GONE);
        } else {
            viewHolder.audioTrackBadge.setVisibility(View.VISIBLE);
        }
        // Uses the unfocused icon, matching what the focus listener sets when focus is lost.
        if (drama == null || drama.getDolby() == 0) {
            viewHolder.nameText.setCompoundDrawables(null, null, null, null);
        } else {
            Drawable drawable = context.getResources().getDrawable(R.drawable.icon_dolby_while);
            drawable.setBounds(0, 0, (int) context.getResources().getDimension(R.dimen.drama_dolby_icon_size), (int) context.getResources().getDimension(R.dimen.drama_dolby_icon_size));
            viewHolder.nameText.setCompoundDrawables(drawable, null, null, null);
        }
        // Real items and all type-10 positions take this branch. With type 10 the count equals
        // dramas.size(), so drama is never null here.
        if (position != dramas.size() || videoType == 10) {
            viewHolder.infoContainer.setVisibility(View.VISIBLE);
            // An empty or null rating hides the score view entirely instead of showing blank text.
            if (TextUtils.isEmpty(drama.getRtval())) {
                viewHolder.scoreText.setVisibility(View.GONE);
            } else {
                // The score is cut to its first 3 characters, for example "8.75" shows as "8.7".
                if (drama.getRtval().length() > 3) {
                    viewHolder.scoreText.setText(drama.getRtval().substring(0, 3));
                } else {
                    viewHolder.scoreText.setText(drama.getRtval());
                }
                viewHolder.scoreText.setVisibility(View.VISIBLE);
            }
            // The name and poster are read from the list again by position; this is the same item
            // as drama.
            viewHolder.nameText.setText(dramas.get(position).getDname());
            ImageLoader.loadImage(viewHolder.poster.getContext(), viewHolder.poster, dramas.get(position).getImage());
            return;
        }
        // Holders are reused, so the trailing card clears the score and name left over from an
        // earlier drama, hides the info bar and shows the "more" image.
        viewHolder.scoreText.setText("");
        viewHolder.nameText.setText("");
        viewHolder.infoContainer.setVisibility(View.GONE);
        viewHolder.poster.setImageResource(R.drawable.icon_item_more);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Captured here because the click, focus and bind code all use it.
        context = parent.getContext();
        // With a null root, the layout_ attributes on the item's root element are not applied, and
        // RecyclerView gives the view default layout params.
        return new DramaViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vod_drama, null));
    }

    /**
     * The constructor used by CategoryAdapter2, with cateIndex set to the row's position there.
     */
    public DramaAdapter(int videoType, List<DramaInfo> dramas, int cateIndex) {
        this.dramas = dramas;
        this.videoType = videoType;
        this.cateIndex = cateIndex;
        this.setHasStableIds(true);
    }

    @Override
    public long getItemId(int position) {
        // The position is returned as the stable id, so an id changes whenever the list shifts.
        return position;
    }
}
