package app.listener;

import android.view.View;

/**
 * Told when a favourite folder tile gains focus, is clicked or is long-clicked.
 */
public interface FavKindsListener {
    /**
     * In all three calls, position is the tile's index in the folder list.
     */
    void onItemFocused(View view, int position);

    void onItemClick(int position);

    void onItemLongClick(int position);
}
