/*
 * Plays live channels on one ExoPlayer, either straight from an HTTP-style URL or through the
 * TVCore engine, which reports a stream URL under an "http" key once it is prepared. init builds
 * the player and fetches TVCore, attachView binds a view and the caller's PlayerCallback, and
 * startPlay routes the URL to one path or the other. TVCore results come back through onTvBusEvent
 * as JSON: an onPrepared event stores the stream in httpUrl and prepareSource hands it to
 * ExoPlayer, while the other events become status, message and error callbacks. httpUrl,
 * currentUrl and errorNo are shared by these paths, so the last call or event to set one wins.
 */
package app.util;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.lanvelor.application.MyApplication;
import com.lanvelor.model.LiveChannelInfo;
import com.lanvelor.model.TVBusEvent;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.util.Util;
import com.tvbus.engine.TVCore;
import com.tvbus.engine.TVService;

import org.json.JSONException;
import org.json.JSONObject;

public class LivePlayer {
    private SimpleExoPlayer exoPlayer;
    private DefaultTrackSelector trackSelector;
    private LiveChannelInfo channelInfo;
    private PlayerCallback playerCallback;
    private String currentUrl;
    private DataSource.Factory dataSourceFactory;
    /**
     * Last state seen by the player listener, cached for getPlaybackState.
     */
    private int playbackState;
    private TVCore tvCore = null;
    /**
     * Stream URL that ExoPlayer actually plays: the direct URL from startPlay or the one TVCore
     * reports in onPrepared.
     */
    private String httpUrl;
    /**
     * Last errno from a TVCore onStop, reset to 0 by any onInfo.
     */
    private int errorNo = 0;
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final LivePlayer INSTANCE = new LivePlayer();

    private LivePlayer() {

    }

    private MediaSource buildMediaSource(
            Uri uri, DataSource.Factory mediaDataSourceFactory) {
        return buildMediaSourceByType(uri, mediaDataSourceFactory, null);
    }

    /**
     * Util.inferContentType picks the type from the URI, mainly its file extension; for example, a
     * path ending in .m3u8 builds an HLS source and an unmatched plain file URL a progressive one,
     * and any other type throws.
     */
    private MediaSource buildMediaSourceByType(Uri uri, DataSource.Factory mediaDataSourceFactory,
                                               String overrideExtension) {
        @C.ContentType int type = Util.inferContentType(uri, overrideExtension);
        switch (type) {
            case C.TYPE_HLS:
                return new HlsMediaSource.Factory(mediaDataSourceFactory).createMediaSource(uri);
            case C.TYPE_OTHER:
                return new ProgressiveMediaSource.Factory(mediaDataSourceFactory).createMediaSource(uri);
            case C.TYPE_SS:
                return new SsMediaSource.Factory(mediaDataSourceFactory).createMediaSource(uri);
            case C.TYPE_DASH:
                return new DashMediaSource.Factory(mediaDataSourceFactory).createMediaSource(uri);
            default:
                throw new IllegalStateException("Unsupported type: " + type);
        }
    }

    public static LivePlayer getInstance() {
        return INSTANCE;
    }

