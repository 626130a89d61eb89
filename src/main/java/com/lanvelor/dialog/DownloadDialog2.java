/*
 * Non-cancelable upgrade dialog driven by the caller in order. showInfo stores the DownloadInfo,
 * shows the current and target version and opens the dialog. onProgress updates the rate text, and
 * onDownloadFinished reads the file path from the stored info and starts installation two seconds
 * later. On Android O and later, installing first needs the unknown-sources permission; without it
 * the system settings page is opened through the activity. Pressing back opens an ExitDialog that
 * can end the whole process.
 */
package com.lanvelor.dialog;

import com.lanvelor.R;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import app.util.DebugLog;
import app.util.DeviceInfo;
import app.util.LivePlayer;

import com.lanvelor.application.MyApplication;
import com.lanvelor.model.DownloadInfo;
import com.lanvelor.model.FinishEvent;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class DownloadDialog2 extends BaseDialog {

    private TextView infoView;
    private TextView progressView;
    /**
     * Set true only in onDownloadFinished and never reset.
     */
    private boolean downloaded;
    private DownloadInfo info;
    private String apkPath;

    private Activity activity;
    public DownloadDialog2(Activity activity, int dialogType) {
        super(activity, R.style.MyDialog, dialogType);
        this.activity = activity;

        setContentView(R.layout.layout_upgrade);

        // Back and outside touches cannot close this dialog; back is handled by the onBackPressed
        // override below.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        infoView = findViewById(R.id.progress_info);
        progressView = findViewById(R.id.progress_rate);
    }

    private void installApk() {
        DebugLog.getInstance().info("checkVersionO path=" + apkPath);
        // An empty path, for example before any download has finished, makes this a no-op.
        if (!TextUtils.isEmpty(apkPath)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From Android 8 an app may launch package installs only if the user granted it,
                // and canRequestPackageInstalls reports that grant.
                boolean hasInstallPermission = getContext().getPackageManager()
                        .canRequestPackageInstalls();
                DebugLog.getInstance().info("hasInstallPermission=" + hasInstallPermission);
                if (hasInstallPermission) {
                    openApk(apkPath);
                } else {
                    // Sends the user to the settings screen. The activity receives the result
                    // under the request code given here, and this dialog does not retry the
                    // install itself.
                    Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                            Uri.parse("package:" + "com.digi.catsambe"));
                    intent.putExtra("install_apk_path", apkPath);
                    activity.startActivityForResult(intent, 0x101);
                }
            } else {
                openApk(apkPath);
            }
        }
    }

    private void openApk(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }

        File file = new File(path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri data;
        // From Android N, file URIs may not be handed to other apps, so a FileProvider content URI
        // with a read grant is used instead. The authority must match a provider declared in the
        // manifest.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
            data = FileProvider.getUriForFile(getContext(), "com.digi.catsambe.fileProvider",
                    file);
            DebugLog.getInstance().info("uriPath =" + data.getPath());
        } else {
            data = Uri.fromFile(file);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The package-archive MIME type routes the view intent to the system package installer.
        intent.setDataAndType(data, "application/vnd.android.package-archive");
        getContext().startActivity(intent);
    }

    public void onDownloadFinished() {
        downloaded = true;
        // Always shows 100%, whatever the last onProgress value was.
        progressView.setText(getContext().getString(R.string.download_progress) + "100%");
        // Requires showInfo to have run first; otherwise info is null here.
        apkPath = info.getFilePath();

        // Posted on the view's queue, so installApk runs on the UI thread 2000 ms after the 100%
        // text appears.
        infoView.postDelayed(new Runnable() {
            @Override
            public void run() {
                installApk();
            }
        }, 2000);

    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void onProgress(String progress) {
        // The progress string is appended as given, so the caller supplies the format, such as
        // "45%".
        progressView.setText(getContext().getString(R.string.download_progress) + progress);
    }

    public void showInfo(DownloadInfo info) {
        this.info = info;
        StringBuffer msg = new StringBuffer();
        // Builds two lines, for example "<current label> 12" and "<upgraded label> 13", from the
        // device's version code and the one in info.
        msg.append(activity.getResources().getString(R.string.current_version)).append(" ").append(DeviceInfo.getVersionCode())
                .append("\n").append(activity.getResources().getString(R.string.upgraded_version)).append(" ").append(info.getVersioncode());
        infoView.setText(msg.toString());
        show();
    }

    @Override
    public void onBackPressed() {
        ExitDialog exitDialog = new ExitDialog(activity);
        exitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // On confirmation, the player is released, the user is logged out and a
                // FinishEvent is posted before the process is killed. On cancel, this dialog stays
                // up.
                if (exitDialog.isConfirmed()) {
                    LivePlayer.getInstance().release();
                    MyApplication.getInstance().getVideoApi().logout();
                    EventBus.getDefault().post(new FinishEvent());
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                }
            }
        });
        exitDialog.show();
    }

}
