/*
 * Fills a small card with a drama's title, poster and feature badges. The two-argument constructor
 * inflates the small item layout, onFinishInflate finds the children, and setDramaInfo updates
 * them. Unlike the middle card, it loads the image URL unchanged, with a placeholder. Only the
 * two-argument path inflates the children that setDramaInfo writes to.
 */
package com.lanvelor.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.ImageLoader;

import com.lanvelor.R;
import com.lanvelor.model.DramaInfo;

/**
 * Home screen small VOD item view with poster and badges
 */
public class HomeSmallVodView extends FrameLayout {

    private ImageView dolbyBadge;
    private EasyRoundImageView poster;
    private TextView titleView;
    private TextView resolutionBadge; // 1080p
    private TextView subtitleBadge;
    private TextView audioBadge;
    private TextView ratingText;
    /**
     * Kept for getDramaInfo. It holds the last non-null drama set, or null before any.
     */
    private DramaInfo dramaInfo;

    public HomeSmallVodView(Context context) {
        super(context);
    }

    public HomeSmallVodView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.home_small_v_item_layout, this, true);
    }

    public DramaInfo getDramaInfo() {
        return dramaInfo;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // An exception from any lookup is only logged and stops the remaining assignments.
        try {
            poster = findViewById(R.id.movie_poster_iv);
            titleView = findViewById(R.id.tag_tv);
            dolbyBadge = findViewById(R.id.movie_tag_dolby);

            ratingText = findViewById(R.id.movie_tag_rt);
            resolutionBadge = findViewById(R.id.movie_tag_1080p);
            audioBadge = findViewById(R.id.movie_tag_audio);
            subtitleBadge = findViewById(R.id.movie_tag_sub);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setDramaInfo(DramaInfo drama) {
        // A null drama leaves the card showing whatever was set before.
        if (drama == null) {
            return;
        }
        dramaInfo = drama;
        titleView.setText(drama.getDname());
        // The poster URL is used as given; the bg_loading drawable stands in until it loads.
        ImageLoader.loadImageWithPlaceholder(getContext(), poster, drama.getImage(), R.drawable.bg_loading);

        // Dolby badge
        if (drama.getDolby() != 0) {
            // GONE lets the other badges close the gap left by a hidden one.
            dolbyBadge.setVisibility(VISIBLE);
        } else {
            dolbyBadge.setVisibility(GONE);
        }

        // Resolution badge
        if (drama.getResolution() == 1080) {
            resolutionBadge.setVisibility(VISIBLE);
        } else {
            resolutionBadge.setVisibility(GONE);
        }

        // Subtitle badge
        if (drama.getMsub() != 0) {
            subtitleBadge.setVisibility(VISIBLE);
        } else {
            subtitleBadge.setVisibility(GONE);
        }

        // Audio track badge
        if (drama.getMtrack() != 0) {
            audioBadge.setVisibility(VISIBLE);
        } else {
            audioBadge.setVisibility(GONE);
        }

        // Rating label
        if (!TextUtils.isEmpty(drama.getRtval())) {
            // Truncates to three characters, for example "7.25" becomes "7.2" and "9" stays "9".
            if (drama.getRtval().length() > 3) {
                ratingText.setText(drama.getRtval().substring(0, 3));
            } else {
                ratingText.setText(drama.getRtval());
            }
            ratingText.setVisibility(VISIBLE);
        } else {
            ratingText.setVisibility(GONE);
        }
    }
}
