// Stand-in for OkServer 2.0 OkDownload (com.lzy.okserver.OkDownload): the download folder and the tasks by tag.
package b.d.d;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One task per tag; a task downloads into the folder set when it was made. Three downloads run at
 * a time.
 */
public class a_2 {
    private static a_2 instance;
    private final Map<String, b.d.d.c.b_2> taskMap = new ConcurrentHashMap<>();
    private final ExecutorService threadPool = Executors.newFixedThreadPool(3);
    private String folder;

    /** getInstance */
    public static synchronized a_2 b() {
        if (instance == null) {
            instance = new a_2();
        }
        return instance;
    }

    /** setFolder */
    public a_2 h(String folder) {
        this.folder = folder;
        return this;
    }

    /** restore: the task of a saved progress, made from it if there is none with its tag. */
    public static b.d.d.c.b_2 g(b.d.c.j.c_2 progress) {
        return b().taskMap.computeIfAbsent(progress.tag, tag -> new b.d.d.c.b_2(progress, b.d.c.a_2.<File>c(progress.url)));
    }

    /** request: the task with this tag, or a new one that downloads the request into the folder. */
    public static b.d.d.c.b_2 f(String tag, b.d.c.k.c.d<File, ? extends b.d.c.k.c.d> request) {
        return b().taskMap.computeIfAbsent(tag, t -> {
            b.d.c.j.c_2 progress = new b.d.c.j.c_2();
            progress.tag = tag;
            progress.url = request.getUrl();
            progress.folder = b().folder;
            return new b.d.d.c.b_2(progress, request);
        });
    }

    public ExecutorService getThreadPool() {
        return threadPool;
    }
}
