/*
 * Options menu for a live channel with four focusable rows: favorite, seven-day EPG, resource
 * feedback and source selection. showChannel stores the channel and resource index, shows the
 * dialog and sets the favorite icon from ChannelFavorites. Each row marks its icon selected while
 * focused. The EPG, feedback and source rows hand off to another dialog and dismiss this one. A
 * source choice is posted on EventBus when the selection dialog closes with a selection.
 */
package com.lanvelor.dialog;

import com.lanvelor.R;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import app.util.ChannelFavorites;

import com.lanvelor.model.EventBusEvent;
import com.lanvelor.model.LiveChannelInfo;

import org.greenrobot.eventbus.EventBus;

public class LiveChannelDialog extends BaseDialog {

    private LiveChannelInfo channel;
    private LinearLayout favContainer;
    private LinearLayout epgContainer;
    private LinearLayout resourceContainer;
    /**
     * Local copy of the stored favorite state, read in showChannel and flipped on each click.
     */
    private boolean favorited;
    private ImageView favIcon;
    private LinearLayout sourceContainer;
    private int resourceIndex;

    public LiveChannelDialog(Context context) {
        super(context, -1);
        setContentView(R.layout.dialog_livechannel);
        favContainer = findViewById(R.id.layout_favorite);
        epgContainer = findViewById(R.id.layout_epg);
        resourceContainer = findViewById(R.id.layout_resource_info);
        favIcon = findViewById(R.id.fav_icon);
        sourceContainer = findViewById(R.id.layout_source);
        favContainer.setOnFocusChangeListener((view, hasFocus) -> onFavFocusChanged(view, hasFocus));
        favContainer.setOnClickListener(view -> onFavClick(view));
        epgContainer.setOnFocusChangeListener((view, hasFocus) -> onEpgFocusChanged(view, hasFocus));
        epgContainer.setOnClickListener(view -> onEpgClick(context, view));
        resourceContainer.setOnFocusChangeListener((view, hasFocus) -> onResourceFocusChanged(view, hasFocus));
        resourceContainer.setOnClickListener(view -> onResourceClick(context, view));
        sourceContainer.setOnFocusChangeListener((view, hasFocus) -> onSourceFocusChanged(view, hasFocus));
        sourceContainer.setOnClickListener(view -> onSourceClick(context, view));
    }

    private void onFavFocusChanged(View view, boolean hasFocus) {
        favIcon.setSelected(hasFocus);
    }

    private void onFavClick(View v) {
        // The flag flips on every click, while the stored favorite is toggled only when a channel
        // is set.
        if (favorited) {
            favorited = false;
        } else {
            favorited = true;
        }
        if (channel != null) {
            ChannelFavorites.toggleFavorite(getContext(), channel);
        }
        favIcon.setImageResource(favorited ? R.drawable.fav_red : R.drawable.fav_white);
    }

    private void onEpgFocusChanged(View view, boolean hasFocus) {
        findViewById(R.id.epg_icon).setSelected(hasFocus);
    }

    private void onEpgClick(Context context, View v) {
        SevenDayEpgDialogFragment dialogFragment = SevenDayEpgDialogFragment.newInstance(channel);
        // The cast requires the constructor context to be a FragmentActivity, or a
        // ClassCastException is thrown.
        dialogFragment.show(((FragmentActivity) context).getFragmentManager(), "7dayEpg");
        dismiss();
    }

    private void onResourceFocusChanged(View view, boolean hasFocus) {
        findViewById(R.id.resource_icon).setSelected(hasFocus);
    }

    private void onResourceClick(Context context, View v) {
        FeedbackDialog2 feedbackDialog = new FeedbackDialog2(context);
        feedbackDialog.setProgramInfo(channel, resourceIndex);
        dismiss();
    }

    private void onSourceFocusChanged(View view, boolean hasFocus) {
        findViewById(R.id.source_icon).setSelected(hasFocus);
    }

    private void onSourceClick(Context context, View v) {
        ChannelSelectDialog dialog = new ChannelSelectDialog(context, -1);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The DialogInterface is cast back to read the choice, and an event is posted only
                // when something was selected.
                if (((ChannelSelectDialog) dialog).isSelected()) {
                    EventBus.getDefault().post(new EventBusEvent("action_resource_change", ((ChannelSelectDialog) dialog).getSelectedIndex()));
                }
            }
        });
        // channel is dereferenced without a null check, so this row needs showChannel to have
        // received a channel.
        dialog.showItems(channel.getUrl(), resourceIndex);
        dismiss();
    }

    public void showChannel(LiveChannelInfo channelInfo, int resourceIndex) {
        this.channel = channelInfo;
        this.resourceIndex = resourceIndex;
        show();
        if (channel != null) {
            // With a null channelInfo, favorited keeps its value from an earlier show.
            favorited = ChannelFavorites.isLocked(channel.getDname());
        }
        favIcon.setImageResource(favorited ? R.drawable.fav_red : R.drawable.fav_white);
    }
}