    /**
     * Returns false only when the JSON cannot be parsed or an onPrepared event has no http URL,
     * which onTvBusEvent uses to skip prepareSource. At most one onMessage is sent, after the
     * event's own callbacks.
     */
    private boolean handleJsonEvent(String event, String json) {
        JSONObject res = null;
        String msg = null;

        try {
            res = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (res == null) {
            return false;
        }
        if (event.equals("onInited")) {
            // Auth -203 and -204 report status 13 and 14 with the code as the error text; the
            // tvcore check below still runs after either.
            if (res.optInt("auth") == -203) {
                if (null != playerCallback) {
                    playerCallback.onStatus(13);
                }
                if (null != playerCallback) {
                    playerCallback.onError("-203");
                }
            } else if (res.optInt("auth") == -204) {
                if (null != playerCallback) {
                    playerCallback.onStatus(14);
                }
                if (null != playerCallback) {
                    playerCallback.onError("-204");
                }
            }
            // A missing tvcore field defaults to 1, so only an explicit 0 counts as ready; any
            // other value reports status 12 and passes the value on as the error.
            if (res.optInt("tvcore", 1) == 0) {
                msg = "Ready to go!";
                if (null != playerCallback) {
                    playerCallback.onReady();
                }
            } else {
                msg = "Init error!";
                if (null != playerCallback) {
                    playerCallback.onStatus(12);
                }
                if (null != playerCallback) {
                    playerCallback.onError(res.optInt("tvcore", 1) + "");
                }
            }
        }

        if (event.equals("onPrepared")) {
            if (res.optString("http", null) == null) {
                return false;
            }

            httpUrl = res.optString("http", null);
        }

        if (event.equals("onInfo")) {
            errorNo = 0;
            // Integer math, for example a download_rate of 250000 gives 250000*8/1000/8 = 250,
            // which is sent as the message.
            msg = String.valueOf(res.optInt("download_rate", 0) * 8 / 1000 / 8);
        }

        if (event.equals("onStop")) {
            // A missing errno defaults to 1; only negative values reach onError, but every value
            // is kept in errorNo.
            errorNo = res.optInt("errno", 1);
            if (res.optInt("errno", 1) < 0) {
                msg = "stop: " + errorNo;
                if (null != playerCallback) {
                    playerCallback.onError(errorNo + "");
                }
            }
        }

        DebugLog.getInstance().error("111errorNoCode=" + errorNo);
        if (null != msg && null != playerCallback) {
            playerCallback.onMessage(msg);
        }
        return true;
    }

    /**
     * Does nothing until a stream URL, a player and a data source factory all exist. When the
     * requested URL contains http, position and state are reset on prepare; other URLs keep them.
     */
    private void prepareSource() {
        if (!TextUtils.isEmpty(httpUrl) && exoPlayer != null && dataSourceFactory != null) {
            MediaSource mediaSource = buildMediaSource(Uri.parse(httpUrl), dataSourceFactory);
            if (currentUrl.contains("http")) {
                exoPlayer.prepare(mediaSource, true, true);
            } else {
                exoPlayer.prepare(mediaSource, false, false);
            }
        }
    }

    public boolean isPlaying() {
        // True only while the player wants to play and is in STATE_READY; buffering or paused both
        // give false.
        return exoPlayer != null && exoPlayer.getPlayWhenReady() && exoPlayer.getPlaybackState() == Player.STATE_READY;
    }

    public LiveChannelInfo getChannelInfo() {
        return channelInfo;
    }

    public int getErrorNo() {
        return errorNo;
    }

    public int getPlaybackState() {
        return playbackState;
    }

    /**
     * Builds the player only while exoPlayer is null, so it runs once until release clears it. The
     * player starts with playWhenReady true so a prepared source plays at once, and only state
     * changes and errors are forwarded from the listener to the callback.
     */
    public void init() {
        if (exoPlayer == null) {
            AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();
            trackSelector = new DefaultTrackSelector(trackSelectionFactory);
            DefaultRenderersFactory defaultRenderersFactory = new DefaultRenderersFactory(MyApplication.getInstance(), DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON);
            dataSourceFactory = MyApplication.getInstance().createDataSourceFactory();
            exoPlayer = new SimpleExoPlayer.Builder(MyApplication.getInstance(), defaultRenderersFactory).setTrackSelector(trackSelector).build();
            exoPlayer.setPlayWhenReady(true);
            exoPlayer.addListener(new Player.EventListener() {
                @Override
                public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

                }

                @Override
                public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

                }

                @Override
                public void onLoadingChanged(boolean isLoading) {

                }

                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    LivePlayer.this.playbackState = playbackState;
                    if (playerCallback != null) {
                        playerCallback.onPlayerStateChanged(playWhenReady, playbackState);
                    }
                }

                @Override
                public void onRepeatModeChanged(int repeatMode) {

                }

                @Override
                public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

                }

                @Override
                public void onPlayerError(ExoPlaybackException error) {
                    if (playerCallback != null) {
                        playerCallback.onPlayerError(error);
                    }
                }

                @Override
                public void onPositionDiscontinuity(int reason) {

                }

                @Override
                public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

                }

