/*
 * Mutable holder for one download's state that is posted on EventBus. The downloader fills it
 * through the setters, and receivers read back the file path, package name, status, version code
 * and progress. The status values follow the codes in the class comment.
 */
package com.lanvelor.model;

/**
 * Progress of a download, posted on EventBus. downloadStatus: 0 failed, 1 finished, 2 progress, 3 started.
 */
public class DownloadInfo {
    private String name;
    private String filePath;
    private String pkgName;
    private String url;
    private int downloadStatus;
    private int versioncode;
    private int essential;
    private float progress;

    public String getFilePath() {
        return filePath;
    }

    public String getPkgName() {
        return pkgName;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public int getVersioncode() {
        return versioncode;
    }

    public float getProgress() {
        return progress;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Accepts any int; only the codes 0 to 3 listed in the class comment have a meaning given
     * here.
     */
    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public void setVersioncode(int versioncode) {
        this.versioncode = versioncode;
    }

    public void setEssential(int essential) {
        this.essential = essential;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }
}
