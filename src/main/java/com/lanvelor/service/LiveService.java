/*
 * Foreground service whose main-thread Handler drives periodic work: an app-list check that may
 * download an update, an ad fetch, a due-subscription check and a public IP lookup. The app-list
 * message posts an empty AppInfo event that this same service receives and turns into the request.
 * Ad results are announced as sticky AdInfo events. Both server requests pick a host from
 * AppConfig.upgradeHosts, using the size of a failed-host set as the index. A FinishEvent stops
 * the service and kills the process, and the stopped flag keeps queued messages from running after
 * onDestroy.
 */
package com.lanvelor.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import app.util.AplayerPrefs;
import app.util.CacheCleaner;
import app.util.AppConfig;
import app.util.DateUtils;
import app.util.DebugLog;
import app.util.DeviceInfo;
import app.util.DownloadManager;
import app.util.FileUtils;
import app.util.LockedClassifyStore;
import app.util.RequestSigner;
import app.util.SubscribeCache;
import app.util.TvboxPrefs;

import com.lanvelor.R;
import com.lanvelor.application.MyApplication;
import com.lanvelor.model.AdInfo;
import com.lanvelor.model.AppInfo;
import com.lanvelor.model.EventBusEvent;
import com.lanvelor.model.FinishEvent;
import com.lanvelor.model.SubscribeInfo;
import com.common.util.CryptUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveService extends Service {

	private Context appContext;

	private final DebugLog logger = DebugLog.getInstance();

	/**
	 * Set false in initialize and true in onDestroy; handleMessage drops every message while it is
	 * true, which ends the self-repeating messages.
	 */
	private boolean stopped = false;

	// for app list
	private Set<String> failedAppListHosts = new HashSet<>();
	// for ads
	private Set<String> failedAdHosts = new HashSet<>();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * 升级app
	 *
	 * @param appInfo
	 */
	private void updateApp(AppInfo appInfo) {
		// Compares the installed version code with the server's; an equal or newer install deletes
		// that package's download folder, an older one starts a download of the offered version.
		int currentVerCode = Integer.parseInt(DeviceInfo.getVersionCode());
		int updateVerCode = appInfo.getVersioncode();
		if (currentVerCode >= updateVerCode) {
			// 删除包名下的文件夹
			FileUtils.deleteFileByPath(DownloadManager.getInstance().getDownloadDir(appInfo.getPkgname()));
		} else {
			// 下载
			DownloadManager.getInstance().startDownload(appInfo);
		}
	}

	/**
	 * Message codes for the handler below; several of them repost themselves, so one queued
	 * message keeps a cycle running.
	 */
	private final static int ACTION_GET_APP_LIST = 10001;

	/**
	 * 如果到时间了，显示预约对话框
	 */
	private final static int ACTION_SHOW_DUE_SUBSCRIBE_DIALOG = 10002;

	private final static int ACTION_REQUEST_SPORT_EPG = 10003;

	private final static int ACTION_FETCH_IP_ADDRESS = 10004;

	private final static int ACTION_REFRESH_SHOW_AD = 1002;

	private final static int ACTION_REQUEST_AD = 1005;

	/**
	 * Created with the no-argument constructor on the thread that builds the service, so messages
	 * are handled on the main thread, the same thread the MAIN-mode EventBus subscribers use.
	 */
	private Handler handler = new Handler() {

		public synchronized void handleMessage(Message msg) {
			super.handleMessage(msg);
			logger.info("LiveService " + "handler msg.what=" + msg.what);
			if (stopped) {//service线程停止时，消息不再处理。
				return;
			}
			switch (msg.what) {
				case ACTION_REFRESH_SHOW_AD:
					EventBus.getDefault().postSticky(new AdInfo());
					break;
				case ACTION_REQUEST_AD:
					requestAds();
					break;
				case ACTION_GET_APP_LIST:
					EventBus.getDefault().post(new AppInfo());  // 获取apk json的地址
					break;
				case ACTION_SHOW_DUE_SUBSCRIBE_DIALOG: {
					// Reposted before the check runs, so the check repeats every 60 seconds until
					// stopped.
					handler.sendEmptyMessageDelayed(ACTION_SHOW_DUE_SUBSCRIBE_DIALOG, 60 * 1000);
					showDueSubscribeDialog();
				}
				break;
				case ACTION_REQUEST_SPORT_EPG: {
					// Same self-repeating pattern, every 30 minutes; the first message comes from
					// the "action_get_sport_epg" event.
					handler.sendEmptyMessageDelayed(ACTION_REQUEST_SPORT_EPG, 30 * 60 * 1000);
					refreshSportEpg();
				}
				break;
				case ACTION_FETCH_IP_ADDRESS: {//记录到偏好设置 key=box_ip
					fetchIpAddress();
				}
				break;
				default:
					break;
			}
			logger.info("LiveService handler end....");
		}

		;
	};

	/**
	 * 检查预约列表，如果到时间了，显示预约对话框
	 */
	private void showDueSubscribeDialog() {
		// An entry is due when its "yyyyMMdd HH:mm" time is in the past by no more than two
		// minutes. For example, a booking at 20:00 checked at 20:01:30 is 90 seconds late, within
		// 120, so its dialog event is posted; checked at 20:02:30 it is 150 seconds late and is
		// skipped.
		Iterator<SubscribeInfo> it = SubscribeCache.subscribeList.iterator();
		while (it.hasNext()) {
			SubscribeInfo subscribeInfo = it.next();
			long currentTimeMillis = System.currentTimeMillis();
			long triggerTime = DateUtils.parseMillis(subscribeInfo.getDate(), "yyyyMMdd HH:mm");
			if (triggerTime < currentTimeMillis && currentTimeMillis - triggerTime <= 2 * 60 * 1000) {
				EventBus.getDefault().post(new EventBusEvent("action_show_subscribe_dialog", subscribeInfo));
				//显示对话框后移除此预约
				it.remove();
				// Removal goes through the iterator and also through the cache, so the entry
				// neither shows again on the next tick nor stays in the cache.
				SubscribeCache.removeSubscribe(subscribeInfo);
				break;//一次只取一个，60秒后再弹另一个
			}
		}
	}

	/**
	 * 获取App列表json
	 */
	private void requestAppList() {
		HashMap<String, String> params = new HashMap<String, String>();
		String strEncryptedParams = RequestSigner.getInstance().buildSignedParams(params);
		String encodedParams = null;
		try {
			encodedParams = URLEncoder.encode(new CryptUtil().ifc_encrypt(strEncryptedParams), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The host comes from upgradeHosts at index failedAppListHosts.size(). With three hosts,
		// the first try uses index 0. An error adds host 0, so the retry uses index 1. After the
		// third failure the set holds three entries, so it is cleared and no further retry
		// follows.
		String url = String.format(Locale.US, AppConfig.appListUrl,
				AppConfig.upgradeHosts[failedAppListHosts.size()],
				encodedParams,
				DeviceInfo.getDeviceId(),
				DeviceInfo.getPackageName(),
				DeviceInfo.getVersionCode(),
				DeviceInfo.getChannel()
		);
		PostRequest<String> httpRequest = OkGo.post(url);
		httpRequest.tag(this);
		// OkGo retries the same URL twice before onError; switching hosts happens only after that.
		httpRequest.retryCount(2);
		httpRequest.execute(new StringCallback(){

			@Override
			public void onError(Response<String> response) {
				super.onError(response);
				logger.info("LiveService " + "morlan, strMsg=" + response.body());
				// Records the current host as failed and retries at once on the next host; once
				// every host has failed, the set is cleared so the next cycle starts from the
				// first host again.
				failedAppListHosts.add(AppConfig.upgradeHosts[failedAppListHosts.size()]);
				if (failedAppListHosts.size() < AppConfig.upgradeHosts.length) {
					requestAppList();
				} else {
					failedAppListHosts.clear();
				}
			}

			@Override
			public void onSuccess(Response<String> response) {
				logger.info("LiveService " + "respone:" + response);
				try {
					JSONObject jsonObject = new JSONObject(response.body());
					int errorCode = jsonObject.getInt("code");
					logger.info("LiveService " + "response errorCode=" + errorCode);
					if (errorCode == 0) {
						String content = jsonObject.getString("content");
						CryptUtil cryptUtil = new CryptUtil();
						String decodeContent = cryptUtil.ifc_decrypt(content);
						Gson gson = new Gson();
						Type type = new TypeToken<List<AppInfo>>() {
						}.getType();
						List<AppInfo> appList = gson.fromJson(decodeContent, type);
						//只检测本软件(com.digi.catsambe)的AppInfo，其他的不用可以直接丢弃
						if (appList != null && appList.size() > 0) {
							for (AppInfo appInfo : appList) {
								// Only the entry with this hard-coded package name is used; all
								// other entries are ignored and at most one update is handled.
								if (appInfo.getPkgname().equals("com.digi.catsambe")) {
									updateApp(appInfo);
									break;
								}
							}
						}
						// A parsed response, whatever its code, resets host failover to the first
						// host.
						failedAppListHosts.clear();
					} else {
						failedAppListHosts.clear();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// An unparseable body counts as a host failure and follows the same failover
					// path as onError.
					failedAppListHosts.add(AppConfig.upgradeHosts[failedAppListHosts.size()]);
					if (failedAppListHosts.size() < AppConfig.upgradeHosts.length) {
						requestAppList();
					} else {
						failedAppListHosts.clear();
					}
				}
			}
		});
	}

	/**
	 * 初始化基础数据
	 */
	private void initialize() {
		// Runs on every start command. Only the app-list message is removed before it is queued
		// again, so repeated starts keep one pending app-list message but queue further copies of
		// the others.
		this.stopped = false;//service线程开工！
		this.appContext = this.getApplicationContext();
		// 1s后检测是否有更新
		handler.removeMessages(ACTION_GET_APP_LIST);
		handler.sendEmptyMessageDelayed(ACTION_GET_APP_LIST, 1000);
		handler.sendEmptyMessageDelayed(ACTION_REQUEST_AD, 1000);

		// Loads the subscriptions that the due-dialog check walks one second later.
		SubscribeCache.loadSubscribes();
		logger.info("liveservice " + " initdata");

		LockedClassifyStore.load();
		handler.sendEmptyMessageDelayed(ACTION_SHOW_DUE_SUBSCRIBE_DIALOG, 1000);

		//从立刻向ip-api.com获取公网ip地址
		handler.sendEmptyMessageDelayed(ACTION_FETCH_IP_ADDRESS, 1000);

	}

	/**
	 * 获取ip地址
	 */
	private void fetchIpAddress() {
		String url = AppConfig.ipLookupUrl;
		GetRequest<String> httpRequest = OkGo.get(url);
		httpRequest.tag(this);
		httpRequest.headers("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/109.0.0.0 Safari/537.36");
		httpRequest.retryCount(1);
		// The IP lookup has no host rotation; an error is left unhandled, and a success stores the
		// response's "query" field under the preference key "box_ip".
		httpRequest.execute(new StringCallback() {
					@Override
					public void onError(Response<String> response) {
						super.onError(response);
					}

					@Override
					public void onSuccess(Response<String> response) {
						logger.info("respone=" + response.body());
						try {
							JSONObject jsonObject = new JSONObject(response.body());
							String ipAddr=jsonObject.getString("query");
							logger.error("ip==="+ipAddr);
							new AplayerPrefs(appContext).putString("box_ip",ipAddr);//存偏好，记录ip
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * 查询广告信息
	 */
	private void requestAds() {
		// The shared ad list is emptied before the request, so every refresh path below that skips
		// publishAds announces an empty list.
		MyApplication.adList.clear();
		String encryptData = RequestSigner.getInstance().encryptedCommonParams();
		logger.info("updateAd " + "request json=" + encryptData);
		// Once every host has failed, no request is sent; the set is cleared in the callbacks when
		// that count is reached.
		if (failedAdHosts.size() >= AppConfig.upgradeHosts.length) {
			return;
		}
		String url = String.format(Locale.US, AppConfig.adInfoUrl,
				AppConfig.upgradeHosts[failedAdHosts.size()],
				encryptData,
				DeviceInfo.getDeviceId(),
				DeviceInfo.getPackageName(),
				DeviceInfo.getVersionCode(),
				DeviceInfo.getChannel()
		);
		logger.info("updateAd-->" + "url=" + url);
		PostRequest<String> httpRequest = OkGo.post(url);
		httpRequest.tag(this);
		httpRequest.retryCount(1);
		httpRequest.execute(new StringCallback() {
			@Override
			public void onError(Response<String> response) {
				super.onError(response);
				logger.debug("updateAd " + "errorCode=" + response.code() + ", msg=" + response.message());
				// The modulo keeps the index inside the array. A failure before the last host
				// retries after five seconds on the next one; the last failure clears the set and
				// cancels pending retries, so ads are not requested again until a new
				// ACTION_REQUEST_AD is queued.
				failedAdHosts.add(AppConfig.upgradeHosts[failedAdHosts.size() % AppConfig.upgradeHosts.length]);
				if (failedAdHosts.size() < AppConfig.upgradeHosts.length) {
					handler.removeMessages(ACTION_REQUEST_AD);
					handler.sendEmptyMessageDelayed(ACTION_REQUEST_AD, 5 * 1000);
				} else {
					failedAdHosts.clear();
					handler.removeMessages(ACTION_REQUEST_AD);
				}
			}

			@Override
			public void onSuccess(Response<String> response) {
				// A pending retry is cancelled as soon as any response arrives, so stale retries
				// cannot overlap this result.
				handler.removeMessages(ACTION_REQUEST_AD);
				try {
					if (TextUtils.isEmpty(response.body())) {
						failedAdHosts.clear();
						// An empty body still triggers a refresh, so listeners get the sticky
						// AdInfo even when there are no ads.
						handler.sendEmptyMessageDelayed(ACTION_REFRESH_SHOW_AD, 0);
						logger.error("response is null");
						return;
					}

					logger.info("onSuccess updateAd " + "response=" + response.body());
					JSONObject jsonObject = new JSONObject(response.body());
					int code = jsonObject.getInt("code");
					logger.info("updateAd " + "response code=" + jsonObject.getInt("code"));
					if (code == 0) {
						String content = jsonObject.getString("content");
						String decryptData = RequestSigner.getInstance().decrypt(content);
						logger.info("response content=" + decryptData);
						if (TextUtils.isEmpty(decryptData)) {
							handler.sendEmptyMessageDelayed(ACTION_REFRESH_SHOW_AD, 0);
							return;
						}
						JSONObject contentObject = new JSONObject(decryptData);
						String accountId = contentObject.getString("accountId");
						// The response's accountId replaces the device channel, which later
						// request URLs send.
						DeviceInfo.setChannel(accountId);
						String jsonList = contentObject.getString("list");
						Gson gson = new Gson();
						Type type = new TypeToken<List<AdInfo>>() {
						}.getType();
						List<AdInfo> adList = gson.fromJson(jsonList, type);
						if (adList != null && !adList.isEmpty()) {
							publishAds(adList);
							failedAdHosts.clear();
							return;
						}
						handler.sendEmptyMessageDelayed(ACTION_REFRESH_SHOW_AD, 0);
					} else {
						handler.sendEmptyMessageDelayed(ACTION_REFRESH_SHOW_AD, 0);
						logger.info("updateAd " + "error,response errmsg=" + jsonObject.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// A parse failure is treated like a network error: the next host is tried
					// after five seconds until all have failed.
					failedAdHosts.add(AppConfig.upgradeHosts[failedAdHosts.size() % AppConfig.upgradeHosts.length]);
					if (failedAdHosts.size() < AppConfig.upgradeHosts.length) {
						handler.removeMessages(ACTION_REQUEST_AD);
						handler.sendEmptyMessageDelayed(ACTION_REQUEST_AD, 5 * 1000);
					} else {
						failedAdHosts.clear();
					}
				}
			}
		});
	}

	/**
	 * 发布广告
	 *
	 * @param adList
	 */
	private void publishAds(List<AdInfo> adList) {
		// Replaces the shared list in place, then collapses any queued refresh into a single
		// immediate one.
		MyApplication.adList.clear();
		MyApplication.adList.addAll(adList);
		handler.removeMessages(ACTION_REFRESH_SHOW_AD);
		handler.sendEmptyMessageDelayed(ACTION_REFRESH_SHOW_AD, 0);
	}

	@Override
	public void onCreate() {
		// Registering in onCreate lets the AppInfo, FinishEvent and EventBusEvent subscribers
		// receive events before the first start command runs.
		EventBus.getDefault().register(this);
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		// Set after unregistering so messages still queued in the handler are ignored.
		this.stopped = true;//service线程标记终止
		super.onDestroy();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(AppInfo appInfo) {
		// Reached through the app-list handler message, which posts an empty AppInfo to this
		// subscriber.
		requestAppList();
	}

	public int onStartCommand(Intent intent, int flags, int startId) {
		logger.verbose("LiveService startCommand");
		// 设置前台服务
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // 26 是Android 8.0, 27是8.1

			//Android8.0 以上创建NotificationChannel
			String channelIdStr = "0002";
			String channelNameStr = "digibox_iptv";
			// On Android 8.0 and later, startForeground needs a notification on a channel;
			// importance NONE keeps it silent.
			NotificationChannel channel = new NotificationChannel(channelIdStr, channelNameStr, NotificationManager.IMPORTANCE_NONE);
			channel.setLightColor(Color.BLUE);
			channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
			NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.createNotificationChannel(channel);

			// Notification id 1002 is reused on every start, so repeated start commands replace
			// the same notification.
			startForeground(1002, new Notification.Builder(MyApplication.getInstance(),channelIdStr)
					.setOngoing(true)
					.setSmallIcon(R.drawable.app_icon)
					.setCategory(Notification.CATEGORY_SERVICE).build());
		} else {
			startForeground(1002, new Notification());
		}

		// Work is scheduled only after the service is in the foreground.
		initialize();
		return super.onStartCommand(intent, flags, startId);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(FinishEvent eventMsg) {
		// 判断上次执行清缓存和文件等操作的时间是否已经超过半天
		Long lastTime = TvboxPrefs.getInstance().getLong("lastTime", 0L);
		long now = new Date().getTime();

		// Cleans caches and files only when the stored time is more than 12 hours away in either
		// direction; the second test catches a clock moved backwards. For example, lastTime 08:00
		// and now 21:00 differ by 13 hours, so cleaning runs and lastTime becomes now; a zero
		// value only records now.
		if (lastTime != 0L && ((now - lastTime) > 1000L * 60 * 60 * 12 ||
				(lastTime - now) > 1000L * 60 * 60 * 12 )) {// 两个方向的间隔都检查
			// 清除缓存和文件
			CacheCleaner.cleanInternalCache(appContext);
			CacheCleaner.cleanFiles(this.appContext);
			TvboxPrefs.getInstance().putLong("lastTime", now);
		}else if (lastTime == 0L) {// 第一次启动，初始化lastTime
			TvboxPrefs.getInstance().putLong("lastTime", now);
		}

		// The service is stopped and then the whole process is killed, so nothing queued in the
		// handler runs afterwards.
		this.stopSelf();
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventBusEvent event) {
		String action = event.eventAction;

		switch (action) {
			case "action_get_sport_epg": {
				handler.sendEmptyMessage(ACTION_REQUEST_SPORT_EPG);
				break;
			}

			default:
				break;
		}

	}

	/**
	 * Called every 30 minutes by the sport EPG message; the body is empty, so each cycle does
	 * nothing but reschedule itself.
	 */
	private void refreshSportEpg() {

	}


}
