/*
 * Shows one drama's episodes grouped into seasons on a Leanback grid and starts playback when an
 * episode card is clicked. On each onResume it reads the drama and a flat episode list from the
 * launching intent. It buckets the episodes by season number into videosBySeason, sorts seasons
 * and episodes ascending, and builds one header-labelled row per season. A click goes to
 * playVideo, which skips episodes without a URL, saves a watch-history record on a background
 * thread after a delay, and opens the player with the drama, the episode and that season's list.
 * onCreate must run initViews first, because reading the extras writes into those views.
 */
package com.lanvelor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.VerticalGridView;
import androidx.leanback.widget.ListRowPresenter;

import app.core.data.HistoryManager;
import app.util.AppConfig;
import app.util.DebugLog;
import app.util.DeviceInfo;

import com.lanvelor.R;
import com.lanvelor.adapter.EpisodePresenter;
import com.lanvelor.adapter.HeaderPresenter;
import com.lanvelor.model.DramaHistory;
import com.lanvelor.model.DramaInfo;
import com.lanvelor.model.SeriesSeasonInfo;
import com.lanvelor.model.VideoInfo;
import com.lanvelor.view.VodBackgroundImageView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class SeriesSeasonActivity extends BaseActivity {

    private VerticalGridView gridView;

    private TextView titleText;

    private VodBackgroundImageView backgroundImage;

    private DramaInfo dramaInfo;

    /**
     * Maps each season number to its episodes. readIntentExtras fills and sorts it; setupAdapter
     * reads it for the row contents, and playVideo reads it for the list handed to the player.
     */
    private final Map<Integer, List<VideoInfo>> videosBySeason = new HashMap<>();


    /**
     * Rebuilds the season grouping from the "dramaInfo" and "series_season" extras, then installs
     * the adapter. Nothing is shown when the bundle is missing or the episode list is missing or
     * empty.
     */
    private void readIntentExtras() {
        Bundle args = getIntent().getExtras();
        if (args != null) {
            dramaInfo = args.getParcelable("dramaInfo");
            if (dramaInfo != null) {
                titleText.setText(dramaInfo.getDname());
                backgroundImage.loadImage(dramaInfo.getImage());
            }
            List<VideoInfo> videoInfos = args.getParcelableArrayList("series_season");
            if (videoInfos != null) {
                // Cleared first because onResume calls this method again on every return to the
                // screen, and the same extras would otherwise be appended a second time.
                videosBySeason.clear();
                DebugLog.getInstance().debug("videoInfo size=" + videoInfos.size());

                List<SeriesSeasonInfo> seriesSeasonInfos = new ArrayList<>();
                for (VideoInfo videoInfo : videoInfos) {
                    DebugLog.getInstance().debug("videoInfo =" + new Gson().toJson(videoInfo));
                    // Each episode takes the drama's cover image, so the cards and the player show
                    // the drama artwork.
                    videoInfo.setImage(dramaInfo.getImage());
                    int season = videoInfo.getSeason();
                    // The first episode of a season creates both its bucket and its
                    // SeriesSeasonInfo, so seriesSeasonInfos holds one entry per distinct season,
                    // in order of first appearance. For example, seasons 2, 1, 2 give buckets
                    // {1:[e2], 2:[e1,e3]} and infos [2,1], which the sort below turns into [1,2].
                    if (videosBySeason.containsKey(season)) {
                        Objects.requireNonNull(videosBySeason.get(season)).add(videoInfo);
                    } else {
                        List<VideoInfo> seriesVideos = new ArrayList<>();
                        seriesVideos.add(videoInfo);
                        videosBySeason.put(season, seriesVideos);

                        SeriesSeasonInfo seriesSeasonInfo = new SeriesSeasonInfo();
                        seriesSeasonInfo.setSeason(season);
                        // The row label is the season number followed by the season_suffix string
                        // resource.
                        seriesSeasonInfo.setSeasonName(season + getResources().getString(R.string.season_suffix));
                        seriesSeasonInfos.add(seriesSeasonInfo);
                    }
                }

                if (seriesSeasonInfos.size() > 0) {
                    Collections.sort(seriesSeasonInfos, SeriesSeasonInfoComparator.INSTANCE);
                    for (SeriesSeasonInfo seasonInfo : seriesSeasonInfos) {
                        List<VideoInfo> seriesVideos = videosBySeason.get(seasonInfo.getSeason());
                        // Sorts the bucket in place; the put stores the same list back under its
                        // key.
                        Collections.sort(seriesVideos, VideoInfoComparator.INSTANCE);
                        videosBySeason.put(seasonInfo.getSeason(), seriesVideos);
                    }
                    setupAdapter(seriesSeasonInfos);
                }
            }
        }
    }

    /**
     * Orders seasons by ascending number; one shared instance is enough because the comparator
     * holds no state.
     */
    private static final class SeriesSeasonInfoComparator implements java.util.Comparator<SeriesSeasonInfo> {

        static final SeriesSeasonInfoComparator INSTANCE = new SeriesSeasonInfoComparator();

        @Override
        public int compare(SeriesSeasonInfo o1, SeriesSeasonInfo o2) {
            return o1.getSeason().compareTo(o2.getSeason());
        }

    }

    private static final class VideoInfoComparator implements java.util.Comparator<VideoInfo> {

        static final VideoInfoComparator INSTANCE = new VideoInfoComparator();

        @Override
        public int compare(VideoInfo o1, VideoInfo o2) {
            // Orders episodes by ascending episode number. Collections.sort is stable, so episodes
            // with equal numbers keep their arrival order.
            return Integer.valueOf(o1.getEpisode()).compareTo(Integer.valueOf(o2.getEpisode()));
        }

    }


    private void initViews() {
        titleText = findViewById(R.id.details_title_text);

        backgroundImage = findViewById(R.id.main_background);

        gridView = findViewById(R.id.gv_episode);
        // A single column, so the season rows stack vertically.
        gridView.setNumColumns(1);
        gridView.setHorizontalSpacing(30);
        gridView.setVerticalSpacing(30);
    }

    /**
     * Click listener shared by every episode card; items that are not VideoInfo are ignored.
     */
    private void onItemClick(Object object) {
        if (object instanceof VideoInfo) {
            playVideo((VideoInfo) object);
        }
    }

    /*
     * 记录历史观看记录
     * 将电视剧信息保存到观看历史记录表中
     **/
    private void recordHistory(VideoInfo videoInfo) {
        // Runs on a new thread that sleeps 3 seconds, then reads dramaInfo as it is at that
        // moment. Any exception, including a non-numeric rating in Float.parseFloat, is only
        // printed, and no record is saved.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    Thread.sleep(3000);
                    if (dramaInfo != null) {
                        DramaHistory history = new DramaHistory();
                        history.setDramaid(dramaInfo.getDid());
                        history.setDramaname(dramaInfo.getDname());
                        history.setImage(dramaInfo.getImage());
                        history.setVideotype(dramaInfo.getMtype());
                        history.setSeason(videoInfo.getSeason());
                        // An empty rating string is stored as score 0.
                        if (!TextUtils.isEmpty(dramaInfo.getRtval()))
                            history.setScore(Float.parseFloat(dramaInfo.getRtval()));
                        else
                            history.setScore(0);
                        history.setNum(videoInfo.getEpisode());
                        // The date string comes from the shared DeviceInfo.dateFormat applied to
                        // the current time.
                        history.setDate(DeviceInfo.dateFormat.format(new Date(System.currentTimeMillis())));
                        history.setCate(dramaInfo.getCateid());
                        history.setDuration(dramaInfo.getDuration());
                        history.setDesc(dramaInfo.getDesc());
                        history.setYear(dramaInfo.getRdate());
                        history.setRtval(dramaInfo.getRtval());
                        history.setDolby(dramaInfo.getDolby());
                        history.setMtrack(dramaInfo.getMtrack());
                        history.setMsub(dramaInfo.getMsub());
                        history.setResolution(dramaInfo.getResolution());

                        HistoryManager.getInstance().save(history);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Builds one ListRow per season in the given order, each holding that season's episodes as
     * cards; every row is handed to the same ListRowPresenter.
     */
    private void setupAdapter(List<SeriesSeasonInfo> seasons) {
        // One ListRowPresenter serves all rows; the selector returns it for any Row and null for
        // anything else.
        ListRowPresenter rowPresenter = new ListRowPresenter();
        HeaderPresenter headerPresenter = new HeaderPresenter();
        rowPresenter.setHeaderPresenter(headerPresenter);

        PresenterSelector presenterSelector = new PresenterSelector() {
            @Override
            public Presenter getPresenter(Object obj) {
                if (obj instanceof Row)
                    return rowPresenter;
                return null;
            }
        };

        ArrayObjectAdapter adapter = new ArrayObjectAdapter(presenterSelector);
        for (SeriesSeasonInfo seriesSeasonInfo : seasons) {
            // Each row gets its own EpisodePresenter, bound to the drama and to onItemClick.
            EpisodePresenter episodePresenter = new EpisodePresenter(dramaInfo);
            episodePresenter.setListener(this::onItemClick);

            ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(episodePresenter);
            List<VideoInfo> seriesVideos = videosBySeason.get(seriesSeasonInfo.getSeason());
            // requireNonNull cannot fail for lists built by readIntentExtras, which creates each
            // season's info together with its bucket.
            for (VideoInfo videoInfo : Objects.requireNonNull(seriesVideos))
                listRowAdapter.add(videoInfo);
            // Every ListRow and HeaderItem uses id 1.
            ListRow row = new ListRow(1, new HeaderItem(1, seriesSeasonInfo.getSeasonName()), listRowAdapter);
            adapter.add(row);
        }

        gridView.setAdapter(new ItemBridgeAdapter(adapter));
    }


    /**
     * Errors from building or starting the intent are logged, not rethrown, so a bad episode
     * leaves the screen in place.
     */
    private void playVideo(VideoInfo videoInfo) {
        try {
            String url = videoInfo.getP2purl();
            int season = videoInfo.getSeason();
            int episode = videoInfo.getEpisode();
            // With no URL, the user sees a long toast, and no history is recorded and no
            // navigation happens.
            if (TextUtils.isEmpty(url)) {
                Toast.makeText(getApplicationContext(), this.getResources().getString(R.string.episode_no_url), Toast.LENGTH_LONG).show();
                return;
            }

            // Recording starts before the player is launched; the history thread runs on its own
            // and does not wait for playback.
            recordHistory(videoInfo);

            Intent intent = new Intent();

            // The target class and the extras are set only when AppConfig.gravity equals 17. In
            // that case mtype is set to 2 here, and the history thread usually reads it only after
            // its 3-second sleep, so that record normally stores videotype 2.
            if (AppConfig.gravity == 17) {
                intent.setClass(this, VodPlayerActivity.class);
                dramaInfo.setMtype(2);
                intent.putExtra("dramaInfo", dramaInfo);
                intent.putExtra("videoInfo", videoInfo);
                // Passes a new ArrayList holding only the clicked episode's season, already sorted
                // by episode number.
                intent.putParcelableArrayListExtra("series_season", new ArrayList<>(videosBySeason.get(season)));
            }
            startActivity(intent);
        } catch (Exception e) {
            DebugLog.getInstance().error(e.toString());
        }
    }



    /**
     * The views are bound here, once; the data is loaded later in onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_series_season);

        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logged at error level on every resume.
        DebugLog.getInstance().error("onResume onResume");
        readIntentExtras();
    }

}
