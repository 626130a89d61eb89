// Stand-in for OkServer 2.0 OkDownload (com.lzy.okserver.OkDownload): the download folder and the tasks by tag.
package com.lzy.okserver;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.base.Request;
import com.lzy.okserver.download.DownloadTask;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One task per tag; a task downloads into the folder set when it was made. Three downloads run at
 * a time.
 */
public class OkDownload {
    private static OkDownload instance;
    private final Map<String, DownloadTask> taskMap = new ConcurrentHashMap<>();
    private final ExecutorService threadPool = Executors.newFixedThreadPool(3);
    /**
     * Null until setFolder in this stub, unlike OkDownload, which starts with a download folder on
     * external storage.
     */
    private String folder;

    public static synchronized OkDownload getInstance() {
        if (instance == null) {
            instance = new OkDownload();
        }
        return instance;
    }

    public OkDownload setFolder(String folder) {
        this.folder = folder;
        return this;
    }

    /** The task of a saved progress, made from it if there is none with its tag. */
    public static DownloadTask restore(Progress progress) {
        return getInstance().taskMap.computeIfAbsent(progress.tag, tag -> new DownloadTask(progress, OkGo.<File>get(progress.url)));
    }

    /** The task with this tag, or a new one that downloads the request into the folder. */
    public static DownloadTask request(String tag, Request<File, ? extends Request> request) {
        return getInstance().taskMap.computeIfAbsent(tag, t -> {
            Progress progress = new Progress();
            progress.tag = tag;
            progress.url = request.getUrl();
            progress.folder = getInstance().folder;
            return new DownloadTask(progress, request);
        });
    }

    public ExecutorService getThreadPool() {
        return threadPool;
    }
}
