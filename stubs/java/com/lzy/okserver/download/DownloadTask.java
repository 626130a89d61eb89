// Stand-in for OkServer 2.0 DownloadTask (com.lzy.okserver.download.DownloadTask): downloads a URL into its folder on OkHttp 3.
package com.lzy.okserver.download;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.base.Request;
import com.lzy.okserver.OkDownload;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * One download. It goes on from the size already saved (with a Range request), names the file
 * after the last part of the URL, and tells its listeners on the main thread: onStart, onProgress
 * as bytes arrive, then onFinish or onError (each after a last onProgress).
 */
public class DownloadTask implements Runnable {
    private final Progress progress;
    private final Request<File, ?> request;
    private final Map<Object, DownloadListener> listeners = new ConcurrentHashMap<>();

    public DownloadTask(Progress progress, Request<File, ?> request) {
        this.progress = progress;
        this.request = request;
    }

    public DownloadTask save() {
        DownloadManager.getInstance().replace(progress);
        return this;
    }

    public DownloadTask register(DownloadListener listener) {
        listeners.put(listener.tag, listener);
        return this;
    }

    /** A finished task reports its file again; one not running starts downloading. */
    public void start() {
        if (progress.status == Progress.FINISH) {
            File file = progress.filePath == null ? null : new File(progress.filePath);
            if (file != null && file.exists() && file.length() == progress.totalSize) {
                postFinish(file);
            } else {
                postError();
            }
        } else if (progress.status != Progress.LOADING) {
            progress.status = Progress.LOADING;
            post(listener -> listener.onStart(progress));
            OkDownload.getInstance().getThreadPool().execute(this);
        }
    }

    @Override
    public void run() {
        long start = progress.currentSize;
        File file = progress.filePath == null ? null : new File(progress.filePath);
        if (start > 0 && (file == null || !file.exists())) {
            postError();
            return;
        }
        try (Response raw = request.headers("Range", "bytes=" + start + "-").getRawCall().execute()) {
            if (raw.code() == 404 || raw.code() >= 500) {
                throw new IOException("HTTP " + raw.code() + " " + raw.message());
            }
            if (raw.code() != 206) {
                // the server sent the whole file
                start = 0;
            }
            ResponseBody body = raw.body();
            if (start == 0) {
                progress.totalSize = body.contentLength();
            }
            if (file == null) {
                List<String> segments = raw.request().url().pathSegments();
                new File(progress.folder).mkdirs();
                // This stub names the file only after the last segment of the URL path; OkServer
                // first looks for a name in the response's Content-Disposition header.
                file = new File(progress.folder, segments.get(segments.size() - 1));
                progress.filePath = file.getAbsolutePath();
            }
            progress.currentSize = start;
            DownloadManager.getInstance().replace(progress);
            try (RandomAccessFile out = new RandomAccessFile(file, "rw"); InputStream in = body.byteStream()) {
                out.setLength(start);
                out.seek(start);
                byte[] buffer = new byte[8192];
                long lastPost = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    progress.currentSize += n;
                    progress.fraction = progress.totalSize > 0 ? progress.currentSize * 1.0f / progress.totalSize : 0;
                    if (System.currentTimeMillis() - lastPost >= 300) {
                        lastPost = System.currentTimeMillis();
                        post(listener -> listener.onProgress(progress));
                    }
                }
            }
            if (file.length() != progress.totalSize) {
                throw new IOException("incomplete: " + file);
            }
            postFinish(file);
        } catch (Exception e) {
            e.printStackTrace();
            postError();
        }
    }

    private void postFinish(final File file) {
        progress.fraction = 1.0f;
        progress.status = Progress.FINISH;
        DownloadManager.getInstance().replace(progress);
        post(listener -> {
            listener.onProgress(progress);
            listener.onFinish(file, progress);
        });
    }

    private void postError() {
        progress.status = Progress.ERROR;
        DownloadManager.getInstance().replace(progress);
        post(listener -> {
            listener.onProgress(progress);
            listener.onError(progress);
        });
    }

    private void post(final Consumer<DownloadListener> event) {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (DownloadListener listener : listeners.values()) {
                event.accept(listener);
            }
        });
    }
}
