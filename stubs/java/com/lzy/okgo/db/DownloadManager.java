// Stand-in for OkGo 3.0 db.DownloadManager (com.lzy.okgo.db.DownloadManager): the saved Progress of each download, by tag.
package com.lzy.okgo.db;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.LinkedHashMap;

/**
 * Keeps each download's {@link Progress} by tag, saved to a file in the app's files dir so a
 * download can be restored after a restart. A download that was running when the app stopped is
 * read back as not started.
 */
public class DownloadManager {
    private static DownloadManager instance;
    private final File file;
    private LinkedHashMap<String, Progress> progresses = new LinkedHashMap<>();

    private DownloadManager() {
        file = new File(OkGo.getInstance().getContext().getFilesDir(), "okgo_download");
        if (file.exists()) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                progresses = (LinkedHashMap<String, Progress>) in.readObject();
            } catch (Exception e) {
                e.printStackTrace();
            }
            for (Progress progress : progresses.values()) {
                if (progress.status == Progress.LOADING) progress.status = Progress.NONE;
            }
        }
    }

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    /** The saved progress of the download with this tag, or null. */
    public synchronized Progress get(String tag) {
        return progresses.get(tag);
    }

    /** Saves the progress under its tag. */
    public synchronized void replace(Progress progress) {
        progresses.put(progress.tag, progress);
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(progresses);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
