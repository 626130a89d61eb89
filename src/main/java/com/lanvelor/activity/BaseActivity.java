/*
 * Base activity that adds voice search, download-progress dialogs with APK install, error dialogs
 * and a loading dialog to its subclasses. Pressing the search key starts the platform
 * SpeechRecognizer. Partial results are shown in a voice dialog, and Handler timers 3000 and 4000
 * decide when that text is sent as a search. Download state arrives as EventBus DownloadInfo
 * events. The resumed flag gates which dialogs appear, and pendingApkPath carries the finished
 * file to the install-permission check and the installer. StateEvent posts open a non-cancelable
 * error dialog whose dismissal finishes the activity.
 */
package com.lanvelor.activity;

import com.lanvelor.R;
import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import app.util.AplayerPrefs;
import app.util.AppConfig;
import app.util.DebugLog;
import app.util.DownloadManager;
import app.util.FileUtils;

import com.lanvelor.dialog.BaseDialog;
import com.lanvelor.dialog.DownloadDialog;
import com.lanvelor.dialog.DownloadDialog2;
import com.lanvelor.dialog.ErrorDialog;
import com.lanvelor.dialog.LoadingDialog2;
import com.lanvelor.dialog.MessageOnlyDialog;
import com.lanvelor.model.AppInfo;
import com.lanvelor.model.DownloadInfo;
import com.lanvelor.model.StateEvent;
import com.lanvelor.service.HomeWatcherReceiver;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseActivity extends AppCompatActivity {
    DebugLog logger = DebugLog.getInstance();
    /**
     * Set to this in onCreate. The speech callbacks and the handler compare its runtime class name
     * to pick where recognized text is sent.
     */
    protected AppCompatActivity activity;
    /**
     * Request code used for the audio permission request. onRequestPermissionsResult matches it to
     * chain the storage permission request.
     */
    public static final Integer RECORD_AUDIO_REQUEST_CODE = 10000;
    /**
     * Built lazily by showLoadingMessage and set back to null by dismissLoading, so the next show
     * builds a fresh dialog.
     */
    protected MessageOnlyDialog loadingDialog;

    //主页按键监听类
    private HomeWatcherReceiver homeWatcher = null;

    //语音识别器
    private SpeechRecognizer speechRecognizer;
    /**
     * Created on the first speech callback. Its text doubles as the latest partial result, which
     * the handler and onError read to decide what to search.
     */
    private LoadingDialog2 voiceDialog;
    /**
     * Created once in initSpeechRecognizer. Message 3000 commits the dialog text as a search.
     * Message 4000 shows the no-voice text and queues 3000 one second later.
     */
    private Handler handler;

    /**
     * Built lazily with dialog type 101 by the download event handler. onStop and onDestroy
     * dismiss it.
     */
    public DownloadDialog2 downloadDialog;
    /**
     * True between onResume and onPause. Download events only show or update the dialog while it
     * is true.
     */
    private boolean resumed;
    /**
     * Filled when a download finishes while resumed, or when a confirmed download dialog is
     * dismissed. Read by checkInstallPermissionAndInstall.
     */
    private String pendingApkPath;
    /**
     * Set by the input-method scan in initSpeechRecognizer. It only switches the Chinese language
     * tag between underscore and hyphen form.
     */
    private boolean googleSearchInstalled;// 根据google字段来判断是否安装google搜索引擎

    /**
     * Bridges recognizer callbacks to the voice dialog and the handler timers. Every path that
     * ends a session dismisses the dialog, either directly or through a timer.
     */
    private RecognitionListener recognitionListener = new RecognitionListener() {
        @Override
        public void onReadyForSpeech(Bundle params) {
            logger.info("onReadyForSpeech...");
            if (BaseActivity.this.voiceDialog == null) {
                BaseActivity.this.voiceDialog = new LoadingDialog2(activity);
                // This listener is attached only when the dialog is built here; a dialog first
                // built in onBeginningOfSpeech has none. It cancels recognition so that closing
                // the dialog stops listening.
                BaseActivity.this.voiceDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (BaseActivity.this.speechRecognizer != null) {
                            BaseActivity.this.speechRecognizer.cancel();
                        }
                    }
                });
            }
            BaseActivity.this.voiceDialog.show();
            // Resetting to the listening prompt matters because the prompt string is treated
            // everywhere as "nothing recognized yet".
            BaseActivity.this.voiceDialog.setText(BaseActivity.this.getString(R.string.listening));
        }

        @Override
        public void onBeginningOfSpeech() {
            logger.info("Listening...");
            if (BaseActivity.this.voiceDialog == null) {
                BaseActivity.this.voiceDialog = new LoadingDialog2(activity);
            }
            if (!BaseActivity.this.voiceDialog.isShowing()) {
                BaseActivity.this.voiceDialog.show();
            }
            BaseActivity.this.voiceDialog.setText(BaseActivity.this.getString(R.string.listening));
        }

        @Override
        public void onRmsChanged(float rmsdB) {
            // 当音量发生变化时，rmsdB会发生变化
            if (BaseActivity.this.voiceDialog != null) {
                if (rmsdB > 0) {
                    // Scales the level against 13 dB and clamps to 100. For example, 6.5 dB gives
                    // 6.5/13*100 = 50, and 20 dB gives 153, which is clamped to 100.
                    int progress = (int) ((rmsdB / 13) * 100);
                    int tmpProgress = (progress > 100) ? 100 : progress;
                    BaseActivity.this.voiceDialog.setProgress(tmpProgress);
                } else {
                    BaseActivity.this.voiceDialog.setProgress(0);
                }
            }
        }

        @Override
        public void onBufferReceived(byte[] buffer) {

        }

        @Override
        public void onEndOfSpeech() {
            if (BaseActivity.this.speechRecognizer != null) {
                // Clears pending 3000/4000 timers so they cannot close the dialog before
                // stopListening lets the final result arrive in onResults.
                BaseActivity.this.handler.removeCallbacksAndMessages(null);
                BaseActivity.this.speechRecognizer.stopListening();
            }
        }

        @Override
        public void onError(int error) {
            logger.info("onerror" + error);
            // The switch only logs; the handling below depends solely on whether the error is the
            // busy case.
            switch (error) {
                case SpeechRecognizer.ERROR_AUDIO:
                    logger.info("onerror音频发生错误");
                    break;
                case SpeechRecognizer.ERROR_CLIENT:
                    logger.info("onerror连接出错");
                    break;
                case SpeechRecognizer.ERROR_NETWORK:
                    logger.info("onerror网络错误或者没有权限");
                    break;
                case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
                    logger.info("onerror网络链接超时");
                    break;
                case SpeechRecognizer.ERROR_NO_MATCH:
                    logger.info("onerror没有匹配到合适的结果");
                    break;
                case SpeechRecognizer.ERROR_RECOGNIZER_BUSY:
                    logger.info("onerror已经启动,请稍后");
                    break;
                case SpeechRecognizer.ERROR_SERVER:
                    logger.info("onerror服务器出错");
                    break;
                case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
                    logger.info("onerror什么也没有听到");
                    break;
                case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
                    logger.info("onerror请赋予APP权限,另请（Android6.0以上）确认动态申请权限");
                    break;
            }
            //onerror8已经启动,请稍后
            BaseActivity.this.handler.removeCallbacksAndMessages(null);
            // A busy error leaves the running session and its dialog alone. Any other error
            // cancels recognition. Real partial text is still searched; otherwise 4000 shows the
            // no-voice text and closes the dialog a second later.
            if (error != SpeechRecognizer.ERROR_RECOGNIZER_BUSY) {
                if (BaseActivity.this.speechRecognizer != null) {
                    BaseActivity.this.speechRecognizer.cancel();
                }
                if (BaseActivity.this.voiceDialog != null) {
                    String text = BaseActivity.this.voiceDialog.getText();
                    if (!TextUtils.isEmpty(text) && !text.equals(BaseActivity.this.getString(R.string.listening)) && !text.equals(BaseActivity.this.getString(R.string.no_voice))) {
                        // Matching is by exact runtime class name, so subclasses of these two
                        // activities fall through to launching a new search activity.
                        String className = activity.getClass().getName();
                        if (className.equals(FullScreenPlayerActivity.class.getName())) {
                            ((FullScreenPlayerActivity) activity).searchInMenu(text);
                        } else if (className.equals(NewSearchActivity.class.getName())) {
                            ((NewSearchActivity) activity).startSearch(text);
                        } else {
                            Intent intent = new Intent();
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setClass(BaseActivity.this.activity, NewSearchActivity.class);
                            // NewSearchActivity receives the recognized text under this extra key.
                            intent.putExtra("voice_search_content", text);
                            BaseActivity.this.startActivity(intent);
                        }
                        BaseActivity.this.voiceDialog.dismiss();

                    } else {
                        BaseActivity.this.handler.sendEmptyMessage(4000);
                    }
                }
            }
        }

        @Override
        public void onResults(Bundle results) {
            // A null bundle is handled like silence: the no-voice text is shown, then the dialog
            // closes.
            if (results == null) {
                BaseActivity.this.handler.sendEmptyMessage(4000);
            } else {
                //取出list，也只有一个元素
                ArrayList<String> resultList = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
                // Takes the first entry, which matches EXTRA_MAX_RESULTS of 1 in dispatchKeyEvent.
                // An empty entry falls back below to the last partial text in the dialog.
                String text = resultList.get(0);
                String className = activity.getClass().getName();
                logger.info("className=" + className + ", text=" + text);
                // Removing the timers first stops a queued 3000 from running the same search a
                // second time after this one.
                BaseActivity.this.handler.removeCallbacksAndMessages(null);
                if (BaseActivity.this.voiceDialog != null) {
                    if (TextUtils.isEmpty(text)) {
                        text = BaseActivity.this.voiceDialog.getText();
                    }
                    BaseActivity.this.voiceDialog.dismiss();
                }
                // This routing runs even when no voice dialog exists, with whatever text was
                // returned.
                if (className.equals(FullScreenPlayerActivity.class.getName())) {
                    ((FullScreenPlayerActivity) activity).searchInMenu(text);
                } else if (className.equals(NewSearchActivity.class.getName())) {
                    ((NewSearchActivity) activity).startSearch(text);
                } else {
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setClass(BaseActivity.this.activity, NewSearchActivity.class);
                    intent.putExtra("voice_search_content", text);
                    BaseActivity.this.startActivity(intent);
                }
            }
        }

        @Override
        public void onPartialResults(Bundle partialResults) {
            if (partialResults == null) {
                return;
            }
            //取出list，也只有一个元素
            ArrayList<String> partialList = partialResults.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
            String text = partialList.get(0);
            String className = activity.getClass().getName();
            logger.info("onPartialResults className=" + className + ", text=" + text);
            if (BaseActivity.this.voiceDialog != null) {
                if (!TextUtils.isEmpty(text)) {
                    BaseActivity.this.voiceDialog.setText(text);
                    // Each non-empty partial restarts a 3-second timer, so the search fires once
                    // the speaker pauses. Partials at 0, 1 and 2 s make message 3000 run at 5 s.
                    BaseActivity.this.handler.removeMessages(3000);
                    BaseActivity.this.handler.sendEmptyMessageDelayed(3000, 3000);
                } else {
                    // An empty partial restarts the 4000 timer instead, so three seconds with no
                    // text shows the no-voice message.
                    BaseActivity.this.handler.removeMessages(4000);
                    BaseActivity.this.handler.sendEmptyMessageDelayed(4000, 3000);
                }
            }
        }

        @Override
        public void onEvent(int eventType, Bundle params) {
            logger.info("onEvent" + eventType);
        }

    };

    /**
     * Runtime permission requests exist only from API 23. Older releases rely on the manifest
     * grant, and no request is made there.
     */
    private void requestAudioPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.RECORD_AUDIO
                }, RECORD_AUDIO_REQUEST_CODE);
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        logger.info("keyCode=" + event.getKeyCode() + ", action=" + event.getAction());
        if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (BaseActivity.this.voiceDialog == null || !BaseActivity.this.voiceDialog.isShowing()) {
                AplayerPrefs mAplayerPrefs = new AplayerPrefs(activity);
                String language = mAplayerPrefs.getSpeechLanguage();
                // The stored value "zh" becomes "zh-CN"; other values pass through unchanged. The
                // branch below turns "zh-CN" into "zh_CN" when the input method was found, and
                // back to "zh-CN" when it was not.
                String languageTag = language.equals("zh") ? "zh-CN" : language;
                //根据google字段来判断是否安装google搜索引擎
                if (googleSearchInstalled) {
                    languageTag = languageTag.equals("zh-CN") ? "zh_CN" : languageTag;
                } else {
                    languageTag = languageTag.equals("zh_CN") ? "zh-CN" : languageTag;
                }
                logger.error("dispatchKeyEvent language=" + languageTag);
                Intent voiceIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                voiceIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                //手动设置语言language
                voiceIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, languageTag);
                //开启实时搜索，显示搜索词
                voiceIntent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
                //返回一条语音识别结果
                voiceIntent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
                // speechRecognizer is non-null from onCreate onward, because onCreate always calls
                // initSpeechRecognizer.
                BaseActivity.this.speechRecognizer.startListening(voiceIntent);
                return true;
            }
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH && event.getAction() == KeyEvent.ACTION_UP) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        logger.info("requestCode =" + requestCode);
        // 257 is the request code used when opening the unknown-sources settings. On return the
        // check runs again: it installs if granted and otherwise opens the settings once more.
        if (requestCode == 257) {
            checkInstallPermissionAndInstall();
        }
    }

    /**
     * Does nothing while no path is pending. From API 26 the app must be allowed to request
     * installs, so it either installs or sends the user to the settings screen. Below API 26 it
     * installs directly.
     */
    private void checkInstallPermissionAndInstall() {
        logger.info("checkVersionO path=" + pendingApkPath);
        if (!TextUtils.isEmpty(pendingApkPath)) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                boolean hasInstallPermission = getPackageManager().canRequestPackageInstalls();
                logger.info("hasInstallPermission=" + hasInstallPermission);
                if (hasInstallPermission) {
                    installApk(pendingApkPath);
                } else {
                    //此方法需要API>=26才能使用
                    Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:com.digi.catsambe"));
                    intent.putExtra("install_apk_path", pendingApkPath);
                    startActivityForResult(intent, 257);
                }
            } else {
                installApk(pendingApkPath);
            }
        }
    }

    /**
     * Opens the system installer for the file through ACTION_VIEW with the package-archive MIME
     * type. From API 24 a FileProvider content URI with a read grant replaces the file URI.
     */
    private void installApk(String apkPath) {
        if (TextUtils.isEmpty(apkPath)) {
            return;
        }
        File apkFile = new File(apkPath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri packageUri;
        // Android 7.0 版本使用 FileProvider
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
            // getUriForFile throws if no provider is registered for this authority or if the file
            // lies outside its configured paths.
            packageUri = FileProvider.getUriForFile(this,
                    "com.digi.catsambe.fileProvider", apkFile);
            logger.info("uriPath =" + packageUri.getPath());
        } else {
            packageUri = Uri.fromFile(apkFile);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setDataAndType(packageUri, "application/vnd.android.package-archive");
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registration happens here and is undone in onDestroy. Events posted before
        // super.onCreate completes can already reach this instance.
        EventBus.getDefault().register(this);
        registerHomeWatcher(BaseActivity.this);
        // Must be set before initSpeechRecognizer, which calls getSystemService on it.
        activity = BaseActivity.this;
        super.onCreate(savedInstanceState);

        initSpeechRecognizer();
    }

    /**
     * The null check builds the recognizer, listener binding and handler once per instance. The
     * enabled-input-method scan runs on every call.
     */
    private void initSpeechRecognizer() {
        if (speechRecognizer == null) {
            requestAudioPermission();
            speechRecognizer = SpeechRecognizer.createSpeechRecognizer(this);
            speechRecognizer.setRecognitionListener(recognitionListener);
            // The no-argument Handler binds to the calling thread's looper, which is the main
            // thread here because onCreate calls this.
            handler = new Handler() {
                public void handleMessage(android.os.Message msg) {
                    super.handleMessage(msg);
                    // Real text, meaning neither empty nor the listening prompt nor the no-voice
                    // text, is routed like a final result. The dialog is dismissed whether or not
                    // a search ran.
                    if (3000 == msg.what) {
                        if (BaseActivity.this.voiceDialog != null && BaseActivity.this.voiceDialog.isShowing()) {
                            String text = BaseActivity.this.voiceDialog.getText();
                            if (!TextUtils.isEmpty(text) && !text.equals(getString(R.string.listening)) && !text.equals(getString(R.string.no_voice))) {
                                String className = activity.getClass().getName();
                                if (className.equals(FullScreenPlayerActivity.class.getName())) {
                                    ((FullScreenPlayerActivity) activity).searchInMenu(text);
                                } else if (className.equals(NewSearchActivity.class.getName())) {
                                    ((NewSearchActivity) activity).startSearch(text);
                                } else {
                                    Intent intent = new Intent();
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.setClass(BaseActivity.this.activity, NewSearchActivity.class);
                                    intent.putExtra("voice_search_content", text);
                                    BaseActivity.this.startActivity(intent);
                                }
                                BaseActivity.this.voiceDialog.dismiss();
                            }
                            BaseActivity.this.voiceDialog.dismiss();
                        }
                    } else if (4000 == msg.what) {
                        // Swaps an empty or prompt text for the no-voice message. The 3000 queued
                        // a second later then sees that message and only closes the dialog.
                        if (BaseActivity.this.voiceDialog != null && (TextUtils.isEmpty(BaseActivity.this.voiceDialog.getText()) || BaseActivity.this.voiceDialog.getText().equals(BaseActivity.this.getString(R.string.listening)))) {
                            BaseActivity.this.voiceDialog.setText(getResources().getString(R.string.no_voice));
                        }
                        BaseActivity.this.handler.sendEmptyMessageDelayed(3000, 1000);
                    }
                }
            };
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService
                (Context.INPUT_METHOD_SERVICE);
        List<InputMethodInfo> list = imm.getEnabledInputMethodList();
        //遍历搜索是否有google语音输入法
        for (InputMethodInfo inputMethod : list) {
            // Only the first match matters; the flag is never reset to false here.
            if (inputMethod.getPackageName().equals("com.google.android.googlequicksearchbox")) {
                //有则标志位设置为true
                googleSearchInstalled = true;
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Teardown releases the dialogs, the receiver, the EventBus registration and the
        // recognizer.
        if (downloadDialog != null) {
            downloadDialog.dismiss();
        }
        unregisterReceiver(homeWatcher);
        EventBus.getDefault().unregister(this);
        dismissLoading();
        if (speechRecognizer != null) {
            speechRecognizer.destroy();
            // Clearing the handler stops delayed 3000/4000 messages from touching the dialog after
            // destroy.
            handler.removeCallbacksAndMessages(null);
        }
        if (voiceDialog != null) {
            voiceDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Runs on the main thread because of ThreadMode.MAIN. Status 0 closes the dialog. Status 1
     * verifies the file and prompts for install. Status 2 updates progress. Status 3 only shows
     * the dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownloadInfo downloadInfo) {
        logger.info("onEvent...downloadInfo DownloadStatus=" + downloadInfo.getDownloadStatus()
                + ", progress=" + downloadInfo.getProgress());
        logger.info("onEvent...downloadInfo pkgname=" + downloadInfo.getPkgName());
        if (downloadInfo.getDownloadStatus() == 0) {
            if (downloadDialog != null) {
                downloadDialog.dismiss();
            }
        } else if (downloadInfo.getDownloadStatus() == 1) {
            //下载完毕
            if (downloadDialog != null) {
                downloadDialog.dismiss();
            }
            // A missing path, a missing file or an empty file ends handling after the dialog is
            // closed, with no install prompt.
            if (TextUtils.isEmpty(downloadInfo.getFilePath())) {
                logger.info("onEvent...downloadInfo downloadInfo.getFilePath() isEmpty!");
                return;
            }
            File file = new File(downloadInfo.getFilePath());
            if (!file.exists() || file.length() == 0) {
                logger.info("onEvent...downloadInfo file.length() == 0!");
                return;
            }
            // The expected checksum comes from the file name. If the name yields none, or the
            // computed one is empty, the check is skipped.
            String md5 = FileUtils.extractMd5FromName(downloadInfo.getFilePath());
            if (!TextUtils.isEmpty(md5)) {
                String newMd5 = FileUtils.computeMd5(file);
                logger.info("md5=" + md5 + ", newMd5=" + newMd5);
                if (!TextUtils.isEmpty(newMd5) && !newMd5.equals(md5)) {
                    //文件损坏
                    FileUtils.deleteFileByPath(DownloadManager.getInstance().getDownloadDir(downloadInfo.getPkgName()));
                    AppInfo info = new AppInfo();
                    EventBus.getDefault().post(info);
                    return;
                }
            }
            if (downloadDialog == null) {
                downloadDialog = new DownloadDialog2(this, 101);
            }
            // While paused nothing is shown, and pendingApkPath is not set below, so a download
            // finishing in the background prompts no install.
            if (!downloadDialog.isShowing() && resumed) {
                downloadDialog.showInfo(downloadInfo);
            }
            if (resumed) {
                // the path onActivityResult installs after the unknown-sources setting
                pendingApkPath = downloadInfo.getFilePath();
                downloadDialog.onDownloadFinished();
            }
        } else if (downloadInfo.getDownloadStatus() == 2) {
            //下载中
            if (downloadDialog == null) {
                downloadDialog = new DownloadDialog2(this, 101);
            }
            if (!downloadDialog.isShowing() && resumed) {
                downloadDialog.showInfo(downloadInfo);
            }
            if (downloadDialog != null && resumed) {
                // Progress is scaled and truncated. For example, 0.375 gives (int) 37.5 = 37,
                // shown as "37%".
                downloadDialog.onProgress(((int) (downloadInfo.getProgress() * 100)) + "%");
            }
        } else if (downloadInfo.getDownloadStatus() == 3) {
            // Shows the dialog but sends no progress text.
            if (downloadDialog == null) {
                downloadDialog = new DownloadDialog2(this, 101);
            }
            if (!downloadDialog.isShowing() && resumed) {
                downloadDialog.showInfo(downloadInfo);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StateEvent stateEvent) {
        // Every event builds a new dialog of type 102. It cannot be cancelled by back or outside
        // touch, and DismissHandler finishes the activity once it closes.
        ErrorDialog errorDialog = new ErrorDialog(this, 102, stateEvent);
        errorDialog.setOnDismissListener(new DismissHandler());
        errorDialog.setCancelable(false);
        errorDialog.setCanceledOnTouchOutside(false);
        errorDialog.showError();
    }

    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public void showLoading() {
        showLoadingMessage("");
    }

    /**
     * If the dialog is already showing, the new message is ignored rather than replacing the old
     * one.
     */
    public void showLoadingMessage(String message) {
        if (loadingDialog == null) {
            loadingDialog = new MessageOnlyDialog(this);
            loadingDialog.setCanceledOnTouchOutside(true);
            loadingDialog.setCancelable(true);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.showMessage(message);
        }
    }

    private void registerHomeWatcher(Context context) {
        homeWatcher = new HomeWatcherReceiver();
        // Listens for the close-system-dialogs broadcast. The receiver is unregistered in
        // onDestroy.
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        context.registerReceiver(homeWatcher, filter);
    }

    @Override
    protected void onStop() {
        if (speechRecognizer != null) {
            // Cancels recognition so listening does not continue while the activity is hidden. The
            // download dialog is reshown by the next download event once resumed.
            speechRecognizer.cancel();
        }
        if (downloadDialog != null) {
            downloadDialog.dismiss();
        }
        super.onStop();
    }

    @Override
    protected void onResume() {
        MobclickAgent.onResume(this);
        super.onResume();
        // Set after super.onResume, so events delivered during the super call still see false.
        resumed = true;
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
        // Cleared here, so dialogs stay closed from this point until the next onResume.
        resumed = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Once the audio request is answered, with any outcome as long as results exist, the
        // permissions in AppConfig are requested with code 1 if external write is not granted. No
        // handling for code 1 exists in this class.
        if (requestCode == RECORD_AUDIO_REQUEST_CODE && grantResults.length > 0) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, AppConfig.permissions, 1);
            }
        }
    }

    /**
     * 处理成功与失败的Dialog的关闭
     */
    class DismissHandler implements DialogInterface.OnDismissListener {

        @Override
        public void onDismiss(DialogInterface dialog) {
            // In this class it is attached only to the error dialogs. Type 101 is treated as a
            // download dialog and installs the file when confirmed; type 102 closes the activity.
            if (dialog == null) {
                return;
            }
            BaseDialog baseDialog = (BaseDialog) dialog;
            if (baseDialog.getDialogType() == 101) {
                //下载成功的情况，提示立即安装
                DownloadDialog finishedDialog = (DownloadDialog) dialog;
                if (finishedDialog.isConfirmed()) {
                    DownloadInfo downloadInfo = finishedDialog.getDownloadInfo();
                    // Stores the path first, because the permission check and the later settings
                    // return both read pendingApkPath.
                    pendingApkPath = downloadInfo.getFilePath();
                    checkInstallPermissionAndInstall();
                }
            } else if (baseDialog.getDialogType() == 102) {
                finish();
            }
        }
    }
}
