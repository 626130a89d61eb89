/*
 * Application subclass that, on creation, stores itself for getInstance, configures analytics and
 * creates the VideoApi. It also initialises preferences, favorites, device info and the database,
 * sets up the image loader and the OkGo HTTP client, and starts LiveService. It holds the
 * process-wide data: static collections for ads, category passwords, live categories and channels,
 * and tags, plus maps keyed by cateIndex for VOD categories, drama pages, totals, filter data and
 * saved indexes. Once a UserInfo is set, initTvBus configures TVCore and starts TVService, and the
 * listener forwards engine callbacks to LivePlayer. startStateTimer polls the session hourly and
 * posts a StateEvent on failure; clearCaches drops the user and most cached data.
 */
package com.lanvelor.application;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import app.util.AppConstants;
import app.util.DbManager;
import app.util.DebugLog;
import app.util.DeviceInfo;
import app.util.FavoriteStore;
import app.util.GoogleDns;
import app.util.LivePlayer;
import app.util.TvboxPrefs;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import com.lanvelor.jni.VideoApi;
import com.lanvelor.model.AdInfo;
import com.lanvelor.model.DramaInfo;
import com.lanvelor.model.LiveCateInfo;
import com.lanvelor.model.LiveChannelInfo;
import com.lanvelor.model.StateEvent;
import com.lanvelor.model.TVBusEvent;
import com.lanvelor.model.UserInfo;
import com.lanvelor.model.UserResp;
import com.lanvelor.model.VodCateInfo;
import com.lanvelor.model.VodFilterDataResp;
import com.lanvelor.service.LiveService;
import com.digi.catsambe.R;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.cookie.store.MemoryCookieStore;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.lzy.okgo.model.HttpHeaders;
import com.tvbus.engine.TVCore;
import com.tvbus.engine.TVListener;
import com.tvbus.engine.TVService;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import okhttp3.ConnectionPool;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;

public class MyApplication extends Application {
    /**
     * Created in onCreate; getVideoApi returns null before that point.
     */
    private VideoApi videoApi;
    /**
     * Assigned at the start of onCreate, before any initialiser runs.
     */
    private static MyApplication instance;
    private TVCore tvCore;
    /**
     * Static collections shared by the whole process. clearCaches empties some of them but keeps
     * adList, catePasswords, liveChannels and tagSet.
     */
    public static List<AdInfo> adList = new ArrayList();
    public static Map<String, String> catePasswords = new HashMap();
    public static List<LiveCateInfo> liveCategories = new ArrayList();
    public static Map<Integer, List<LiveChannelInfo>> liveChannelsByCate = new HashMap();
    public static List<LiveChannelInfo> liveChannels = new ArrayList();
    public static Set<String> tagSet = new HashSet();
    public static Map<String, String> stringMap = new HashMap();
    public static Map<String, Integer> countMap = new HashMap();
    private UserInfo userInfo;
    private final DebugLog logger = DebugLog.getInstance();
    private ImageLoaderConfiguration imageConfig = null;
    private Map<String, String> httpHeaders = new HashMap();
    /**
     * Keyed by cateIndex; addVodCategories appends to an existing entry instead of replacing it.
     */
    Map<Integer, List<VodCateInfo>> vodCategories = new HashMap();
    Map<Integer, Integer> categoryIndexes = new HashMap();
    /**
     * Keyed by categoryId followed by cateIndex as text; for example, categoryId "12" with
     * cateIndex 3 gives the key "123".
     */
    Map<String, List<DramaInfo>> dramaCache = new HashMap();
    Map<Integer, Integer> categoryTotals = new HashMap();
    Map<Integer, VodFilterDataResp> filterData = new HashMap();
    private Timer timer;
    private TimerTask timerTask;
    /**
     * 3600000 ms is one hour, used both as the first delay and as the period of the session poll.
     */
    private long refreshInterval = 3600000;
    /**
     * Counts failed polls; a successful poll resets it to 0, and a StateEvent is posted when it
     * equals 2.
     */
    private int stateErrorCount = 0;
    /**
     * Each callback is forwarded to LivePlayer as a TVBusEvent named after the callback. Only
     * onInited is also posted on EventBus, and onInfo is the only one not logged.
     */
    private TVListener tvListener = new TVListener() {
        @Override
        public void onInited(String msg) {
            logger.info("Application TVCore onInited... " + msg);
            EventBus.getDefault().post(new TVBusEvent("onInited", msg));
            LivePlayer.getInstance().onTvBusEvent(new TVBusEvent("onInited", msg));
        }

        @Override
        public void onStart(String arg) {
            logger.info("Application TVCore onStart... " + arg);
            LivePlayer.getInstance().onTvBusEvent(new TVBusEvent("onStart", arg));
        }

        @Override
        public void onPrepared(String arg) {
            logger.info("Application TVCore onPrepared... " + arg);
            LivePlayer.getInstance().onTvBusEvent(new TVBusEvent("onPrepared", arg));
        }

        @Override
        public void onQuit(String arg) {
            logger.info("Application TVCore onQuit... " + arg);
            LivePlayer.getInstance().onTvBusEvent(new TVBusEvent("onQuit", arg));
        }

        @Override
        public void onInfo(String key) {
            LivePlayer.getInstance().onTvBusEvent(new TVBusEvent("onInfo", key));
        }

        @Override
        public void onStop(String arg) {
            logger.info("Application TVCore onStop... " + arg);
            LivePlayer.getInstance().onTvBusEvent(new TVBusEvent("onStop", arg));
        }
    };

