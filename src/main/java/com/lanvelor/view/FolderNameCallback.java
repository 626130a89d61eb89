package com.lanvelor.view;

import android.app.Dialog;

import app.util.AplayerPrefs;
import app.util.ChannelFavorites;

import com.lanvelor.dialog.InputDialog;

/**
 * Adds the typed folder name to the "fav_kinds" list in the prefs and puts the channel in it. The
 * name goes just before the final "Add" entry. Example: "All,Add" with "News" becomes
 * "All,News,Add". A name with a comma, which separates the entries, is not taken.
 */
class FolderNameCallback implements InputDialog.InputCallback {
    final FolderPickCallback parent;

    FolderNameCallback(FolderPickCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onInputConfirmed(Dialog dialog, String inputText) {
        if (inputText.contains(",")) {
            return;
        }
        this.parent.parent.listView.log.error("------folder=" + inputText);
        AplayerPrefs aplayerPrefs = new AplayerPrefs(this.parent.parent.listView.getContext());
        String kinds = aplayerPrefs.getStringOrDefault("fav_kinds", "All,Add");
        this.parent.parent.listView.log.error("------替换前str_kinds=" + kinds);
        // Only the final "Add" entry is replaced, not an "Add" inside an existing folder name.
        String newKinds = kinds.substring(0, kinds.lastIndexOf("Add")) + inputText + ",Add";
        this.parent.parent.listView.log.error("------替换后str_kinds=" + newKinds);
        aplayerPrefs.putString("fav_kinds", newKinds);
        ChannelFavorites.toggleFavoriteInKind(this.parent.parent.listView.getContext(), inputText,
                this.parent.parent.listView.channelList.get(this.parent.position));
        this.parent.parent.listView.refreshChannelItem(this.parent.position);
        dialog.dismiss();
    }
}
