// Stand-in for OkServer 2.0 DownloadListener (com.lzy.okserver.download.DownloadListener).
package b.d.d.c;

import java.io.File;

/**
 * Hears one download task on the main thread; a task keeps one listener per tag.
 */
public abstract class a_2 {
    public final Object tag;

    public a_2(Object tag) {
        this.tag = tag;
    }

    /** onStart */
    public abstract void a(b.d.c.j.c_2 progress);

    /** onProgress */
    public abstract void d(b.d.c.j.c_2 progress);

    /** onError */
    public abstract void c(b.d.c.j.c_2 progress);

    /** onFinish */
    public abstract void b(File file, b.d.c.j.c_2 progress);
}
