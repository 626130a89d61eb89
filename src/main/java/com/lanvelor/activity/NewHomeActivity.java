/*
 * Drives the home screen's start-up. onCreate wires the six tab headers so that focus on a header
 * switches the pager, then starts a thread that signs in and fetches the live list and the VOD
 * home blocks. The results come back on the UI thread in onCatalogue. It fills MyApplication's
 * static caches and starts the engines and the keep-alive, and only then builds the pages, so each
 * page finds its data cached when it is created. A failed sign-in is posted as an Integer ret_code
 * and ends in a toast. BACK asks for confirmation before releasing the player and signing out.
 */
package com.lanvelor.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import app.tv.AppDownloadFragment;
import app.tv.BaseLazyFragment;
import app.tv.LiveTvFragment;
import app.tv.VodCategoryFragment;
import app.util.AppConfig;
import app.util.AppConstants;
import app.util.FavoriteStore;
import app.util.LivePlayer;

import com.drarilin.android.ForceTV;
import com.google.gson.Gson;
import com.lanvelor.R;
import com.lanvelor.adapter.FragmentTabAdapter;
import com.lanvelor.application.MyApplication;
import com.lanvelor.dialog.ExitDialog;
import com.lanvelor.dialog.InitAppLoadView;
import com.lanvelor.jni.ApiErrorMessages;
import com.lanvelor.jni.VideoApi;
import com.lanvelor.model.CateChannelResp;
import com.lanvelor.model.ChannelInfoResp;
import com.lanvelor.model.FinishEvent;
import com.lanvelor.model.HomeAllOnePageResp;
import com.lanvelor.model.LiveCateInfo;
import com.lanvelor.model.LiveChannelInfo;
import com.lanvelor.model.TVBusEvent;
import com.lanvelor.model.TvInfoResp;
import com.lanvelor.model.UserInfo;
import com.lanvelor.model.UserResp;
import com.lanvelor.view.StatusBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Home screen: live TV, the four VOD pages (video types 10, 1, 2 and 4) and the account page in one
 * pager. At its start it signs in, loads the live list and the VOD home blocks into the caches
 * the pages read, then starts the engines and the keep-alive.
 */
public class NewHomeActivity extends BaseActivity {

    /**
     * Video types of the four VOD pages in pager order, pages 1 to 4; videoType maps the home
     * blocks' type_name to the same numbers.
     */
    private static final int[] VOD_TYPES = {10, 1, 2, 4};