    /**
     * From Android 8 on, a background app has to use startForegroundService, and the service must
     * then call startForeground within the system's time limit.
     */
    private void startLiveService() {
        Intent intent = new Intent(this, LiveService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
    }

    /**
     * 201, 202, 204 and 205 count as immediate state errors; 203 and other codes from 201 upward
     * do not.
     */
    private Boolean isStateErrorCode(int code) {
        if (code == 201 || code == 202 || code == 204 || code == 205) {
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }

    public static synchronized MyApplication getInstance() {
        return instance;
    }

    /**
     * Replaces the static reference with the given set rather than copying its contents.
     */
    public void setTagSet(Set<String> tagSet) {
        MyApplication.tagSet = tagSet;
    }

    public void putFilterData(int cateIndex, VodFilterDataResp data) {
        filterData.put(cateIndex, data);
    }

    public void putCategoryTotal(int cateIndex, Integer total) {
        categoryTotals.put(cateIndex, total);
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void resetEvents() {
        LivePlayer.getInstance().release();
    }

    public void putCategoryIndex(int cateIndex, int index) {
        categoryIndexes.put(cateIndex, index);
    }

    /**
     * The first list for a cateIndex is stored as is, so later calls append into the caller's
     * original list object.
     */
    public void addVodCategories(int cateIndex, List<VodCateInfo> categories) {
        if (vodCategories.get(cateIndex) == null) {
            vodCategories.put(cateIndex, categories);
        } else {
            vodCategories.get(cateIndex).addAll(categories);
        }
    }

    /**
     * Same append rule as addVodCategories, using the combined categoryId and cateIndex key.
     */
    public void addDramaList(int cateIndex, String categoryId, List<DramaInfo> dramaList) {
        String key = categoryId + cateIndex;
        if (dramaCache.get(key) == null) {
            dramaCache.put(key, dramaList);
        } else {
            dramaCache.get(key).addAll(dramaList);
        }
    }

    public DataSource.Factory createDataSourceFactory() {
        return new DefaultDataSourceFactory(this, createHttpDataSourceFactory());
    }

    /**
     * ExoPlayer HTTP sources built here send the entries of httpHeaders as default request
     * properties.
     */
    public HttpDataSource.Factory createHttpDataSourceFactory() {
        return new DefaultHttpDataSource.Factory().setDefaultRequestProperties(httpHeaders);
    }

    /**
     * Every call schedules another task on the shared timer without cancelling earlier ones, so
     * each call adds one more hourly poll.
     */
    public void startStateTimer() {
        if (timer == null) {
            timer = new Timer();
            logger.info("new Timer()......");
        }
        logger.info("new TimerTask()......");
        timerTask = new TimerTask() {
            @Override
            public void run() {
                logger.info("TimerTask run......");
                // Runs on the Timer's thread, so keepAliveSession blocks that thread until it
                // returns.
                UserResp user = getVideoApi().keepAliveSession();
                if (user.getRet_code() == 0) {
                    stateErrorCount = 0;
                    return;
                }
                // Nonzero codes below 201 add one per poll. For example, two such failures in a
                // row give 1 and then 2, which posts the event. A third failure makes 3, which
                // posts nothing.
                if (user.getRet_code() < 201) {
                    stateErrorCount += 1;
                } else if (isStateErrorCode(user.getRet_code())) {
                    // Codes listed in isStateErrorCode jump straight to 2, so one poll is enough
                    // to post the event. Other codes from 201 upward leave the count unchanged.
                    stateErrorCount = 2;
                }
                logger.info("TimerTask stateErrorCount......" + stateErrorCount);
                if (stateErrorCount == 2) {
                    // The event carries -1 and the server's return code.
                    StateEvent event = new StateEvent(-1, user.getRet_code());
                    EventBus.getDefault().post(event);
                }
            }
        };
        timer.schedule(timerTask, refreshInterval, refreshInterval);
    }

    public synchronized VideoApi getVideoApi() {
        return videoApi;
    }

    /**
     * Returns 0 when nothing was saved for this cateIndex.
     */
    public int getCategoryIndex(int cateIndex) {
        if (categoryIndexes.get(cateIndex) == null) {
            return 0;
        }
        return categoryIndexes.get(cateIndex);
    }

    /**
     * An unknown cateIndex gets a new empty list that is not stored, so adding to it does not fill
     * the cache.
     */
    public List<VodCateInfo> getVodCategories(int cateIndex) {
        if (vodCategories.get(cateIndex) == null) {
            return new ArrayList();
        }
        return vodCategories.get(cateIndex);
    }

    /**
     * Uses the same key as addDramaList, and returns an unstored empty list on a miss.
     */
    public List<DramaInfo> getDramaList(int cateIndex, String categoryId) {
        String key = categoryId + cateIndex;

        return dramaCache.get(key) == null ? new ArrayList<>() : dramaCache.get(key);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The analytics SDK is initialised with a string resource read by raw id, the app name as
        // channel and the box device type, with logging turned off.
        UMConfigure.init(this, getString(2131689801), getString(R.string.app_name), UMConfigure.DEVICE_TYPE_BOX, null);
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        UMConfigure.setLogEnabled(false);
        // The VideoApi exists before LiveService is started at the end of onCreate.
        videoApi = new VideoApi();
        TvboxPrefs.getInstance().setContext(this);
        FavoriteStore.getInstance().init(this);
        DeviceInfo.init(this);
        DbManager.getInstance().init(this);
        initImageLoader(this);
        initHttpClient();
        startLiveService();
    }

    public Set<String> getTagSet() {
        return tagSet;
    }

    public VodFilterDataResp getFilterData(int cateIndex) {
        return filterData.get(cateIndex);
    }

    /**
     * Returns 0 rather than null when no total was recorded.
     */
    public Integer getCategoryTotal(int cateIndex) {
        if (categoryTotals.get(cateIndex) == null) {
            return 0;
        }
        return categoryTotals.get(cateIndex);
    }

    /**
     * TVCore's singleton is fetched lazily and cached on first use.
     */
    public TVCore getTVCore() {
        if (tvCore == null) {
            tvCore = TVCore.getInstance();
        }
        return tvCore;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * Requires userInfo to be set, as clearCaches notes. If either the domain suffix or the auth
     * URL is empty, the built-in pair is used and the DoH option is skipped. The listener is
     * attached before TVService starts, so early callbacks reach LivePlayer.
     */
    public void initTvBus() {
        logger.info("initTvbus....");
        if (TextUtils.isEmpty(userInfo.getDmSuffix()) || TextUtils.isEmpty(userInfo.getAuthUrl())) {
            getTVCore().setDomainSuffix(".tvhost.example");
            getTVCore().setAuthUrl("https://gateway.tvhost.example/v1/auth");
        } else {
            getTVCore().setDomainSuffix(userInfo.getDmSuffix());
            getTVCore().setAuthUrl(userInfo.getAuthUrl());
            if (!TextUtils.isEmpty(userInfo.getDohurl())) {
                getTVCore().setOption("doh_url", userInfo.getDohurl());
            }
        }
        getTVCore().setTVListener(tvListener);
        Intent intent = new Intent(this, TVService.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
    }

    private void initImageLoader(Context context) {
        // Images are cached on disk under aitv/imagecache, named by the MD5 of each image key.
        File cacheDir = StorageUtils.getOwnCacheDirectory(context, "aitv/imagecache");
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        config.threadPoolSize(5);
        config.threadPriority(5);
        config.denyCacheImageMultipleSizesInMemory();
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        // LIFO processing loads the most recently requested images first, which favours the cards
        // currently on screen.
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        config.diskCache(new UnlimitedDiskCache(cacheDir));
        // 10485760 bytes is 10 MiB of memory cache, and 52428800 bytes is a 50 MiB disk cache
        // capped at 1000 files.
        config.memoryCache(new LruMemoryCache(10485760));
        config.memoryCacheSize(10485760);
        config.memoryCacheSizePercentage(13);
        config.defaultDisplayImageOptions(DisplayImageOptions.createSimple());
        config.diskCacheSize(52428800);
        config.diskCacheFileCount(1000);
        // The downloader uses a 5000 ms connect timeout and a 20000 ms read timeout.
        config.imageDownloader(new BaseImageDownloader(context, 5000, 20000));
        this.imageConfig = config.build();
        ImageLoader.getInstance().init(this.imageConfig);
    }

    private void initHttpClient() {
        HttpHeaders headers = new HttpHeaders();
        // Every OkGo request sends the app package name as its User-Agent.
        headers.put("User-Agent", AppConstants.packageName);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("OkGo");
        loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.NONE);
        loggingInterceptor.setColorLevel(Level.INFO);
        builder.addInterceptor(loggingInterceptor);
        builder.readTimeout(60000, TimeUnit.MILLISECONDS);
        builder.writeTimeout(60000, TimeUnit.MILLISECONDS);
        builder.connectTimeout(60000, TimeUnit.MILLISECONDS);
        // Cookies are kept only in memory, so they are lost when the process ends.
        builder.cookieJar(new CookieJarImpl(new MemoryCookieStore()));
        builder.dns(new GoogleDns());
        // 12 core and 20 maximum threads with a 20-slot queue. When all are busy, CallerRunsPolicy
        // runs the call on the submitting thread instead of rejecting it.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(12, 20, 60, TimeUnit.SECONDS, new ArrayBlockingQueue(20), new ThreadPoolExecutor.CallerRunsPolicy());
        // Up to 20 idle connections are kept, each for 30 seconds.
        builder.connectionPool(new ConnectionPool(20, 30, TimeUnit.SECONDS));
        builder.dispatcher(new Dispatcher(threadPoolExecutor));
        OkGo okGo = OkGo.getInstance();
        okGo.init(this);
        okGo.setOkHttpClient(builder.build());
        // A retry count of 0 means a failed request is reported at once instead of being sent
        // again.
        okGo.setRetryCount(0);
        okGo.addCommonHeaders(headers);
    }

    /**
     * Signs the user out locally: initTvBus must not run again until setUserInfo is called.
     * adList, catePasswords, liveChannels and tagSet are kept.
     */
    public void clearCaches() {
        // Clearing userInfo means initTvBus must wait for a new setUserInfo; the VOD maps are
        // emptied so pages are fetched again.
        userInfo = null;
        liveChannelsByCate.clear();
        stringMap.clear();
        liveCategories.clear();
        countMap.clear();
        vodCategories.clear();
        categoryIndexes.clear();
        dramaCache.clear();
        categoryTotals.clear();
        filterData.clear();
    }
}
