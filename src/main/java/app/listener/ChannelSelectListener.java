package app.listener;

import android.view.View;

/**
 * Told when an item of a list gains focus.
 */
public interface ChannelSelectListener {
    /**
     * position is the adapter position of the item that gained focus.
     */
    void onItemFocused(View view, int position);
}