    private ViewPager viewPager;
    private InitAppLoadView loadView;
    private StatusBar statusBar;
    /**
     * Tab headers in pager order; a header's index in this list is its page index.
     */
    private final List<View> tabs = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_home);
        viewPager = findViewById(R.id.main_viewPager);
        loadView = findViewById(R.id.init_load_view);
        statusBar = findViewById(R.id.status_bar);
        for (int id : new int[]{R.id.liveView, R.id.recommendTabView, R.id.filmTabView,
                R.id.seriesTabView, R.id.animeTabView, R.id.aboutTabView}) {
            View tab = findViewById(id);
            // The index is taken before the add, so the first header is page 0 and the sixth, the
            // account page, is page 5.
            final int page = tabs.size();
            // Focus on a tab header shows its page.
            tab.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus) {
                    viewPager.setCurrentItem(page);
                }
            });
            tabs.add(tab);
        }
        loadView.showMessage(getString(R.string.signing_in));
        // Until onCatalogue runs, the pager has no adapter and the load view covers the screen.
        new Thread(this::signInAndLoad).start();
    }

    /**
     * Runs off the main thread: the native calls block.
     */
    private void signInAndLoad() {
        VideoApi api = MyApplication.getInstance().getVideoApi();
        api.init("", AppConstants.packageName, false);
        // The signed-in UserInfo arrives through onEventMainThread(UserInfo).
        UserResp user = api.reloginAndPost();
        // A null reply posts -1, and a non-zero ret_code posts that code. Both reach
        // onEventMainThread(Integer), and nothing more is loaded, so the pager is never filled in
        // that case.
        if (user == null || user.getRet_code() != 0) {
            EventBus.getDefault().post(user == null ? -1 : user.getRet_code());
            return;
        }
        // Gson returns null for a null string, and onCatalogue's null check covers that case.
        TvInfoResp live = new Gson().fromJson(api.getLiveTvList(0), TvInfoResp.class);
        HomeAllOnePageResp home = api.getVodHpRecmdDtList();
        // The caches are filled on the UI thread, the same thread on which the pages are later
        // built and read them.
        runOnUiThread(() -> onCatalogue(live, home));
    }

    private void onCatalogue(TvInfoResp live, HomeAllOnePageResp home) {
        // Either part may be missing. The engines and pages still start, and any cache not
        // refilled keeps its previous contents.
        if (live != null && live.getData() != null) {
            fillLiveCaches(live.getData());
        }
        if (home != null && home.getRet_code() == 0 && home.getData() != null) {
            fillVodCaches(home.getData());
        }
        MyApplication app = MyApplication.getInstance();
        app.initTvBus();
        app.startStateTimer();
        new ForceTV().startPpshell();

        List<BaseLazyFragment> fragments = new ArrayList<>();
        fragments.add(new LiveTvFragment());
        for (int type : VOD_TYPES) {
            VodCategoryFragment fragment = new VodCategoryFragment();
            Bundle args = new Bundle();
            args.putInt("videoType", type);
            fragment.setArguments(args);
            fragments.add(fragment);
        }
        fragments.add(new AppDownloadFragment());
        FragmentTabAdapter adapter = new FragmentTabAdapter(getSupportFragmentManager());
        // Every page stays alive: the pages register on EventBus once, in onCreateView.
        viewPager.setOffscreenPageLimit(fragments.size() - 1);
        viewPager.setAdapter(adapter);
        adapter.setFragments(fragments);
        loadView.setVisibility(View.GONE);
        // Before the window is shown no view takes focus: the tab asks again once it is attached.
        tabs.get(0).post(() -> tabs.get(0).requestFocus());
    }

    /**
     * Rebuilds the live caches from scratch: the four static collections are cleared first, so
     * calling this again does not duplicate entries.
     */
    private void fillLiveCaches(TvInfoResp.TVAllInfo data) {
        MyApplication.liveCategories.clear();
        MyApplication.liveChannels.clear();
        MyApplication.liveChannelsByCate.clear();
        MyApplication.catePasswords.clear();
        if (data.getTv_info() != null) {
            // A channel reached by number or search steps, saves and reopens in the all-channels list.
            for (ChannelInfoResp channel : data.getTv_info()) {
                channel.setClassifyId(AppConfig.RequestCodes.allChannelsCateId);
            }
            MyApplication.liveChannels.addAll(data.getTv_info());
        }
        if (data.getCate_info() != null) {
            for (CateChannelResp cate : data.getCate_info()) {
                LiveCateInfo info = new LiveCateInfo();
                // The string cateid becomes the int key under which this category's channels are
                // stored.
                info.setCateid(Integer.parseInt(cate.getCateid()));
                info.setClassify(cate.getClassify());
                info.setClassify_cn(cate.getClassify_cn());
                info.setClassify_json(cate.getClassify_json());
                info.setIcon(cate.getIcon());
                info.setPwd(cate.getPwd());
                info.setSeq(cate.getSeq());
                MyApplication.liveCategories.add(info);
                List<LiveChannelInfo> channels = new ArrayList<>();
                if (cate.getList() != null) {
                    for (ChannelInfoResp channel : cate.getList()) {
                        // Channels listed under a category carry that category's id, while the
                        // channels from tv_info carry the all-channels id.
                        channel.setClassifyId(info.getCateid());
                        channels.add(channel);
                    }
                }
                // Each category gets an entry, even an empty list when the server sends none.
                MyApplication.liveChannelsByCate.put(info.getCateid(), channels);
                // A category the server gives a password is a protected one, keyed by its seq.
                if (!TextUtils.isEmpty(cate.getPwd())) {
                    MyApplication.catePasswords.put(String.valueOf(cate.getSeq()), cate.getPwd());
                }
            }
        }
        // The favourites: the stored names, and clones of their channels under category 2.
        Set<String> names = FavoriteStore.getInstance().getStringSet("isFavoriteChannel", null);
        // A copy of the stored set is handed on, so later changes to it leave the set read from
        // FavoriteStore untouched.
        MyApplication.getInstance().setTagSet(names == null ? new HashSet<>() : new HashSet<>(names));
        List<LiveChannelInfo> favorites = new ArrayList<>();
        // Favourites are drawn from the category whose id is allChannelsCateId in cate_info, not
        // from liveChannels. If the server sends no such category, the favourites list is empty.
        List<LiveChannelInfo> all = MyApplication.liveChannelsByCate.get(AppConfig.RequestCodes.allChannelsCateId);
        if (all != null) {
            for (LiveChannelInfo channel : all) {
                // Matched by display name, so every channel bearing a stored name is included,
                // even when several share that name.
                if (MyApplication.tagSet.contains(channel.getDname())) {
                    try {
                        // A clone lets the favourite entry carry favoriteCateId while the original
                        // keeps its own category id.
                        LiveChannelInfo clone = channel.clone();
                        clone.setClassifyId(AppConfig.RequestCodes.favoriteCateId);
                        favorites.add(clone);
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Put even when empty, so after this call the favourites category has a list in every
        // case.
        MyApplication.liveChannelsByCate.put(AppConfig.RequestCodes.favoriteCateId, favorites);
    }

    private void fillVodCaches(HomeAllOnePageResp.HomeAllOnePageData data) {
        for (HomeAllOnePageResp.AllDramaList block : data.getAll_drama_list()) {
            int type = videoType(block.getType_name());
            // Blocks with an unknown type_name, which maps to 0, or without a category list are
            // skipped.
            if (type != 0 && block.getType_cate_list() != null) {
                MyApplication.getInstance().addVodCategories(type, block.getType_cate_list());
                MyApplication.getInstance().putCategoryTotal(type, block.getType_dmnum());
            }
        }
    }

    private static int videoType(String typeName) {
        // Example: "series" gives 2, the type of the third VOD page; any other name gives 0.
        switch (typeName) {
            case "recommend":
                return 10;
            case "movies":
                return 1;
            case "series":
                return 2;
            case "animes":
                return 4;
            default:
                return 0;
        }
    }

    /**
     * Moves focus to the tab header of a page; the VOD pages call it with 1 to 4.
     */
    public void setCurrentTab(int index) {
        // The focus fires the header's listener, which switches the pager. An index outside 0 to 5
        // throws IndexOutOfBoundsException.
        tabs.get(index).requestFocus();
    }

    /**
     * The session as signed in or signed in again (VideoApi.reloginAndPost).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserInfo userInfo) {
        MyApplication.getInstance().setUserInfo(userInfo);
    }

    /**
     * A ret_code that a call could not handle itself.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Integer retCode) {
        // The load view is hidden whatever the code is, so the message shows over the screen
        // behind it.
        loadView.setVisibility(View.GONE);
        Toast.makeText(this, ApiErrorMessages.getErrorMessage(this, retCode), Toast.LENGTH_LONG).show();
    }

    /**
     * The engine's start; LivePlayer gets the same event and reports its errors to the pages.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TVBusEvent event) {
        logger.info("TVBus " + event.event + " " + event.result);
    }

    @Override
    public void onBackPressed() {
        // A new dialog is made on each BACK, and its choice is read when it is dismissed, so
        // closing it without confirming keeps the activity open.
        ExitDialog exitDialog = new ExitDialog(this);
        exitDialog.setOnDismissListener(dialog -> {
            if (exitDialog.isConfirmed()) {
                // The player is released and the session ended before FinishEvent is posted for
                // other screens and this one finishes.
                LivePlayer.getInstance().release();
                MyApplication.getInstance().getVideoApi().logout();
                EventBus.getDefault().post(new FinishEvent());
                finish();
            }
        });
        exitDialog.show();
    }

    @Override
    protected void onDestroy() {
        statusBar.unregisterReceivers();
        super.onDestroy();
    }
}
