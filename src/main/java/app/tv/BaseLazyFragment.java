/*
 * Lets fragments load data lazily: setUserVisibleHint records visibility and, when the fragment is
 * visible and its view exists, calls the subclass's loadData. When hidden it calls onInvisible. It
 * also holds the shared rootView and log, and subscribes to DownloadInfo events on the main thread
 * with an empty handler.
 */
package app.tv;

import android.view.View;

import androidx.fragment.app.Fragment;

import app.util.DebugLog;

import com.lanvelor.model.DownloadInfo;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseLazyFragment extends Fragment {
    protected View rootView;
    protected DebugLog log = DebugLog.getInstance();
    protected boolean visible = false;

    protected abstract void loadData();

    // Loads only once the fragment is visible and its view exists.
    protected void loadIfVisible() {
        if (this.visible && this.rootView != null) {
            loadData();
        }
    }

    protected void onInvisible() {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reads the hint back from the framework, not from the argument, when deciding which path
        // to take.
        if (getUserVisibleHint()) {
            this.visible = true;
            loadIfVisible();
            return;
        }
        this.visible = false;
        onInvisible();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownloadInfo downloadInfo) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void release() {
    }
}
