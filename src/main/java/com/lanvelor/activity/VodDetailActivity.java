/*
 * Shows the detail screen for one drama passed as the "dramaInfo" extra, and lets the user play
 * it, favorite it and rate it. onCreate binds the views and then reads the extra; loadDetail
 * fetches detail and recommendations on the io scheduler, and onDetailLoaded fills the views,
 * keeps the video list and copies catalog fields back into dramaInfo, which toggleFavorite and the
 * history writer read later. Rating requests are tried up to three times on the background thread
 * before the main thread updates the score and star counts. Non-zero return codes are posted as
 * Integer events on the default EventBus rather than shown here. A TimeReport event starts a
 * view-count report, and a failed report is re-sent up to a shared limit.
 */
package com.lanvelor.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AppConfig;
import app.util.DeviceInfo;
import app.util.DramaConverter;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import app.core.data.FavoriteRepository;
import app.core.data.HistoryManager;

import com.lanvelor.R;
import com.lanvelor.adapter.VodDetailPageRecommendListAdapter;
import com.lanvelor.application.MyApplication;
import com.lanvelor.model.DramaFavorite;
import com.lanvelor.model.DramaHistory;
import com.lanvelor.model.DramaInfo;
import com.lanvelor.model.DramaRating;
import com.lanvelor.model.DramaRatingResp;
import com.lanvelor.model.DramaVideoResp;
import com.lanvelor.model.Stars;
import com.lanvelor.model.TimeReport;
import com.lanvelor.model.VideoInfo;
import com.lanvelor.model.VodDramaRecmdResp;
import com.lanvelor.model.VodDramaViewResp;
import com.lanvelor.view.CenterTvRecyclerView;
import com.lanvelor.view.VodBackgroundImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VodDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleText,durationText,categoryText,yearText,descText,actorsText,directorText,scoreText;
    private TextView actorsLabel,scoreLabel,directorLabel;

    private VodBackgroundImageView backgroundImage;
    private ImageView playButton,favoriteButton,rateButton4,rateButton3,rateButton2,rateButton1;
    private TextView star4Text,star3Text,star2Text,star1Text;

    /**
     * Both request handles are kept only so onDestroy can dispose them; the view-count request
     * from requestViewCount is not stored.
     */
    private Disposable ratingRequest;
    private Disposable detailRequest;
    private LinearLayout starsContainer;

    private CenterTvRecyclerView recommendList;
    private LinearLayoutManager recommendLayoutManager;
    private VodDetailPageRecommendListAdapter recommendAdapter;

    /**
     * Replaced on each new intent, and enriched by onDetailLoaded with category, description,
     * duration and release date once the detail arrives.
     */
    private DramaInfo dramaInfo;
    /**
     * Null until a detail response with data arrives; playback and the season list both do nothing
     * while it is null or empty.
     */
    private List<VideoInfo> videoInfos;
    /**
     * Counts view-count requests over the activity's whole life and is never reset, so retries
     * stop for good once it reaches 4.
     */
    private int viewRetryCount = 0;
    /**
     * Non-null means the drama is in favorites, as last read by refreshFavoriteIcon or set by
     * toggleFavorite; toggleFavorite branches on this field instead of querying the repository
     * again.
     */
    private DramaFavorite favorite;
    private void toggleFavorite() {
        if (dramaInfo == null) return;

        if (favorite == null) {
            favorite = DramaConverter.toFavorite(dramaInfo);

            // The drama's cateid holds the category name after onDetailLoaded has run (see
            // setCateid there), so cate receives that name; before the detail loads it receives
            // whatever the extra carried.
            favorite.setCateid(1);
            favorite.setCate(dramaInfo.getCateid());
            favorite.setDesc(dramaInfo.getDesc());
            favorite.setYear(dramaInfo.getRdate());
            favorite.setDuration(dramaInfo.getDuration());

            // The timestamp uses the device's default locale, in the pattern "yyyy-MM-dd
            // HH:mm:ss".
            final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            favorite.setDate(sdf.format(new Date(System.currentTimeMillis())));
            FavoriteRepository.getInstance().add(favorite);

            favoriteButton.setImageResource(R.drawable.like_solid);
            Toast.makeText(getApplicationContext(),R.string.hint_favorite_already_in,Toast.LENGTH_LONG).show();
        } else {
            favorite = null;
            // Deletion goes by drama id, so the stored entry for this drama is removed whichever
            // object was added.
            FavoriteRepository.getInstance().delete(dramaInfo.getDid());
            favoriteButton.setImageResource(R.drawable.like_regular);

            Toast.makeText(getApplicationContext(),R.string.hint_favorite_already_out,Toast.LENGTH_LONG).show();
        }
    }

    private void refreshFavoriteIcon(){
        // Reads the stored state from the repository, so after onNewIntent the icon and the
        // favorite field match the new drama.
        favorite = FavoriteRepository.getInstance().find(dramaInfo.getDid());
        if (favorite == null) {
            favoriteButton.setImageResource(R.drawable.like_regular);
        } else {
            favoriteButton.setImageResource(R.drawable.like_solid);
        }
    }
    private void loadDetail() {
        // The matching dismissLoading is in onDetailLoaded, which runs on both success and error
        // because the error callback passes null.
        showLoading();
        logger.debug("Mtype="+dramaInfo.getMtype()+",Did="+dramaInfo.getDid());
        // fetchDetail blocks on the io scheduler and onDetailLoaded runs on the main thread; the
        // handle is stored so onDestroy can cancel a pending response.
        detailRequest = Observable.create((ObservableEmitter<VodDramaRecmdResp> emitter)
                -> fetchDetail(emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> onDetailLoaded(response), error -> onDetailLoaded(null));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_vod_detail);
        // initViews must run first, because loadDramaFromExtras writes to titleText and
        // backgroundImage right away.
        initViews();
        loadDramaFromExtras();
    }
    private void loadDramaFromExtras(){
        Intent intent = getIntent();
        // Without this extra there is nothing to show, so the screen closes and no request is
        // made.
        dramaInfo = intent.getParcelableExtra("dramaInfo");

        if (dramaInfo == null) {
            finish();
            return;
        }

        logger.info("dramaInfo=" + dramaInfo.getDname());

        this.titleText.setText(dramaInfo.getDname());
        this.backgroundImage.loadImage(dramaInfo.getImage());

        this.loadDetail();
        refreshFavoriteIcon();
    }
    /**
     * load from the Intent could be called multiple times
     */
    private void loadDramaFromIntent(Intent intent){
        // onNewIntent calls this with the new intent; the argument is read because getIntent keeps
        // returning the intent that first created the activity.
        dramaInfo = intent.getParcelableExtra("dramaInfo");

        if (dramaInfo == null) {
            finish();
            return;
        }

        logger.info("dramaInfo=" + dramaInfo.getDname());

        this.titleText.setText(dramaInfo.getDname());
        this.backgroundImage.loadImage(dramaInfo.getImage());

        this.loadDetail();
        refreshFavoriteIcon();
    }
    private void initRecommendList() {
        this.recommendList = findViewById(R.id.tv_recommend_list);
        this.recommendLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        this.recommendList.setLayoutManager(this.recommendLayoutManager);
        // Adds a right offset of recommend_list_divider_width after each recommendation card to
        // space out the horizontal list.
        this.recommendList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                super.getItemOffsets(outRect, itemPosition, parent);
                outRect.right = (int) VodDetailActivity.this.getResources().getDimension(R.dimen.recommend_list_divider_width);
            }
        });

        this.recommendAdapter = new VodDetailPageRecommendListAdapter(activity);
        this.recommendList.setAdapter(this.recommendAdapter);
        // A click opens a detail screen for the clicked recommendation (see onRecommendItemClick).
        this.recommendAdapter.setOnItemClickListener((adapter, view, position) -> onRecommendItemClick(adapter, view, position));
    }
    private void initViews() {
        this.titleText = findViewById(R.id.idVideoTitle);
        this.durationText = findViewById(R.id.idDuration);
        this.categoryText = findViewById(R.id.idCategory);
        this.yearText = findViewById(R.id.idVideoReleasedDate);
        this.descText = findViewById(R.id.idVideoDesc);
        this.actorsText = findViewById(R.id.vod_actors);
        this.directorText = findViewById(R.id.vod_director);
        this.starsContainer = findViewById(R.id.vod_stars);
        this.backgroundImage = findViewById(R.id.vod_background_image);
        this.playButton = findViewById(R.id.ivPlayVideo);
        this.favoriteButton = findViewById(R.id.ivFavorites);
        this.rateButton4 = findViewById(R.id.rating_4);
        this.rateButton3 = findViewById(R.id.rating_3);
        this.rateButton2 = findViewById(R.id.rating_2);
        this.rateButton1 = findViewById(R.id.rating_1);
        this.star4Text = findViewById(R.id.idStarName4);
        this.star3Text = findViewById(R.id.idStarName3);
        this.star2Text = findViewById(R.id.idStarName2);
        this.star1Text = findViewById(R.id.idStarName);
        this.scoreText = findViewById(R.id.score);
        this.actorsLabel = findViewById(R.id.actor_title);
        this.directorLabel = findViewById(R.id.director_title);
        this.scoreLabel = findViewById(R.id.score_title);
        this.initRecommendList();

        // All six buttons share onClick, which dispatches on the view id.
        this.playButton.setOnClickListener(this);
        this.favoriteButton.setOnClickListener(this);
        this.rateButton4.setOnClickListener(this);
        this.rateButton3.setOnClickListener(this);
        this.rateButton2.setOnClickListener(this);
        this.rateButton1.setOnClickListener(this);
    }

    /**
     * A null API result passed to onNext is turned by RxJava 2 into a NullPointerException error,
     * so it reaches onDetailLoaded(null) through the error callback.
     */
    private void fetchDetail(ObservableEmitter<VodDramaRecmdResp> emitter) {
        VodDramaRecmdResp response = MyApplication.getInstance().getVideoApi().getVodDramaRecmdList(dramaInfo.getMtype(), dramaInfo.getDid());
        emitter.onNext(response);
        emitter.onComplete();
    }
    private void onDetailLoaded(VodDramaRecmdResp resp) {
        dismissLoading();
        if (resp == null) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.hint_null_response),Toast.LENGTH_LONG).show();
            return;
        }

        if (resp.getRet_code() != 0) {
            // A failing return code is posted as an Integer event on the default bus instead of
            // being shown on this screen.
            EventBus.getDefault().post(resp.getRet_code());
            return;
        }

        logger.debug("vodDramaInfo ="+new Gson().toJson(resp));
        DramaVideoResp vodDramaInfo = resp.getData();
        if (vodDramaInfo == null) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.hint_null_response),Toast.LENGTH_LONG).show();
            return;
        }

        // Recommendations are shown only when the list is non-empty; otherwise the list keeps its
        // layout visibility.
        this.showRecommends(vodDramaInfo);
        this.videoInfos = vodDramaInfo.getDrama_info();

        // setCateid receives the category name, and toggleFavorite and saveHistoryDelayed copy it
        // from here.
        this.dramaInfo.setCateid(vodDramaInfo.getCatename());
        this.dramaInfo.setDesc(vodDramaInfo.getDesc());
        this.dramaInfo.setDuration(vodDramaInfo.getDuration());
        this.dramaInfo.setRdate(vodDramaInfo.getRdate());

        // An empty description hides the text; a non-empty one sets the text without changing
        // visibility.
        if (TextUtils.isEmpty(vodDramaInfo.getDesc())) {
            this.descText.setVisibility(View.GONE);
        } else {
            this.descText.setText(vodDramaInfo.getDesc());
        }

        if (!TextUtils.isEmpty(vodDramaInfo.getRdate())) {
            this.yearText.setVisibility(View.VISIBLE);
            this.yearText.setText(vodDramaInfo.getRdate());
        } else {
            this.yearText.setVisibility(View.GONE);
        }
        // An empty duration leaves the view's existing text as it is rather than hiding it.
        if (!TextUtils.isEmpty(vodDramaInfo.getDuration())) {
            final String duration = vodDramaInfo.getDuration();
            logger.debug("duration="+duration);
            this.durationText.setText(duration);
        }
        String director = vodDramaInfo.getDirector();
        if (!TextUtils.isEmpty(director)) {
            this.directorText.setText(director);
        } else {
            this.directorLabel.setVisibility(View.GONE);
            this.directorText.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(vodDramaInfo.getCatename())) {
            this.categoryText.setVisibility(View.VISIBLE);
            this.categoryText.setText(vodDramaInfo.getCatename());
        } else {
            this.categoryText.setVisibility(View.GONE);
        }
        String actors = vodDramaInfo.getActors();
        if (!TextUtils.isEmpty(actors)) {
            this.actorsText.setText(actors);
        } else {
            this.actorsLabel.setVisibility(View.GONE);
            this.actorsText.setVisibility(View.GONE);
        }

        // Score and star counts come first from the detail response; a later successful rating
        // replaces them with values from the rating response.
        this.showScore(vodDramaInfo.getRtval());
        this.showStars(vodDramaInfo.getStars());
    }
    private void onRecommendItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Reads the tapped drama from the adapter's current data at the clicked position, and then
        // opens its detail with an empty string and that drama's own mtype.
        DramaInfo dramaInfo = this.recommendAdapter.getData().get(position);

        DramaConverter.openDetail(activity, dramaInfo, "", dramaInfo.getMtype());
    }
    /**
     * Runs on the io thread and makes at most three calls. Example: if the first call returns a
     * non-zero code, the second returns null and the third returns 0, the third result is emitted.
     * If all three fail, the last result is emitted, and a null becomes an error that reaches
     * onRatingLoaded(null).
     */
    private void fetchRating(int star, ObservableEmitter<DramaRatingResp> emitter) {
        DramaRatingResp ratingResp = MyApplication.getInstance().getVideoApi().setVodDramaRating(dramaInfo.getMtype(), dramaInfo.getDid(), star);

        //Trying to send request several times when failed, here off the main thread
        if (ratingResp == null||ratingResp.getRet_code()!=0) {
            ratingResp
                    = MyApplication.getInstance().getVideoApi().setVodDramaRating(dramaInfo.getMtype(), dramaInfo.getDid(), star);
        }
        // Last retry; whatever it returns is passed on without further checks.
        if (ratingResp == null||ratingResp.getRet_code()!=0) {
            ratingResp
                    = MyApplication.getInstance().getVideoApi().setVodDramaRating(dramaInfo.getMtype(), dramaInfo.getDid(), star);
        }
        emitter.onNext(ratingResp);
        emitter.onComplete();
    }
    /**
     * Runs on the main thread, and is the one place that dismisses the loading shown by rate.
     */
    private void onRatingLoaded(int star,DramaRatingResp ratingResp) {
        this.dismissLoading();

        // null: every try failed or came back empty
        if (ratingResp == null) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.hint_null_response),Toast.LENGTH_LONG).show();
            return;
        }
        if (ratingResp.getRet_code() != 0) {
            EventBus.getDefault().post(ratingResp.getRet_code());
            return;
        }

            DramaRating dramaRating = ratingResp.getData();
            if (dramaRating == null) {
                // A success code with no data is reported on the bus with a fixed code, the same
                // way other failures are.
                EventBus.getDefault().post(303);
                return;
            }else{
                // Stamps the drama id onto the rating, so the event posted below carries the drama
                // it belongs to.
                dramaRating.setDramaid(dramaInfo.getDid());
            }

            String ratingValue = dramaRating.getRatingval();
            this.showScore(ratingValue);
            this.showStars(dramaRating.getStars());
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.hint_rating_success), Toast.LENGTH_LONG).show();

            // Posted only after this screen's score and stars have been updated.
            EventBus.getDefault().post(dramaRating);

    }
    private void fetchViewCount(ObservableEmitter<VodDramaViewResp> emitter){

        // Reports one view of this drama; a null result becomes an error that reaches
        // onViewCountLoaded(null), as in fetchDetail.
        VodDramaViewResp response = MyApplication.getInstance().getVideoApi().setVodDramaView(dramaInfo.getMtype(), dramaInfo.getDid());
        emitter.onNext(response);
        emitter.onComplete();

    }
    private void onViewCountLoaded(VodDramaViewResp resp){
        // The counter is bumped in requestViewCount before each send. Trace: the first send sets
        // it to 1 and fails; 1<4 resends (2), then (3), then (4); at 4 nothing more is sent. Any
        // later TimeReport still sends one request, but a failure no longer triggers a retry.
        if(viewRetryCount<4&&(resp==null||resp.getRet_code()!=0)){
            this.requestViewCount();
        }
    }
    private void rate(int star) {
        // The star value 1 to 4 comes from the button that was tapped in onClick.
        if (dramaInfo == null) return;

        this.showLoading();
        // Each tap replaces the stored handle, and only the latest handle is disposed in
        // onDestroy.
        ratingRequest = Observable
                .create((ObservableEmitter<DramaRatingResp> emitter)
                        -> fetchRating(star, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> onRatingLoaded(star,response), error -> onRatingLoaded(star,null));

    }
    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {
        // Dispatches on the clicked view's id; ids not listed do nothing.
        switch (v.getId()) {
            case R.id.ivPlayVideo:
                // Play needs the video list from the detail response, so taps before it loads or
                // after an empty response are ignored.
                if (this.videoInfos == null||this.videoInfos.isEmpty()) {
                    return;
                }
                if (dramaInfo == null) {
                    return;
                }

                // series open the season list, everything else plays the first video
                if (dramaInfo.getMtype() == 2) {
                    this.openSeasonList();
                } else {
                    // For a non-series drama, playback starts with the first video in the list.
                    VideoInfo videoInfo = this.videoInfos.get(0);
                    this.playEpisode(videoInfo);
                }

                break;
            case R.id.ivFavorites:
                this.toggleFavorite();
                break;
            case R.id.rating_4:
                this.rate(4);
                break;
            case R.id.rating_3:
                this.rate(3);
                break;
            case R.id.rating_2:
                this.rate(2);
                break;
            case R.id.rating_1:
                this.rate(1);
                break;
            default:
        }
    }

    @SuppressLint("SetTextI18n")
    private void showStars(Stars stars) {
        if (stars != null) {
            double stars1 = stars.getStars1();
            double stars2 = stars.getStars2();
            double stars3 = stars.getStars3();
            double stars4 = stars.getStars4();
            double total = stars1 + stars2 + stars3 + stars4;
            // With no votes at all, the raw counts are shown as whole numbers and no percentage is
            // worked out, so there is no division by zero.
            if (total == 0) {
                star1Text.setText(String.valueOf((int) stars1));
                star2Text.setText(String.valueOf((int) stars2));
                star3Text.setText(String.valueOf((int) stars3));
                star4Text.setText(String.valueOf((int) stars4));

            } else {
                String percentage1 = (int) (stars1 * 100 / total + 0.5) + "%";
                String percentage2 = (int) (stars2 * 100 / total + 0.5) + "%";
                String percentage3 = (int) (stars3 * 100 / total + 0.5) + "%";
                String percentage4 = (int) (stars4 * 100 / total + 0.5) + "%";

                star1Text.setText(stars.getStars1() + "(" + percentage1 + ")");
                star2Text.setText(stars.getStars2() + "(" + percentage2 + ")");
                star3Text.setText(stars.getStars3() + "(" + percentage3 + ")");
                star4Text.setText(stars.getStars4() + "(" + percentage4 + ")");
            }

        } else{
            // Null stars hides the rating hint and leaves the count texts as they were.
            this.findViewById(R.id.tv_rating_hint).setVisibility(View.INVISIBLE);
        }
    }
    @SuppressLint("SetTextI18n")
    private void showScore(String ratingValue) {
        if (TextUtils.isEmpty(ratingValue) || Float.parseFloat(ratingValue) <= 0) {
            // An empty, zero or negative score removes the stars from the layout, but the score
            // texts stay INVISIBLE and so keep their space.
            this.starsContainer.setVisibility(View.GONE);
            this.scoreLabel.setVisibility(View.INVISIBLE);
            this.scoreText.setVisibility(View.INVISIBLE);
        } else {
            float vodScore = Float.parseFloat(ratingValue);
            logger.debug("vodScore="+vodScore);
            this.scoreText.setText(String.valueOf(vodScore));
            int litStars = 4;
            if (vodScore > 0 && vodScore <= 2) {
                litStars = 1;
            } else if (vodScore > 2 && vodScore <= 4) {
                litStars = 2;
            } else if (vodScore > 4 && vodScore <= 6) {
                litStars = 3;
            }
            // The container is cleared first, so a second call (the detail response, then a
            // rating) does not stack more than four stars.
            this.starsContainer.removeAllViews();
            for (int i = 0; i < litStars; i++) {
                ImageView imageView = new ImageView(this);
                imageView.setImageResource(R.drawable.rating_on);
                // Each star is 20dp square, with a left margin of vod_rating_star_divider_width
                // before it.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        DeviceInfo.dpToPx(getApplicationContext(), 20),
                        DeviceInfo.dpToPx(getApplicationContext(), 20));
                int left = (int) getResources().getDimension(R.dimen.vod_rating_star_divider_width);
                params.setMargins(left, 0, 0, 0);
                this.starsContainer.addView(imageView, params);
            }
            for (int i = 0; i < 4 - litStars; i++) {
                ImageView imageView = new ImageView(this);
                imageView.setImageResource(R.drawable.rating_off);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        DeviceInfo.dpToPx(getApplicationContext(), 20),
                        DeviceInfo.dpToPx(getApplicationContext(), 20));
                int left = (int) getResources().getDimension(R.dimen.vod_rating_star_divider_width);
                params.setMargins(left, 0, 0, 0);
                this.starsContainer.addView(imageView, params);
            }
        }
    }
    private void playEpisode(VideoInfo videoInfo){
        try {
            String url = videoInfo.getP2purl();
            videoInfo.getSeason();
            videoInfo.getEpisode();
            // A video without a p2purl is not played, and only a toast is shown.
            if (TextUtils.isEmpty(url)) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.hint_null_response), Toast.LENGTH_LONG).show();
                return;
            }

            Intent intent = new Intent();

            // The intent gets a target only when gravity is 17. For any other value, an intent
            // with no class is started, which throws and is swallowed by the catch below, so no
            // history is saved.
            if (AppConfig.gravity == 17) {
                intent.setClass(this, VodPlayerActivity.class);
                // The player gets a copy of type 1; the detail's drama keeps its own type.
                DramaInfo played = dramaInfo.clone();
                played.setMtype(1);
                intent.putExtra("dramaInfo", played);
                intent.putExtra("videoInfo", videoInfo);
                intent.putParcelableArrayListExtra("series_season", (ArrayList<VideoInfo>) this.videoInfos);
            }
            // The history save starts only after startActivity returns without throwing.
            this.startActivity(intent);
            this.saveHistoryDelayed(videoInfo);
        } catch (Exception e) {
            logger.info(e.toString());
        }
    }

    @Override
    protected void onDestroy() {
        // Disposing the pending requests keeps a late response from reaching onDetailLoaded or
        // onRatingLoaded after the views are gone.
        super.onDestroy();

        if (this.detailRequest != null && !this.detailRequest.isDisposed()) {
            this.detailRequest.dispose();
            this.detailRequest = null;
        }
        if (this.ratingRequest != null && !this.ratingRequest.isDisposed()) {
            this.ratingRequest.dispose();
            this.ratingRequest = null;
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TimeReport event) {
        // Each TimeReport delivered on the main thread sends one view-count report for the current
        // drama.
        this.requestViewCount();
    }
    private void saveHistoryDelayed(VideoInfo videoInfo) {
        // A plain thread waits 3000 ms and then builds the history entry from dramaInfo as it is
        // when the thread wakes, not when it was started.
        new Thread() {
            public void run() {
                super.run();
                try {
                    Thread.sleep(3000L);
                    if (dramaInfo != null) {
                        DramaHistory dramaHistory = new DramaHistory();
                        dramaHistory.setDramaid(dramaInfo.getDid());
                        dramaHistory.setDramaname(dramaInfo.getDname());
                        dramaHistory.setImage(dramaInfo.getImage());
                        dramaHistory.setVideotype(dramaInfo.getMtype());
                        dramaHistory.setSeason(videoInfo.getSeason());
                        // An empty rtval is stored as a score of 0.
                        if (!TextUtils.isEmpty(dramaInfo.getRtval())) {
                            dramaHistory.setScore(Float.parseFloat(dramaInfo.getRtval()));
                        } else {
                            dramaHistory.setScore(0.0f);
                        }
                        dramaHistory.setNum(videoInfo.getEpisode());
                        dramaHistory.setDate(DeviceInfo.dateFormat.format(new Date(System.currentTimeMillis())));

                        dramaHistory.setCate(dramaInfo.getCateid());
                        dramaHistory.setDuration(dramaInfo.getDuration());
                        dramaHistory.setDesc(dramaInfo.getDesc());
                        dramaHistory.setYear(dramaInfo.getRdate());
                        dramaHistory.setRtval(dramaInfo.getRtval());

                        dramaHistory.setDolby(dramaInfo.getDolby());
                        dramaHistory.setMtrack(dramaInfo.getMtrack());
                        dramaHistory.setMsub(dramaInfo.getMsub());
                        dramaHistory.setResolution(dramaInfo.getResolution());

                        // The entry is saved from this background thread, not from the main
                        // thread.
                        HistoryManager.getInstance().save(dramaHistory);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
    private void showRecommends(DramaVideoResp vodDramaInfo) {
        // Returns early when there are no recommendations at all or the list is empty, so the list
        // view is made visible only when there is something to show.
        if (vodDramaInfo.getDrama_recmd_info() == null) return;
        if (vodDramaInfo.getDrama_recmd_info().getDrama_list() == null || vodDramaInfo.getDrama_recmd_info().getDrama_list().isEmpty()) {
            return;
        }
        this.recommendList.setVisibility(View.VISIBLE);
        List<DramaInfo> dramaList = vodDramaInfo.getDrama_recmd_info().getDrama_list();
        // setNewData replaces the adapter's whole contents with this response's list.
        this.recommendAdapter.setNewData(dramaList);
    }
    private void openSeasonList() {
        if (this.videoInfos == null || this.videoInfos.isEmpty()) {
            return;
        }
        Intent intent = new Intent(getApplicationContext(), SeriesSeasonActivity.class);
        // The activity is started from the application context rather than from this activity, and
        // Android requires FLAG_ACTIVITY_NEW_TASK for that.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        // Passes the full video list and the enriched dramaInfo to the season screen.
        bundle.putParcelableArrayList("series_season",(ArrayList<? extends Parcelable>) this.videoInfos);
        bundle.putParcelable("dramaInfo",this.dramaInfo);
        intent.putExtras(bundle);
        startActivity(intent);
    }
    @SuppressLint("CheckResult")
    private void requestViewCount(){
        if (dramaInfo == null) return;
        // Counted before sending, so onViewCountLoaded sees how many requests were already made,
        // including this one.
        viewRetryCount++;

        // The subscription is not kept (hence CheckResult is suppressed), so onDestroy does not
        // cancel it.
        Observable.create((ObservableEmitter<VodDramaViewResp> emitter)
                -> fetchViewCount(emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    onViewCountLoaded(response);
                }, error -> onViewCountLoaded(null));
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //invoked when duplication is added in task stack;otherwise onCreate is invoked
        loadDramaFromIntent(intent);
    }
}
