/*
 * Receives the FavoriteKindDialog result for the row at position in EpgInfoListView's channelList.
 * Picking a folder toggles the channel's favourite in it, redraws the row and closes the dialog.
 * Add opens an InputDialog, and FolderNameCallback creates the folder before toggling.
 */
package com.lanvelor.view;

import android.app.Dialog;

import app.util.ChannelFavorites;

import com.lanvelor.dialog.FavoriteKindDialog;
import com.lanvelor.dialog.InputDialog;

class FolderPickCallback implements FavoriteKindDialog.OnKindSelectedListener {
    final ChannelLongClickListener parent;
    final int position;

    FolderPickCallback(ChannelLongClickListener parent, int position) {
        this.parent = parent;
        this.position = position;
    }

    @Override
    public void onKindSelected(Dialog dialog, String folderName) {
        ChannelFavorites.toggleFavoriteInKind(this.parent.listView.getContext(), folderName,
                this.parent.listView.channelList.get(this.position));
        this.parent.listView.refreshChannelItem(this.position);
        dialog.dismiss();
    }

    @Override
    public void onAddClicked() {
        InputDialog dialog = new InputDialog(this.parent.listView.context, new FolderNameCallback(this));
        dialog.show();
    }
}