                @Override
                public void onSeekProcessed() {

                }
            });
            // TVCore comes from the application; startPlay needs it for tvbus URLs, so init has to
            // run before startPlay.
            tvCore = MyApplication.getInstance().getTVCore();
        }
    }

    /**
     * Nulling the player lets a later init rebuild it; the TVCore branch also stops its service
     * and clears the application caches.
     */
    public void release() {
        if (exoPlayer != null) {
            exoPlayer.stop();
            exoPlayer.release();
            exoPlayer = null;
        }

        if (tvCore != null) {
            tvCore.stop();
            MyApplication.getInstance().stopService(new Intent(MyApplication.getInstance(), TVService.class));
            MyApplication.getInstance().clearCaches();
        }

        if (tvCore != null) {
            tvCore = null;
        }
    }

    /**
     * stop(false) drops the loaded source, so resume has to prepare httpUrl again rather than just
     * turn playWhenReady back on.
     */
    public void pause() {
        if (exoPlayer != null) {
            exoPlayer.setPlayWhenReady(false);
            exoPlayer.stop(false);
        }
    }

    public void resume() {
        if (exoPlayer != null) {
            exoPlayer.setPlayWhenReady(true);
            prepareSource();
        }
    }

    public void setChannelInfo(LiveChannelInfo channelInfo) {
        this.channelInfo = channelInfo;

    }

    /**
     * Requires init first, since it calls exoPlayer directly; the callback replaces any earlier
     * one.
     */
    public void attachView(PlayerView playerView, PlayerCallback playerCallback) {
        this.playerCallback = playerCallback;
        playerView.setPlayer(exoPlayer);
        exoPlayer.setPlayWhenReady(true);
    }

    /**
     * Receives TVCore events from outside this class; only onPrepared leads to playback, and only
     * when its JSON held an http URL, while unlisted event names are ignored.
     */
    public void onTvBusEvent(TVBusEvent event) {
        switch (event.event) {
            case "onInited":
            case "onQuit":
            case "onStart":
            case "onInfo":
            case "onStop":
                handleJsonEvent(event.event, event.result);
                break;
            case "onPrepared":
                if (handleJsonEvent(event.event, event.result)) {
                    prepareSource();
                }
                break;

        }
    }

    public void startPlay(String url, String note, LiveChannelInfo channelInfo) {
        Log.e("11111", "startPlay: tvBusUrl=" + url);
        Log.e("11111", "startPlay: type=" + note);
        stopPlayers();
        currentUrl = url;
        this.channelInfo = channelInfo;
        String protocol = url.split(":")[0];
        // long custom schemes are rewritten to the tvbus scheme
        if (protocol.length() > 5) {
            tvCore.start(url.replace(protocol, "tvbus"));
        } else {
            if (url.contains("tvbus")) {
                tvCore.start(url);
            } else {
                httpUrl = url;
                prepareSource();
            }
        }
    }

    /**
     * Stops both engines without releasing them, so startPlay or resume can reuse them.
     */
    public void stopPlayers() {
        if (tvCore != null) {
            tvCore.stop();
        }
        if (exoPlayer != null) {
            exoPlayer.stop(false);
        }
    }

    /**
     * Implemented by the screen passed to attachView; status codes 12, 13 and 14 come from the
     * onInited results in handleJsonEvent.
     */
    public interface PlayerCallback {
        void onPlayerError(ExoPlaybackException error);
        void onPlayerStateChanged(boolean playWhenReady, int playbackState);
        void onReady();
        void onMessage(String msg);
        void onError(String msg);
        void onStatus(int status);
    }

}
