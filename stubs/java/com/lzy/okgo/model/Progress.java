// Stand-in for OkGo 3.0 Progress (com.lzy.okgo.model.Progress): the state of one download.
package com.lzy.okgo.model;

import java.io.Serializable;

/**
 * One download, kept by tag: where it goes, how far it is and its status.
 */
public class Progress implements Serializable {
    /**
     * OkGo also has WAITING (1) and PAUSE (3), which this stub lacks.
     */
    public static final int NONE = 0;
    public static final int LOADING = 2;
    public static final int ERROR = 4;
    public static final int FINISH = 5;

    public String tag;
    public String url;
    public String folder;
    public String filePath;
    public float fraction;
    public long totalSize = -1;
    public long currentSize;
    public int status = NONE;

    @Override
    public String toString() {
        return "Progress{fraction=" + fraction + ", totalSize=" + totalSize + ", currentSize=" + currentSize
                + ", status=" + status + ", filePath=" + filePath + ", url=" + url + "}";
    }
}
