package app.listener;

/**
 * Told when a key leaves the category rows (LEFT on the first item, or BACK).
 */
public interface CategoryKeyListener {
    /**
     * Receives the video type of the rows the key left.
     */
    void onLeave(int videoType);
}
