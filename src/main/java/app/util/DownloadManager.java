/*
 * Downloads app packages through the OkGo download server, retrying each package on a list of
 * mirror hosts and reporting its state as DownloadInfo events on the default EventBus.
 * startDownload builds the target folder and mirror URL, may restore saved progress, then
 * registers a listener whose callbacks keep two shared maps in step. downloadingTasks, keyed by
 * package name, blocks a second start, and mirrorIndex remembers which mirror each package is on.
 * onError moves to the next mirror and calls startDownload again, so one package can pass through
 * the whole method several times before it finishes or gives up.
 */
package app.util;

import android.text.TextUtils;

import com.lanvelor.application.MyApplication;
import com.lanvelor.model.AppInfo;
import com.lanvelor.model.DownloadInfo;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;
import com.lzy.okserver.download.DownloadTask;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class DownloadManager {
    private static DownloadManager instance = null;
    private DebugLog logger = DebugLog.getInstance();
    private String tag = "DownLoadManage";
    /**
     * Hosts put into a package URL in array order; each package's position lives in mirrorIndex,
     * so the array length caps how many attempts a package gets.
     */
    private String[] mirrorHosts = {"files1.example", "files2.example", "files3.example", "203.0.113.40:9291"};
    /**
     * Packages whose listener has reached onStart and has not yet completed or given up;
     * startDownload returns early for any key present here.
     */
    private Map<String, DownloadInfo> downloadingTasks = new HashMap<>();
    /**
     * Current position in mirrorHosts per package: set to 0 on the first start, raised by onError,
     * and removed only after a completed onFinish.
     */
    private Map<String, Integer> mirrorIndex = new HashMap<>();

    private DownloadManager() {
    }

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * Builds <filesDir>/download/app/<pkgname>/, creating any missing folders, and returns its
     * absolute path with a trailing separator; for package com.example.demo the result ends in
     * /download/app/com.example.demo/, so callers can append a file name directly.
     */
    public String getDownloadDir(String pkgname) {
        String path = MyApplication.getInstance().getFilesDir() + "/download/app/" + pkgname + File.separator;
        File fileSaveDir = new File(path);

        if (!fileSaveDir.exists()) {
            boolean created = fileSaveDir.mkdirs();
            logger.debug("download create:" + created);
        }
        path = fileSaveDir.getAbsolutePath() + File.separator;
        return path;
    }

    /**
     * A null appInfo is ignored. The URL's last path segment becomes the file name inside the
     * package folder, so a URL ending in /demo.apk saves to <package folder>/demo.apk.
     */
    public void startDownload(final AppInfo appInfo) {
        if (appInfo == null) {
            return;
        }
        // Returning here keeps one live task per package; onError removes the key before it
        // recurses so that its retry passes this check.
        if (downloadingTasks.containsKey(appInfo.getPkgname())) {
            logger.debug("appInfo has in downLoading!!!!");
            return;
        }
        final String url = appInfo.getDownurl();
        final String fileName = url.substring(url.lastIndexOf("/") + 1);
        final String path = getDownloadDir(appInfo.getPkgname());
        final String filePath = path + fileName;
        logger.error("startDownLoad url=" + url);
        logger.error("startDownLoad filePath=" + filePath);
        boolean startService = true;
        // When FileUtils yields no md5 for the target path, the package folder is wiped and saved
        // progress is not restored, so the download begins from nothing.
        String fileMd5 = FileUtils.extractMd5FromName(filePath);

        if (TextUtils.isEmpty(fileMd5)) {
            logger.error("DownLoadManage 清空下载目录");
            FileUtils.deleteFileByPath(path);
            startService = false;
        }
        // Recreated because the cleanup above may have removed the folder that getDownloadDir
        // made.
        File fileSaveDir = new File(path);
        if (!fileSaveDir.exists()) {
            boolean created = fileSaveDir.mkdirs();
            logger.debug("DownLoadManage path create:" + created);
        }
        String[] urls = url.split("/");
        // A first attempt starts at mirror 0; on retries the value raised by onError is kept.
        if (mirrorIndex.get(appInfo.getPkgname()) == null) {
            mirrorIndex.put(appInfo.getPkgname(), 0);
        }
        // swap the host part of the url for the mirror currently tried for this package
        String new_url = url.replace(urls[2], mirrorHosts[mirrorIndex.get(appInfo.getPkgname())]);
        logger.error("new_url=" + new_url);
        // The folder is a setting on the shared OkDownload instance, so it has to point at this
        // package's folder right before the request is created.
        OkDownload.getInstance().setFolder(path);
        if (startService) {
            // Saved progress is looked up by the mirror URL, so progress saved under a different
            // mirror is not found here.
            Progress oldProgress = com.lzy.okgo.db.DownloadManager.getInstance().get(new_url);
            if (oldProgress != null) {
                logger.error("progress != null");
                File f = new File(oldProgress.filePath);
                // A record marked complete whose file is missing or empty is not restored, so the
                // task below downloads again instead of reporting a stale completion.
                if (oldProgress.fraction == 1.0f && (!f.exists() || f.length() == 0)) {
                    logger.error("判断下载完毕 但文件不存在");
                } else {
                    OkDownload.restore(oldProgress);
                }
            }
        }
        DownloadTask task = OkDownload.request(new_url, OkGo.get(new_url));
        task.save();
        // Every callback builds a fresh DownloadInfo from appInfo; status 3 is set on start, 2 on
        // progress, 1 on completion and 0 on final failure.
        task.register(new DownloadListener("DownloadListener") {
            @Override
            public void onStart(Progress progress) {
                logger.info(DownloadManager.this.tag + " onStart..." );
                DownloadInfo downloadInfo = new DownloadInfo();
                downloadInfo.setName(appInfo.getName());
                downloadInfo.setFilePath(filePath);
                downloadInfo.setPkgName(appInfo.getPkgname());
                downloadInfo.setDownloadStatus(3);
                downloadInfo.setVersioncode(appInfo.getVersioncode());
                downloadInfo.setUrl(appInfo.getDownurl());
                downloadInfo.setEssential(appInfo.getEssential());
                downloadInfo.setProgress(0f);
                // Only this callback adds the package to downloadingTasks, and this status 3 entry
                // is stored but not posted to the EventBus.
                downloadingTasks.put(appInfo.getPkgname(), downloadInfo);
            }

            @Override
            public void onFinish(File file, Progress progress) {
                logger.info(DownloadManager.this.tag + " onFinish..." + progress.toString());
                logger.info(DownloadManager.this.tag + " onSuccess..." );
                // Only a fraction of exactly 1.0 counts as done; then completion is posted with
                // progress 100 and both maps drop the package, so a later start begins at mirror 0
                // again.
                if (progress.fraction == 1.0f) {
                    DownloadInfo downloadInfo = new DownloadInfo();
                    downloadInfo.setName(appInfo.getName());
                    downloadInfo.setFilePath(filePath);
                    downloadInfo.setPkgName(appInfo.getPkgname());
                    downloadInfo.setDownloadStatus(1);
                    downloadInfo.setVersioncode(appInfo.getVersioncode());
                    downloadInfo.setUrl(appInfo.getDownurl());
                    downloadInfo.setEssential(appInfo.getEssential());
                    downloadInfo.setProgress(100f);
                    EventBus.getDefault().post(downloadInfo);
                    downloadingTasks.remove(appInfo.getPkgname());
                    mirrorIndex.remove(appInfo.getPkgname());
                }

            }

            @Override
            public void onProgress(Progress progress) {
                DownloadInfo downloadInfo = new DownloadInfo();
                downloadInfo.setName(appInfo.getName());
                downloadInfo.setFilePath(filePath);
                downloadInfo.setPkgName(appInfo.getPkgname());
                downloadInfo.setDownloadStatus(2);
                downloadInfo.setVersioncode(appInfo.getVersioncode());
                downloadInfo.setUrl(appInfo.getDownurl());
                downloadInfo.setEssential(appInfo.getEssential());
                // Progress here is a 0 to 1 ratio, for example 512 of 2048 bytes gives 0.25, while
                // completion events post 100.
                downloadInfo.setProgress(progress.currentSize * 1.0f / progress.totalSize);
                EventBus.getDefault().post(downloadInfo);
                logger.info(DownloadManager.this.tag + " onProgress..." + progress.currentSize * 1.0f / progress.totalSize);
            }

            @Override
            public void onError(Progress progress) {
                logger.info(DownloadManager.this.tag + " onError..." + progress.toString());
                if (mirrorIndex.get(appInfo.getPkgname()) == null) {
                    mirrorIndex.put(appInfo.getPkgname(), 0);
                }
                // retry with the next mirror until all have been tried
                if (mirrorIndex.get(appInfo.getPkgname()) < mirrorHosts.length - 1) {
                    mirrorIndex.put(appInfo.getPkgname(), mirrorIndex.get(appInfo.getPkgname()) + 1);
                    downloadingTasks.remove(appInfo.getPkgname());
                    startDownload(appInfo);
                } else {
                    // After the last mirror fails, a fraction of 1.0 is still reported as
                    // completed; anything less is reported as status 0 with progress 0.
                    if (progress.fraction == 1.0f) {
                        DownloadInfo downloadInfo = new DownloadInfo();
                        downloadInfo.setName(appInfo.getName());
                        downloadInfo.setFilePath(filePath);
                        downloadInfo.setPkgName(appInfo.getPkgname());
                        downloadInfo.setDownloadStatus(1);
                        downloadInfo.setVersioncode(appInfo.getVersioncode());
                        downloadInfo.setUrl(appInfo.getDownurl());
                        downloadInfo.setEssential(appInfo.getEssential());
                        downloadInfo.setProgress(100f);
                        EventBus.getDefault().post(downloadInfo);
                    } else {
                        DownloadInfo downloadInfo = new DownloadInfo();
                        downloadInfo.setName(appInfo.getName());
                        downloadInfo.setFilePath(filePath);
                        downloadInfo.setPkgName(appInfo.getPkgname());
                        downloadInfo.setDownloadStatus(0);
                        downloadInfo.setVersioncode(appInfo.getVersioncode());
                        downloadInfo.setUrl(appInfo.getDownurl());
                        downloadInfo.setEssential(appInfo.getEssential());
                        downloadInfo.setProgress(0f);
                        EventBus.getDefault().post(downloadInfo);
                    }
                    // mirrorIndex stays at the last index here, so a later startDownload for this
                    // package begins on the last mirror and its next error ends without another
                    // retry.
                    downloadingTasks.remove(appInfo.getPkgname());
                }
            }
        });
        task.start();
    }
}
