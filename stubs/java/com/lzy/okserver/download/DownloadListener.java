// Stand-in for OkServer 2.0 DownloadListener (com.lzy.okserver.download.DownloadListener).
package com.lzy.okserver.download;

import com.lzy.okgo.model.Progress;

import java.io.File;

/**
 * Hears one download task on the main thread; a task keeps one listener per tag.
 */
public abstract class DownloadListener {
    public final Object tag;

    public DownloadListener(Object tag) {
        this.tag = tag;
    }

    public abstract void onStart(Progress progress);

    public abstract void onProgress(Progress progress);

    public abstract void onError(Progress progress);

    /**
     * OkServer's listener also has onRemove, which it calls when a task is removed; this stub has
     * no such callback.
     */
    public abstract void onFinish(File file, Progress progress);
}
