// Stand-in for OkServer 2.0 DownloadTask (com.lzy.okserver.download.DownloadTask): downloads a URL into its folder on OkHttp 3.
package b.d.d.c;

import android.os.Handler;
import android.os.Looper;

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
public class b_2 implements Runnable {
    private final b.d.c.j.c_2 progress;
    private final b.d.c.k.c.d<File, ?> request;
    private final Map<Object, a_2> listeners = new ConcurrentHashMap<>();

    public b_2(b.d.c.j.c_2 progress, b.d.c.k.c.d<File, ?> request) {
        this.progress = progress;
        this.request = request;
    }

    /** save */
    public b_2 j() {
        b.d.c.g.f.p().replace(progress);
        return this;
    }

    /** register */
    public b_2 i(a_2 listener) {
        listeners.put(listener.tag, listener);
        return this;
    }

    /** start: a finished task reports its file again; one not running starts downloading. */
    public void k() {
        if (progress.status == b.d.c.j.c_2.FINISH) {
            File file = progress.filePath == null ? null : new File(progress.filePath);
            if (file != null && file.exists() && file.length() == progress.totalSize) {
                postFinish(file);
            } else {
                postError();
            }
        } else if (progress.status != b.d.c.j.c_2.LOADING) {
            progress.status = b.d.c.j.c_2.LOADING;
            post(listener -> listener.a(progress));
            b.d.d.a_2.b().getThreadPool().execute(this);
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
        try (Response raw = request.s("Range", "bytes=" + start + "-").getRawCall().execute()) {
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
                file = new File(progress.folder, segments.get(segments.size() - 1));
                progress.filePath = file.getAbsolutePath();
            }
            progress.currentSize = start;
            b.d.c.g.f.p().replace(progress);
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
                        post(listener -> listener.d(progress));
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
        progress.status = b.d.c.j.c_2.FINISH;
        b.d.c.g.f.p().replace(progress);
        post(listener -> {
            listener.d(progress);
            listener.b(file, progress);
        });
    }

    private void postError() {
        progress.status = b.d.c.j.c_2.ERROR;
        b.d.c.g.f.p().replace(progress);
        post(listener -> {
            listener.d(progress);
            listener.c(progress);
        });
    }

    private void post(final Consumer<a_2> event) {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (a_2 listener : listeners.values()) {
                event.accept(listener);
            }
        });
    }
}
