/*
 * Drives a TV screen that obtains an account for this device, shows it, and offers QR codes and an
 * update check for downloads. When the fragment is first both created and visible, checkDeviceAuth
 * posts the Ethernet MAC to an upgrade host. A returned name and password become the app-wide user
 * and are shown, and two app-list requests follow, each turning one matching download URL into a
 * QR code that carries the user's encrypted credentials. A button runs checkAppVersion, which
 * either reports the app is current or starts a download. Every request moves through
 * AppConfig.upgradeHosts after a failure and calls its own method again from the callback.
 */
package app.tv;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.util.AppConfig;
import app.util.DeviceInfo;
import app.util.DownloadManager;
import app.util.FileUtils;
import app.util.RequestSigner;

import com.lanvelor.application.MyApplication;
import com.lanvelor.model.AppInfo;
import com.lanvelor.model.UserInfo;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.common.util.CryptUtil;
import com.digi.catsambe.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class AppDownloadFragment extends BaseLazyFragment implements View.OnClickListener {
    /**
     * Index into AppConfig.upgradeHosts for checkDeviceAuth; it is advanced on failure and wrapped
     * back to 0 at the start of the next call once it reaches the array length.
     */
    private int authRetryIndex;
    private TextView usernameView;
    private TextView versionView;
    private TextView vdaysView;
    private ImageView qrCodeView;
    private ImageView liveQrCodeView;
    private TextView accountNameView;
    private TextView accountPwdView;
    /**
     * Hosts that have already failed the version check; its size is the index of the next host to
     * try, and it is cleared after any final outcome so the next check starts at the first host.
     */
    private final Set<String> appVersionRetries = new HashSet();
    /**
     * Failed hosts for both registration requests together, so a failure in one moves the other's
     * next host forward too, and a success in either clears progress for both.
     */
    private Set<String> registerRetries = new HashSet();
    /**
     * Set before the device check is sent so that later visibility changes do not send it again
     * for this instance.
     */
    public boolean dataLoaded = false;
    /**
     * Lets loadData ignore visibility hints that arrive before onCreateView has bound the views.
     */
    private boolean viewCreated = false;

    /**
     * Must run after rootView is inflated, since every lookup here goes through it.
     */
    private void initViews() {
        this.usernameView = this.rootView.findViewById(R.id.username);
        this.versionView = this.rootView.findViewById(R.id.version);
        this.vdaysView = this.rootView.findViewById(R.id.vdays);
        this.accountNameView = this.rootView.findViewById(R.id.account_name);
        this.accountPwdView = this.rootView.findViewById(R.id.account_pwd);
        this.qrCodeView = this.rootView.findViewById(R.id.qr_code);
        this.liveQrCodeView = this.rootView.findViewById(R.id.live_qr_code);
        this.rootView.findViewById(R.id.check_app_version).setOnClickListener(this);
        this.rootView.findViewById(R.id.check_device).setOnClickListener(this);
        this.rootView.findViewById(R.id.check_in).setOnClickListener(this);
        this.versionView.setText("20260522cs104");
        UserInfo userInfo = MyApplication.getInstance().getUserInfo();
        // Before the device check has stored a user this is null, and the name and days views keep
        // their layout text.
        if (userInfo != null) {
            this.usernameView.setText(userInfo.getUsername());
            this.vdaysView.setText(userInfo.getVdays() + getContext().getString(R.string.text_day));
        }
    }

    /**
     * Uses only the first entry with the mo package name and a non-empty download URL; entries
     * with an empty URL are passed over, and an empty or null list leaves the QR view unchanged.
     */
    private void handleMoDownload(List<AppInfo> list) {
        if (list != null && !list.isEmpty()) {
            Iterator<AppInfo> it = list.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                AppInfo appInfo = it.next();
                if (appInfo.getPkgname().equals("com.fun.tv.go.north.mo") && !TextUtils.isEmpty(appInfo.getDownurl())) {
                    this.log.info("download=" + appInfo.getDownurl());
                    Bitmap qrCode = createQrCode(appInfo.getDownurl());
                    if (qrCode != null) {
                        showQrCode(qrCode);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Same scan as handleMoDownload, but matches the live package name and fills the second QR
     * view.
     */
    private void handleLiveDownload(List<AppInfo> list) {
        if (list != null && !list.isEmpty()) {
            Iterator<AppInfo> it = list.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                AppInfo appInfo = it.next();
                if (appInfo.getPkgname().equals("com.fun.tv.go.north.mo.live") && !TextUtils.isEmpty(appInfo.getDownurl())) {
                    this.log.info("download=" + appInfo.getDownurl());
                    Bitmap qrCode = createQrCode(appInfo.getDownurl());
                    if (qrCode != null) {
                        showLiveQrCode(qrCode);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Uses the module_ui_toast layout, centred on screen, instead of the default toast look.
     */
    private void showToast(String message) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.module_ui_toast, null);
        ((TextView) view.findViewById(R.id.tv_title)).setText(message);
        Toast toast = new Toast(getContext());
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
    }

    // Queries the app list for this app, moving on to the next host after each failure.
    private void checkAppVersion() {
        HashMap params = new HashMap();
        String signedParams = RequestSigner.getInstance().buildSignedParams(params);
        // The host is chosen by how many hosts have failed so far: with three hosts, the first
        // call uses index 0, and after one failure the set holds one entry, so the retry uses
        // index 1.
        String host = AppConfig.upgradeHosts[this.appVersionRetries.size()];
        String encodedParams = null;
        try {
            // UTF-8 is always supported by the platform, so the catch is not expected to run.
            encodedParams = URLEncoder.encode(new CryptUtil().ifc_encrypt(signedParams), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Fills AppConfig.appListUrl's placeholders in this order: host, encrypted signed params,
        // device id, package name, version code, channel.
        String format = String.format(Locale.US, AppConfig.appListUrl, host, encodedParams, DeviceInfo.getDeviceId(), DeviceInfo.getPackageName(), DeviceInfo.getVersionCode(), DeviceInfo.getChannel());
        this.log.info("getAppVersion--->url=" + format);
        PostRequest<String> request = OkGo.post(format);
        // Tags the request with this fragment so OkGo can find and cancel it by that tag.
        request.tag(this);
        // OkGo repeats the request on the same host up to two more times before onError is called
        // and the next host is tried.
        request.retryCount(2);
        request.execute(new StringCallback() {
            @Override
            public void onError(Response<String> httpResponse) {
                super.onError(httpResponse);
                AppDownloadFragment.this.log.info("updateApp, strMsg=" + httpResponse.body());
                // Records the current host as failed; the index is read before the add, so it
                // matches the host used by the call that failed.
                AppDownloadFragment.this.appVersionRetries.add(AppConfig.upgradeHosts[AppDownloadFragment.this.appVersionRetries.size()]);
                // Once every host has failed, the set is reset and no further request is made
                // until the button is pressed again.
                if (!(AppDownloadFragment.this.appVersionRetries.size() < AppConfig.upgradeHosts.length)) {
                    AppDownloadFragment.this.appVersionRetries.clear();
                } else {
                    AppDownloadFragment.this.checkAppVersion();
                }
            }

            @Override
            public void onSuccess(Response<String> httpResponse) {
                // A null view means initViews has not run, so the response is dropped without
                // touching the retry set.
                if (AppDownloadFragment.this.usernameView == null) {
                    return;
                }
                AppDownloadFragment.this.log.info("response:" + httpResponse.body());
                try {
                    JSONObject jSONObject = new JSONObject(httpResponse.body());
                    int code = jSONObject.getInt("code");
                    AppDownloadFragment.this.log.info("response errorCode=" + code);
                    // A non-zero code from a host is taken as a final answer, not a host failure,
                    // so no other host is tried.
                    if (code != 0) {
                        AppDownloadFragment.this.appVersionRetries.clear();
                        return;
                    }
                    String content = new CryptUtil().ifc_decrypt(jSONObject.getString("content"));
                    if (TextUtils.isEmpty(content)) {
                        AppDownloadFragment.this.appVersionRetries.clear();
                        return;
                    }
                    List<AppInfo> list = new Gson().fromJson(content, new TypeToken<List<AppInfo>>() {
                    }.getType());
                    if (list != null && list.size() > 0) {
                        Iterator<AppInfo> it = list.iterator();
                        while (true) {
                            if (!it.hasNext()) {
                                break;
                            }
                            AppInfo appInfo = it.next();
                            // Only the entry for this app's own package is used; the loop stops at
                            // the first match.
                            if (appInfo.getPkgname().equals("com.digi.catsambe")) {
                                AppDownloadFragment.this.installOrUpdate(appInfo);
                                break;
                            }
                        }
                    } else {
                        // An empty list is taken to mean there is nothing newer to install.
                        AppDownloadFragment.this.showToast(AppDownloadFragment.this.getContext().getResources().getString(R.string.local_new_version));
                    }
                    AppDownloadFragment.this.appVersionRetries.clear();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A body that is not valid JSON counts as a failed host, with the same
                    // rotation as in onError.
                    AppDownloadFragment.this.appVersionRetries.add(AppConfig.upgradeHosts[AppDownloadFragment.this.appVersionRetries.size()]);
                    if (!(AppDownloadFragment.this.appVersionRetries.size() < AppConfig.upgradeHosts.length)) {
                        AppDownloadFragment.this.appVersionRetries.clear();
                    } else {
                        AppDownloadFragment.this.checkAppVersion();
                    }
                }
            }
        });
    }

    private void installOrUpdate(AppInfo appInfo) {
        // Compares the installed version code with the server's: installed 104 against 105 starts
        // a download, while 105 against 105 deletes that package's download folder and reports the
        // app as current.
        if (Integer.parseInt(DeviceInfo.getVersionCode()) >= appInfo.getVersioncode()) {
            FileUtils.deleteFileByPath(DownloadManager.getInstance().getDownloadDir(appInfo.getPkgname()));
            showToast(getContext().getResources().getString(R.string.local_new_version));
            return;
        }
        Toast.makeText(getContext(), getContext().getResources().getString(R.string.app_name) + " " + getContext().getResources().getString(R.string.have_download_start), Toast.LENGTH_LONG).show();
        DownloadManager.getInstance().startDownload(appInfo);
    }

    // Builds a QR code of the download URL, carrying the encrypted credentials of the logged-in user.
    private Bitmap createQrCode(String url) {
        // With a user, the link becomes the URL plus "?userId=<encrypted name>&token=<encrypted
        // password>&timestamp=<current millis>"; without one, the plain URL is encoded.
        StringBuilder sb = new StringBuilder(url);
        if (MyApplication.getInstance().getUserInfo() != null) {
            UserInfo userInfo = MyApplication.getInstance().getUserInfo();
            long currentTimeMillis = System.currentTimeMillis();
            CryptUtil cryptUtil = new CryptUtil();
            sb.append("?userId=");
            sb.append(cryptUtil.ifc_encrypt(userInfo.getUsername()));
            sb.append("&token=");
            sb.append(cryptUtil.ifc_encrypt(userInfo.getPwd()));
            sb.append("&timestamp=");
            sb.append(currentTimeMillis);
        }
        this.log.info("qrCodeContent=" + url);
        // Encodes a 250 dp square, converted to pixels for this screen, in black on white with no
        // logo.
        return cn.bingoogolapple.qrcode.zxing.QRCodeEncoder.syncEncodeQRCode(sb.toString(), cn.bingoogolapple.qrcode.core.BGAQRCodeUtil.dp2px(getContext(), 250.0f), Color.BLACK, Color.WHITE, null);
    }

    private void checkDeviceAuth() {
        // Wrapping here lets a press of the check_device button start again at the first host
        // after every host has failed.
        if (this.authRetryIndex >= AppConfig.upgradeHosts.length) {
            this.authRetryIndex = 0;
        }
        // AppConfig.vipGivesUrl is filled with the current host and the device's Ethernet MAC.
        PostRequest<String> request = OkGo.post(String.format(Locale.US, AppConfig.vipGivesUrl, AppConfig.upgradeHosts[this.authRetryIndex], DeviceInfo.getEthernetMac()));
        request.tag(this);
        request.retryCount(2);
        request.execute(new StringCallback() {
            @Override
            public void onError(Response<String> httpResponse) {
                super.onError(httpResponse);
                AppDownloadFragment.this.log.info("checkDeviceAuth errorNo=" + httpResponse.code() + ", strMsg=" + httpResponse.code());
                // Moves to the next host; after the last host fails no more requests are sent and
                // the index stays at the array length until the next call wraps it.
                AppDownloadFragment.this.authRetryIndex++;
                if (AppDownloadFragment.this.authRetryIndex < AppConfig.upgradeHosts.length) {
                    AppDownloadFragment.this.checkDeviceAuth();
                }
            }

            @Override
            public void onSuccess(Response<String> httpResponse) {
                AppDownloadFragment.this.log.info("giveAwayAccount response:" + httpResponse.body());
                try {
                    JSONObject jSONObject = new JSONObject(httpResponse.body());
                    // This endpoint signals success with 200, unlike the app-list requests, which
                    // use 0.
                    if (jSONObject.getInt("code") == 200) {
                        String data = jSONObject.getString("data");
                        if (!TextUtils.isEmpty(data)) {
                            JSONObject dataJson = new JSONObject(data);
                            String name = dataJson.getString("name");
                            String pwd = dataJson.getString("pwd");
                            AppDownloadFragment.this.log.info("giveAccount=" + name);
                            UserInfo userInfo = new UserInfo();
                            userInfo.setUsername(name);
                            userInfo.setPwd(pwd);
                            // Replaces the app-wide user first, so the QR codes built after
                            // registration carry these credentials.
                            MyApplication.getInstance().setUserInfo(userInfo);
                            AppDownloadFragment.this.accountNameView.setText(AppDownloadFragment.this.getResources().getString(R.string.username) + "：" + name);
                            AppDownloadFragment.this.accountPwdView.setText(AppDownloadFragment.this.getResources().getString(R.string.password) + "：" + pwd);
                            // Both registrations start together and share registerRetries, so
                            // their host choices depend on each other's results.
                            AppDownloadFragment.this.registerMoUser();
                            AppDownloadFragment.this.registerLiveUser();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    AppDownloadFragment.this.authRetryIndex++;
                    if (AppDownloadFragment.this.authRetryIndex < AppConfig.upgradeHosts.length) {
                        AppDownloadFragment.this.checkDeviceAuth();
                    }
                }
            }
        });
    }

    /**
     * Requests the app list for the mo package and shows its download as a QR code; it sends
     * nothing while registerRetries already holds as many hosts as there are.
     */
    private void registerMoUser() {
        HashMap params = new HashMap();
        String signedParams = RequestSigner.getInstance().buildSignedParams(params);
        int size = this.registerRetries.size();
        if (size >= AppConfig.upgradeHosts.length) {
            return;
        }
        String host = AppConfig.upgradeHosts[size];
        String encodedParams = null;
        try {
            encodedParams = URLEncoder.encode(new CryptUtil().ifc_encrypt(signedParams), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Same URL as the version check, but with the mo package name in place of this app's
        // package.
        String format = String.format(Locale.US, AppConfig.appListUrl, host, encodedParams, DeviceInfo.getDeviceId(), "com.fun.tv.go.north.mo", DeviceInfo.getVersionCode(), DeviceInfo.getChannel());
        this.log.info("registerUser--->url=" + format);
        PostRequest<String> request = OkGo.post(format);
        request.tag(this);
        // One more attempt on the same host before onError moves on to the next one.
        request.retryCount(1);
        request.execute(new StringCallback() {
            @Override
            public void onError(Response<String> httpResponse) {
                super.onError(httpResponse);
                AppDownloadFragment.this.log.info("getIPlayCellAppInfo-errorMsg=" + httpResponse.code());
                // Records the current host as failed; when all have failed the set is cleared and
                // nothing more is sent.
                AppDownloadFragment.this.registerRetries.add(AppConfig.upgradeHosts[AppDownloadFragment.this.registerRetries.size()]);
                if (!(AppDownloadFragment.this.registerRetries.size() < AppConfig.upgradeHosts.length)) {
                    AppDownloadFragment.this.registerRetries.clear();
                } else {
                    AppDownloadFragment.this.registerMoUser();
                }
            }

            @Override
            public void onSuccess(Response<String> httpResponse) {
                AppDownloadFragment.this.log.info("respone:" + httpResponse.body());
                JSONObject jSONObject = new JSONObject();
                try {
                    jSONObject = new JSONObject(httpResponse.body());
                    int code = jSONObject.getInt("code");
                    AppDownloadFragment.this.log.info("response errorCode=" + code);
                    // A non-zero code ends the request without trying another host and leaves
                    // registerRetries as it is.
                    if (code != 0) {
                        return;
                    }
                    String content;
                    try {
                        content = new CryptUtil().ifc_decrypt(jSONObject.getString("content"));
                    } catch (Exception e) {
                        // Fall back to the content as sent when it cannot be decrypted
                        content = jSONObject.getString("content");
                        e.printStackTrace();
                    }
                    AppDownloadFragment.this.log.info("response content=" + content);
                    // An empty payload leaves the QR view unchanged and the retry set as it is.
                    if (TextUtils.isEmpty(content)) {
                        return;
                    }
                    List<AppInfo> list = new Gson().fromJson(content, new TypeToken<List<AppInfo>>() {
                    }.getType());
                    AppDownloadFragment.this.handleMoDownload(list);
                    // Clearing here also resets the host position for any live registration still
                    // in progress.
                    AppDownloadFragment.this.registerRetries.clear();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Invalid JSON counts as a failed host and moves on to the next one.
                    AppDownloadFragment.this.registerRetries.add(AppConfig.upgradeHosts[AppDownloadFragment.this.registerRetries.size()]);
                    if (!(AppDownloadFragment.this.registerRetries.size() < AppConfig.upgradeHosts.length)) {
                        AppDownloadFragment.this.registerRetries.clear();
                    } else {
                        AppDownloadFragment.this.registerMoUser();
                    }
                }
            }
        });
    }

    /**
     * Same flow as registerMoUser, but requests the live package and passes the list to
     * handleLiveDownload.
     */
    private void registerLiveUser() {
        HashMap params = new HashMap();
        String signedParams = RequestSigner.getInstance().buildSignedParams(params);
        int size = this.registerRetries.size();
        if (size >= AppConfig.upgradeHosts.length) {
            return;
        }
        String host = AppConfig.upgradeHosts[size];
        String encodedParams = null;
        try {
            encodedParams = URLEncoder.encode(new CryptUtil().ifc_encrypt(signedParams), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String format = String.format(Locale.US, AppConfig.appListUrl, host, encodedParams, DeviceInfo.getDeviceId(), "com.fun.tv.go.north.mo.live", DeviceInfo.getVersionCode(), DeviceInfo.getChannel());
        this.log.info("registerUser--->url=" + format);
        PostRequest<String> request = OkGo.post(format);
        request.tag(this);
        request.retryCount(1);
        request.execute(new StringCallback() {
            @Override
            public void onError(Response<String> httpResponse) {
                super.onError(httpResponse);
                AppDownloadFragment.this.log.info("getIPlayCellAppInfo-errorMsg=" + httpResponse.code());
                AppDownloadFragment.this.registerRetries.add(AppConfig.upgradeHosts[AppDownloadFragment.this.registerRetries.size()]);
                if (!(AppDownloadFragment.this.registerRetries.size() < AppConfig.upgradeHosts.length)) {
                    AppDownloadFragment.this.registerRetries.clear();
                } else {
                    AppDownloadFragment.this.registerLiveUser();
                }
            }

            @Override
            public void onSuccess(Response<String> httpResponse) {
                AppDownloadFragment.this.log.info("respone:" + httpResponse.body());
                JSONObject jSONObject = new JSONObject();
                try {
                    jSONObject = new JSONObject(httpResponse.body());
                    int code = jSONObject.getInt("code");
                    AppDownloadFragment.this.log.info("response errorCode=" + code);
                    if (code != 0) {
                        return;
                    }
                    String content;
                    try {
                        content = new CryptUtil().ifc_decrypt(jSONObject.getString("content"));
                    } catch (Exception e) {
                        // Fall back to the content as sent when it cannot be decrypted
                        content = jSONObject.getString("content");
                        e.printStackTrace();
                    }
                    AppDownloadFragment.this.log.info("response content=" + content);
                    if (TextUtils.isEmpty(content)) {
                        return;
                    }
                    List<AppInfo> list = new Gson().fromJson(content, new TypeToken<List<AppInfo>>() {
                    }.getType());
                    AppDownloadFragment.this.handleLiveDownload(list);
                    AppDownloadFragment.this.registerRetries.clear();
                } catch (JSONException e) {
                    e.printStackTrace();
                    AppDownloadFragment.this.registerRetries.add(AppConfig.upgradeHosts[AppDownloadFragment.this.registerRetries.size()]);
                    if (!(AppDownloadFragment.this.registerRetries.size() < AppConfig.upgradeHosts.length)) {
                        AppDownloadFragment.this.registerRetries.clear();
                    } else {
                        AppDownloadFragment.this.registerLiveUser();
                    }
                }
            }
        });
    }

    private void showQrCode(Bitmap bitmap) {
        this.qrCodeView.setImageBitmap(bitmap);
    }

    private void showLiveQrCode(Bitmap bitmap) {
        this.liveQrCodeView.setImageBitmap(bitmap);
    }

    @Override
    protected void loadData() {
        if (this.viewCreated) {
            if (getUserVisibleHint() && !this.dataLoaded) {
                this.dataLoaded = true;
                checkDeviceAuth();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Only the version check and device check buttons have actions here.
        if (view.getId() == R.id.check_app_version) {
            checkAppVersion();
        } else if (view.getId() == R.id.check_device) {
            checkDeviceAuth();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Checking first avoids registering twice when the view is created again for the same
        // fragment.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        this.rootView = LayoutInflater.from(container.getContext()).inflate(R.layout.fragment_app_download, null);
        this.log.error("baseFragment      onCreateView");
        initViews();
        // Set before loadData so that, if the fragment is already visible, the first call can
        // start the device check.
        this.viewCreated = true;
        loadData();
        return this.rootView;
    }
}
