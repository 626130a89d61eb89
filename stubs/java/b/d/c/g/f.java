// Stand-in for OkGo 3.0 db.DownloadManager (com.lzy.okgo.db.DownloadManager): the saved Progress of each download, by tag.
package b.d.c.g;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.LinkedHashMap;

/**
 * Keeps each download's {@link b.d.c.j.c_2} by tag, saved to a file in the app's files dir so a
 * download can be restored after a restart. A download that was running when the app stopped is
 * read back as not started.
 */
public class f {
    private static f instance;
    private final File file;
    private LinkedHashMap<String, b.d.c.j.c_2> progresses = new LinkedHashMap<>();

    private f() {
        file = new File(b.d.c.a_2.j().getContext().getFilesDir(), "okgo_download");
        if (file.exists()) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                progresses = (LinkedHashMap<String, b.d.c.j.c_2>) in.readObject();
            } catch (Exception e) {
                e.printStackTrace();
            }
            for (b.d.c.j.c_2 progress : progresses.values()) {
                if (progress.status == b.d.c.j.c_2.LOADING) progress.status = b.d.c.j.c_2.NONE;
            }
        }
    }

    /** getInstance */
    public static synchronized f p() {
        if (instance == null) {
            instance = new f();
        }
        return instance;
    }

    /** get: the saved progress of the download with this tag, or null. */
    public synchronized b.d.c.j.c_2 m(String tag) {
        return progresses.get(tag);
    }

    /** Saves the progress under its tag. */
    public synchronized void replace(b.d.c.j.c_2 progress) {
        progresses.put(progress.tag, progress);
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(progresses);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
