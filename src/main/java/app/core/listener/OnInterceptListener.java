package app.core.listener;

import android.view.KeyEvent;

/**
 * Sees a key event before the view handles it. Returning true consumes the event.
 */
public interface OnInterceptListener {
    /**
     * Return false to let the view handle the event as usual.
     */
    boolean onIntercept(KeyEvent event);
}
