/*
 * Handles a long press on a channel row of EpgInfoListView. A channel whose seq is a key of
 * MyApplication.stringMap is ignored. When ChannelFavorites.isLocked is true for its display name,
 * the favourite is toggled at once and the row redrawn. Otherwise a FavoriteKindDialog asks for a
 * folder and FolderPickCallback finishes the toggle. Every path returns true, so the press is
 * consumed.
 */
package com.lanvelor.view;

import android.view.View;

import app.util.ChannelFavorites;

import com.lanvelor.application.MyApplication;
import com.lanvelor.dialog.FavoriteKindDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;

class ChannelLongClickListener implements BaseQuickAdapter.OnItemLongClickListener {
    final EpgInfoListView listView;

    ChannelLongClickListener(EpgInfoListView listView) {
        this.listView = listView;
    }

    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        if (MyApplication.stringMap.containsKey(listView.channelList.get(position).getSeq())) {
            return true;
        }
        if (ChannelFavorites.isLocked(listView.channelList.get(position).getDname())) {
            ChannelFavorites.toggleFavorite(listView.getContext(), listView.channelList.get(position));
            listView.refreshChannelItem(position);
        } else {
            FavoriteKindDialog favoriteKindDialog = new FavoriteKindDialog(listView.context, new FolderPickCallback(this, position));
            favoriteKindDialog.show();
        }
        return true;
    }
}
