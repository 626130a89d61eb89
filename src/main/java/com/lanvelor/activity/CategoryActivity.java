/*
 * Shows a category list beside a five-column grid of dramas for one videoType, with search, a
 * filter popup and paged loading. Categories come from the MyApplication cache or from VideoApi,
 * and every request runs on the io scheduler and is handled on the main thread. Selecting a
 * category posts handler message 1002, which resets the filter and then posts 1004 to show that
 * category's cached dramas or fetch its next page. Scrolling the grid to its bottom calls
 * loadNextPage, which pages through either the active filter or the current category. The shared
 * dramaList, noMoreData, filterEvent and currentCate tie these paths together, failures are posted
 * to EventBus as integer codes, and pending requests are disposed in onDestroy.
 */
package com.lanvelor.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.data.FavoriteRepository;
import app.listener.ChannelSelectListener;
import app.core.listener.OnInterceptListener;
import app.util.DramaConverter;
import app.core.widget.FilterPopup;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import com.lanvelor.R;
import com.lanvelor.adapter.CategoryAdapter;
import com.lanvelor.adapter.NewDramaInfoAdapter;
import com.lanvelor.application.MyApplication;
import com.lanvelor.jni.VideoApi;
import com.lanvelor.model.CateDramaInfo;
import com.lanvelor.model.CateDramaResp;
import com.lanvelor.model.DramaFavorite;
import com.lanvelor.model.DramaInfo;
import com.lanvelor.model.DramaListResp;
import com.lanvelor.model.DramaRating;
import com.lanvelor.model.DramaResp;
import com.lanvelor.model.FavoriteSeriesEvent;
import com.lanvelor.model.FilterEvent;
import com.lanvelor.model.VodCateInfo;
import com.lanvelor.model.VodFilterDataResp;
import com.lanvelor.model.VodFilterResp;
import com.lanvelor.view.TvRecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Activity for browsing one videoType by category or by filter; the grid always shows dramaList,
 * which every path clears and refills in place.
 */
@SuppressLint("NewApi")
public class CategoryActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Static, so it is shared by all instances; while true, clicks, page loads and category
     * switches are ignored.
     */
    public static boolean isLoading = false;
    private ListView cateListView;
    private CategoryAdapter cateAdapter;
    /**
     * Categories in seq order, shown in the left list; loadCateList may replace it with the list
     * cached in MyApplication.
     */
    private List<VodCateInfo> cateList = new ArrayList<>();
    /**
     * The one list handed to dramaAdapter; category, filter, favorite and rating paths all mutate
     * it and then call setNewData.
     */
    private List<DramaInfo> dramaList = new ArrayList<>();
    private NewDramaInfoAdapter dramaAdapter;
    private TvRecyclerView dramaRecyclerView;
    private LinearLayout pageIndicatorLayout;
    private LinearLayout searchLayout;
    private LinearLayout favoriteLayout;
    private LinearLayout filterLayout;
    private ImageView nextArrow;
    /**
     * Current filter criteria; pageNo counts the filter pages already appended, and resetFilter
     * sets every field back to 0.
     */
    private FilterEvent filterEvent = new FilterEvent();
    private FilterPopup filterPopup;
    private VodFilterDataResp filterData;
    private TextView pageCountText;
    private TextView cateNameText;
    private VodCateInfo currentCate;
    /**
     * Written on the io thread by fetchCateDramas and read back on the main thread by
     * handleCateDramas to advance the stored index.
     */
    private int cateDramaPage = 0;
    /**
     * Set once a page returns fewer than 20 items or none; loadNextPage then only shows a toast.
     */
    private boolean noMoreData = false;
    /**
     * Built only when videoType is 2, so it stays null for other types.
     */
    private List<DramaInfo> favoriteList;
    private int videoType = 1;
    private TextView totalCountText;
    /**
     * Denominator of the "position/total" text shown while an item has focus.
     */
    private int totalDramaCount;

    private Disposable cateListDisposable;
    private Disposable filterDataDisposable;
    private Disposable filterDramaDisposable;
    private Disposable cateDramaDisposable;

    /**
     * Filter clicks reuse filter data cached per videoType; only a missing cache triggers a
     * request, whose handler then opens the popup.
     */
    @Override
    public void onClick(View v) {
        if (isLoading) {
            return;
        }
        switch (v.getId()) {
            case R.id.filter:
                filterData = MyApplication.getInstance().getFilterData(videoType);
                if (filterData == null) {
                    loadFilterData();
                } else {
                    showFilterPopup();
                }
                break;

            case R.id.search_layout:
                openSearch();
                break;
            default:
                break;
        }

    }

    /**
     * Any stream error is turned into a null response, so handleAllCateDramas reports it like a
     * failed request.
     */
    private void loadAllCates() {
        showLoading();
        cateListDisposable = Observable.create(this::fetchAllCates)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleAllCateDramas, error -> handleAllCateDramas(null));
    }

    /**
     * Runs on the io thread and makes a blocking VideoApi call that emits exactly one response.
     */
    private void fetchAllCates(ObservableEmitter<CateDramaResp> emitter) {
        VideoApi api = MyApplication.getInstance().getVideoApi();
        emitter.onNext(api.getVodCateDramaList(videoType));
        emitter.onComplete();
    }

    private void handleAllCateDramas(CateDramaResp resp) {
        dismissLoading();
        // A null response (the request failed) is reported with event code 302. Any nonzero
        // ret_code is forwarded over EventBus unchanged, for another subscriber to handle.
        if (resp == null) {
            EventBus.getDefault().post(302);
        } else if (resp.getRet_code() != 0) {
            EventBus.getDefault().post(resp.getRet_code());
        } else {
            // A response with no data or an empty category list is posted as event code 303.
            CateDramaInfo allDramaList = resp.getData();
            if (allDramaList == null || allDramaList.getAll_drama_list() == null || allDramaList.getAll_drama_list().size() == 0) {
                EventBus.getDefault().post(303);
            } else {
                List<VodCateInfo> listCategory = allDramaList.getAll_drama_list();

                if (listCategory == null) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_data), Toast.LENGTH_LONG).show();
                } else {
                    // The total stored for this videoType is what showCurrentCate later writes
                    // into totalCountText.
                    MyApplication.getInstance().putCategoryTotal(videoType, allDramaList.getType_dmnum());
                    applyCateList(listCategory);
                }
            }
        }
    }

    /**
     * Keeps only categories that arrived with dramas and caches each one's first page under index
     * 1, so its next fetch asks for page 2. The list is sorted, cached for the videoType and shown
     * with its first entry current. Search and filter stay unfocusable until message 1003 fires
     * 500 ms later.
     */
    private void applyCateList(List<VodCateInfo> listCategory) {
        disableFocus();
        for (VodCateInfo vodCate : listCategory) {
            List<DramaInfo> dramas = vodCate.getDrama_list();
            if (dramas != null && dramas.size() > 0) {
                //放在缓存列表中
                MyApplication.getInstance().putCategoryIndex(vodCate.getCateid(), 1);
                MyApplication.getInstance().addDramaList(vodCate.getCateid(), vodCate.getCatename(), dramas);

                cateList.add(vodCate);
            }
        }

        // Sorted by ascending seq before caching, so later cache hits get the same order.
        Collections.sort(cateList, CategoryActivity::compareBySeq);
        MyApplication.getInstance().addVodCategories(videoType, cateList);
        cateAdapter.setCategories(cateList);

        //设置listview当前显示位置
        cateListView.setSelection(0);
        // The first category after sorting becomes current, and its row is the one selected just
        // above.
        currentCate = cateList.get(0);

        showCurrentCate();

        handler.sendEmptyMessageDelayed(1003, 500);
    }

    /**
     * Orders categories by ascending seq; for example seq 3 against seq 5 gives -1 and equal seqs
     * give 0, so Collections.sort, being stable, keeps ties in arrival order.
     */
    static int compareBySeq(VodCateInfo first, VodCateInfo second) {
        if (first.getSeq() < second.getSeq()) {
            return -1;
        }
        if (first.getSeq() == second.getSeq()) {
            return 0;
        }
        return 1;
    }

    private void loadFilterData() {
        showLoading();
        filterDataDisposable = Observable.create(this::fetchFilterData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleFilterData, error -> handleFilterData(null));
    }

    /**
     * Blocking VideoApi call on the io thread for this videoType's filter options.
     */
    private void fetchFilterData(ObservableEmitter<VodFilterResp> emitter) {
        VideoApi api = MyApplication.getInstance().getVideoApi();
        emitter.onNext(api.getVodDramaFilter(videoType));
        emitter.onComplete();
    }

    private void handleFilterData(VodFilterResp resp) {
        dismissLoading();

        if (resp == null) {
            EventBus.getDefault().post(302);
            return;
        }

        if (resp.getRet_code() != 0) {
            EventBus.getDefault().post(resp.getRet_code());
            return;
        }

        VodFilterDataResp filterDataResp = resp.getData();
        if (filterDataResp == null) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_data), Toast.LENGTH_LONG).show();
            return;
        }

        // Cached per videoType, so a later tap on the filter opens the popup without another
        // request.
        filterData = filterDataResp;
        MyApplication.getInstance().putFilterData(videoType, filterData);

        //弹出Filter
        showFilterPopup();
    }

    private void loadFilterDramas() {
        showLoading();
        // pageNo 0 marks a new filter query, so results from the previous filter or category are
        // dropped before the first page is requested, here on the main thread that shows them.
        if (filterEvent.pageNo == 0) {
            dramaList.clear();
            dramaAdapter.setNewData(dramaList);
        }
        filterDramaDisposable = Observable.create(this::fetchFilterDramas)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleFilterDramas, error -> handleFilterDramas(null));
    }

    /**
     * pageNo counts pages already loaded, so the request asks for pageNo + 1 with 20 items; pageNo
     * 0 fetches page 1.
     */
    private void fetchFilterDramas(ObservableEmitter<DramaResp> emitter) {
        VideoApi api = MyApplication.getInstance().getVideoApi();
        DramaResp apiResp = api.getVodDramaFilterList(videoType, filterEvent.cateid, filterEvent.regionid, filterEvent.rdateid, filterEvent.pageNo + 1, 20);
        emitter.onNext(apiResp);
        emitter.onComplete();
    }

    /**
     * When the first filter page fails or comes back empty, the grid is hidden and the count shows
     * "0". A failure on a later page leaves the items already shown in place.
     */
    private void handleFilterDramas(DramaResp dramaResp) {
        dismissLoading();

        if (dramaResp == null) {
            logger.debug("getFilterData dramaResp == null");
            EventBus.getDefault().post(302);
            if (filterEvent.pageNo == 0) {
                dramaRecyclerView.setVisibility(View.GONE);
                dramaAdapter.setNewData(dramaList);
                pageCountText.setText("0");
            }
            return;
        }

        if (dramaResp.getRet_code() != 0) {
            logger.debug("getFilterData dramaResp.getRet_code() != AIConfig.ErrorCode.RET_SUCCESS");
            EventBus.getDefault().post(dramaResp.getRet_code());
            if (filterEvent.pageNo == 0) {
                dramaRecyclerView.setVisibility(View.GONE);
                dramaAdapter.setNewData(dramaList);
                pageCountText.setText("0");
            }
            return;
        }

        DramaListResp dramaListResp = dramaResp.getData();
        if (dramaListResp == null || dramaListResp.getDrama_list() == null || dramaListResp.getDrama_list().size() == 0) {
            logger.debug("getFilterData dramaListResp.getDrama_list().size() == 0");
            if (filterEvent.pageNo == 0) {
                dramaRecyclerView.setVisibility(View.GONE);
                dramaAdapter.setNewData(dramaList);
                pageCountText.setText("0");
            }
            // An empty page ends paging for this filter until onEventMainThread(FilterEvent)
            // clears noMoreData.
            noMoreData = true;
            return;
        }

        //更新当前Category的DramaList
        List<DramaInfo> dramas = dramaResp.getData().getDrama_list();
        if (dramas == null || dramas.size() == 0) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_more_data), Toast.LENGTH_SHORT).show();
            if (filterEvent.pageNo == 0) {
                dramaRecyclerView.setVisibility(View.GONE);
                dramaAdapter.setNewData(dramas);
                pageCountText.setText("0");
            }
            return;
        }

        // A short page is the last one; for example 13 items out of 20 stops further requests.
        if (dramas.size() < 20) {
            noMoreData = true;
        }

        // If filterEvent no longer reports a filter when the page arrives, the page is dropped and
        // pageNo stays unchanged.
        if (!filterEvent.isFilter()) {
            return;
        }

        dramaList.addAll(dramas);
        // pageNo advances only after a page is appended, so the next call asks for the page after
        // it.
        filterEvent.pageNo++;
        dramaAdapter.setNewData(dramaList);
        pageIndicatorLayout.setVisibility(View.VISIBLE);

        // Only the first page reveals the grid and writes the server's total count into the page
        // label.
        if (filterEvent.pageNo == 1) {
            dramaRecyclerView.setVisibility(View.VISIBLE);
            pageCountText.setVisibility(View.VISIBLE);
            pageCountText.setText(dramaListResp.getDmnum() + "");
        }

        totalDramaCount = dramaListResp.getDmnum();

    }

    private void loadCateDramas() {
        showLoading();
        // cateId is captured now so the response is stored under the category that was requested,
        // even if currentCate changes while the request runs.
        int cateId = currentCate.getCateid();
        // An index of 0 means nothing is loaded yet, so the shown list starts empty; it is cleared
        // here, on the main thread that shows it.
        if (MyApplication.getInstance().getCategoryIndex(cateId) == 0) {
            dramaList.clear();
            dramaAdapter.setNewData(dramaList);
        }
        cateDramaDisposable = Observable.<DramaResp>create(emitter -> fetchCateDramas(cateId, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((resp) -> handleCateDramas(cateId, resp), error -> handleCateDramas(cateId, null));
    }

    private void fetchCateDramas(int cateId, ObservableEmitter<DramaResp> emitter) {
        // The stored index counts pages already loaded for this category, so the request asks for
        // index + 1. For example, an index of 1 fetches page 2 with 20 items per page.
        cateDramaPage = MyApplication.getInstance().getCategoryIndex(cateId);

        VideoApi api = MyApplication.getInstance().getVideoApi();
        DramaResp apiResp = api.getVodDramaList(videoType, cateId, 20, cateDramaPage + 1, "");
        emitter.onNext(apiResp);
        emitter.onComplete();
    }

    /**
     * Results are always cached and the category's stored index advanced, but they reach the grid
     * only if that category is still current.
     */
    private void handleCateDramas(int cateId, DramaResp dramaResp) {
        dismissLoading();

        if (dramaResp == null) {
            EventBus.getDefault().post(302);
            return;
        }

        if (dramaResp.getRet_code() != 0) {
            EventBus.getDefault().post(dramaResp.getRet_code());
            return;
        }

        DramaListResp dramaListResp = dramaResp.getData();
        if (dramaListResp == null || dramaListResp.getDrama_list() == null || dramaListResp.getDrama_list().size() == 0) {
            noMoreData = true;
            return;
        }

        //更新当前Category的DramaList
        List<DramaInfo> dramas = dramaResp.getData().getDrama_list();
        if (dramas == null || dramas.size() == 0) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_more_data), Toast.LENGTH_SHORT).show();
            return;
        }

        // Fewer than 20 items means this was the category's last page.
        if (dramas.size() < 20) {
            noMoreData = true;
        }

        // The index now counts the page just loaded; for example 1 becomes 2, so the next fetch
        // asks for page 3.
        MyApplication.getInstance().putCategoryIndex(cateId, cateDramaPage + 1);
        MyApplication.getInstance().addDramaList(cateId, currentCate.getCatename(), dramas);

        if (cateId != currentCate.getCateid()) {
            return;
        }

        // On the first page of an empty grid the category list is also marked selected.
        if (dramaList.size() == 0) {
            dramaList.addAll(dramas);
            cateListView.setSelected(true);
        } else {
            dramaList.addAll(dramas);
        }

        dramaAdapter.setNewData(dramaList);
        pageCountText.setVisibility(View.VISIBLE);
        pageIndicatorLayout.setVisibility(View.VISIBLE);
        // The label shows the category's dmnum, which totalDramaCount copies for the focus text.
        pageCountText.setText(currentCate.getDmnum() + "");
        totalDramaCount = currentCate.getDmnum();

    }

    /**
     * Opens the search screen as a new task and passes the current videoType on.
     */
    private void openSearch() {
        Intent intent = new Intent();
        intent.setClass(getApplicationContext(), NewSearchActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("title", "title");
        intent.putExtra("videoType", videoType);
        startActivity(intent);
    }

    private void loadCateList() {
        //如果有缓存数据需要直接显示
        cateList = MyApplication.getInstance().getVodCategories(videoType);
        // A cache miss falls back to the network, which fills cateList through applyCateList.
        if (cateList == null || cateList.size() == 0) {
            loadAllCates();
        } else {
            // Search and filter lose focus while the list is rebuilt; message 1003 restores it
            // after 500 ms.
            disableFocus();
            cateAdapter.setCategories(cateList);
            // The row the "more" tile was in: the cached list is the one the rows show.
            int cateIndex = getIntent().getIntExtra("cateIndex", 0);
            cateAdapter.setSelection(true, cateIndex);
            //设置listview当前显示位置
            cateListView.setSelection(cateIndex);
            currentCate = cateList.get(cateIndex);
            showCurrentCate();
            handler.sendEmptyMessageDelayed(1003, 500);

        }
    }

    /**
     * Also enables focus in touch mode, which disableFocus leaves as it was.
     */
    private void enableFocus() {
        searchLayout.setFocusable(true);
        searchLayout.setFocusableInTouchMode(true);
        filterLayout.setFocusable(true);
        filterLayout.setFocusableInTouchMode(true);
    }

    private void disableFocus() {
        searchLayout.setFocusable(false);
        filterLayout.setFocusable(false);
    }

    //cateListView cateList 事件
    private void initCateList() {
        cateListView = findViewById(R.id.cate_list);
        cateAdapter = new CategoryAdapter(this, cateList);
        cateListView.setAdapter(cateAdapter);
        // Gaining focus on a row that is already at position 0 produces no selection change, so
        // the switch to row 0 is posted here by hand.
        cateListView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, final boolean hasFocus) {
                logger.debug("cateListView onFocusChange hasFocus=" + hasFocus);
                if (hasFocus) {
                    if (cateListView.getSelectedItemPosition() == 0) {
                        Message message = new Message();
                        message.what = 1002;
                        message.arg1 = 0;
                        // Any pending switch is dropped first, so during fast D-pad movement only
                        // the row still selected after 300 ms is loaded.
                        handler.removeMessages(1002);
                        handler.sendMessageDelayed(message, 300);
                    }
                }
            }
        });
        cateListView.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    public void onItemSelected(AdapterView<?> parent, View view,
                                               int position, long id) {
                        // The next-row arrow is hidden once the last category is selected.
                        if (position >= cateList.size() - 1) {
                            setArrowVisible(false);
                        } else {
                            setArrowVisible(true);
                        }
                        logger.info("cateListView select position=" + position + ",name=" + cateList.get(position).getCatename());
                        Message message = new Message();
                        message.what = 1002;
                        message.arg1 = position;
                        handler.removeMessages(1002);
                        handler.sendMessageDelayed(message, 300);
                    }

                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

        cateListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The page indicator is hidden while the list moves and shown again once a
                // category or page is displayed.
                if (scrollState != SCROLL_STATE_IDLE) {
                    pageIndicatorLayout.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The arrow stays visible until the last row scrolls into view.
                if (view.getLastVisiblePosition() == view.getCount() - 1) {
                    setArrowVisible(false);
                } else {
                    setArrowVisible(true);
                }
            }
        });


        // Clicks switch category at once instead of after the 300 ms delay used for selection.
        cateListView.setOnItemClickListener((parent, view, position, id) -> onCateItemClicked(parent, view, position, id));
    }

    private void setArrowVisible(boolean visible) {
        if (visible) {
            nextArrow.setVisibility(View.VISIBLE);
        } else {
            nextArrow.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * videoType defaults to 1; favorites load before the category list because showCurrentCate
     * reads favoriteList for category -1.
     */
    private void initData() {
        videoType = getIntent().getIntExtra("videoType", 1);

        favoriteLayout.setVisibility(View.GONE);
        loadFavorites();
        loadCateList();
    }

    private void scrollDramasToTop() {
        // Used after a category switch so the new list starts at its first item.
        dramaRecyclerView.getLayoutManager().scrollToPosition(0);
    }

    private void initDramaList() {
        dramaRecyclerView = findViewById(R.id.drama_recyclerview);

        // Five columns; each item gets the common_10 dimension as bottom and right spacing.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 5);
        dramaRecyclerView.setLayoutManager(gridLayoutManager);
        dramaRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, int itemPosition,
                                       RecyclerView parent) {
                super.getItemOffsets(outRect, itemPosition, parent);
                outRect.bottom = (int) getResources().getDimension(R.dimen.common_10);
                outRect.right = (int) getResources().getDimension(R.dimen.common_10);
            }
        });

        // D-pad left on an item at the start of a row moves focus to the filter button while a
        // filter is active, or to the category list otherwise. Back is consumed and also returns
        // focus to the category list.
        dramaRecyclerView.setOnInterceptListener(new OnInterceptListener() {
            @Override
            public boolean onIntercept(KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                        logger.debug("1111111111111" + dramaRecyclerView.isAtRowStart());
                        if (dramaRecyclerView.isAtRowStart()) {
                            if (filterEvent.isFilter()) {
                                filterLayout.requestFocus();
                            } else {
                                cateListView.requestFocus();
                            }
                            return true;
                        }
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                        cateListView.requestFocus();
                        return true;
                    }
                }

                return false;
            }

        });

        dramaRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Once scrolling stops and the grid cannot scroll further down, the next page of
                // the current source is requested.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (recyclerView == null) {
                        return;
                    }
                    if (!recyclerView.canScrollVertically(1))//视图下最底部触发翻页
                    {
                        logger.debug("onScrollStateChanged pageNext");
                        loadNextPage();
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        dramaAdapter = new NewDramaInfoAdapter();
        dramaAdapter.setFocusListener(new ChannelSelectListener() {
            @Override
            public void onItemFocused(View itemView, int position) {
                // Shows the 1-based position over the total; the fifth item of 120 reads "5/120".
                pageCountText.setText((position + 1) + "/" + totalDramaCount);
            }
        });

        dramaAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                DramaInfo drama = dramaAdapter.getItem(position);
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), VodDetailActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The detail screen receives the focused DramaInfo itself as the "dramaInfo"
                // extra.
                intent.putExtra("dramaInfo", drama);
                startActivity(intent);
            }
        });

        // The adapter is bound to dramaList from the start, so later setNewData calls pass the
        // same list object.
        dramaAdapter.setNewData(dramaList);
        dramaRecyclerView.setAdapter(dramaAdapter);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        // Views and adapters must exist before initData, because loading the categories
        // immediately fills them.
        initViews();
        initData();
    }


    /**
     * Pending requests are disposed so their main-thread handlers do not run against a destroyed
     * screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (cateListDisposable != null && !cateListDisposable.isDisposed()) {
            cateListDisposable.dispose();
            cateListDisposable = null;
        }

        if (filterDataDisposable != null && !filterDataDisposable.isDisposed()) {
            filterDataDisposable.dispose();
            filterDataDisposable = null;
        }

        if (filterDramaDisposable != null && !filterDramaDisposable.isDisposed()) {
            filterDramaDisposable.dispose();
            filterDramaDisposable = null;
        }

        if (cateDramaDisposable != null && !cateDramaDisposable.isDisposed()) {
            cateDramaDisposable.dispose();
            cateDramaDisposable = null;
        }
    }

    private void initViews() {
        totalCountText = findViewById(R.id.tv_all_data_count);
        pageCountText = findViewById(R.id.tv_page_index);
        pageIndicatorLayout = findViewById(R.id.ll_page_index);

        ProgressBar progress = findViewById(R.id.progress);
        searchLayout = findViewById(R.id.search_layout);
        searchLayout.setOnClickListener(this);
        filterLayout = findViewById(R.id.filter);
        filterLayout.setOnClickListener(this);

        favoriteLayout = findViewById(R.id.category_favorite);
        favoriteLayout.setOnFocusChangeListener((view, hasFocus) -> onFavoriteFocusChange(view, hasFocus));

        cateNameText = findViewById(R.id.cate_name);

        LinearLayout recommendLayout = findViewById(R.id.category_recommend);
        nextArrow = findViewById(R.id.category_next);
        // The arrow starts hidden; the category list's selection and scroll listeners decide its
        // visibility from then on.
        nextArrow.setVisibility(View.INVISIBLE);

        // The drama grid and the arrow are set up before the category list, whose listeners use
        // them.
        initDramaList();
        initCateList();
    }

    /**
     * On both gaining and losing focus, the grid is replaced with the favorites, and paging stops
     * because favorites are not paged.
     */
    private void onFavoriteFocusChange(View view, boolean hasFocus) {
        dramaList.clear();
        dramaList.addAll(favoriteList);
        dramaAdapter.setNewData(dramaList);
        noMoreData = true;
    }

    /**
     * With no filter chosen, the category row highlight that showFilterPopup turned off is
     * restored.
     */
    private void onFilterDismissed() {
        if (!filterEvent.isFilter()) {
            cateAdapter.setSelection(true, cateListView.getSelectedItemPosition());
        }
    }

    /**
     * Only for videoType 2: keeps the stored favorites whose videotype is 2 and converts them to
     * DramaInfo. A null result leaves favoriteList as it was.
     */
    private void loadFavorites() {
        if (videoType == 2) {
            List<DramaFavorite> listFavorite = FavoriteRepository.getInstance().getAll();

            if (listFavorite == null) {
                return;
            }

            favoriteList = new ArrayList<>();

            for (DramaFavorite fav : listFavorite) {
                if (fav.getVideotype() == 2) {
                    favoriteList.add(DramaConverter.toDramaInfo(fav));
                }

            }
        }
    }

    private void loadNextPage() {
        if (isLoading) {
            return;
        }

        //判断结束条件
        if (noMoreData) {
            Toast.makeText(getApplicationContext(), R.string.no_more_data_toast, Toast.LENGTH_SHORT).show();
            return;
        }

        // The active filter decides which source supplies the next page.
        if (filterEvent.isFilter()) {
            loadFilterDramas();
        } else {
            loadCateDramas();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FilterEvent event) {
        cateNameText.setTextColor(ContextCompat.getColor(activity, R.color.red_title_text));
        filterEvent.cateid = event.cateid;
        filterEvent.regionid = event.regionid;
        filterEvent.rdateid = event.rdateid;
        filterEvent.pageNo = 0;
        if (!filterEvent.isFilter()) {
            dramaList.clear();
            dramaAdapter.setNewData(dramaList);
        } else {
            //加载新的Filter后继续，跳转到第一页
            noMoreData = false;
            loadFilterDramas();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DramaRating dramaRating) {
        // Updates only the first drama whose id matches, then redraws the grid.
        if (dramaList == null || dramaList.size() == 0 || dramaRating.getDramaid() == null) {
            return;
        }

        //更新列表中对应节目的评分
        for (DramaInfo drama : dramaList) {
            if (drama.getDid() == dramaRating.getDramaid().intValue()) {
                drama.setRtval(dramaRating.getRatingval());
                dramaAdapter.setNewData(dramaList);
                pageIndicatorLayout.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    /**
     * Only rebuilds favoriteList; the grid shows the new favorites the next time it is switched to
     * them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FavoriteSeriesEvent event) {
        loadFavorites();
    }

    @SuppressLint("NewApi")
    private void showFilterPopup() {
        // The popup is created once and reused; its data, filter and dismiss listener are set
        // again on every show.
        if (filterPopup == null) {
            filterPopup = new FilterPopup(getApplicationContext());
        }

        filterPopup.setFilterData(filterData);
        filterPopup.setFilterEvent(filterEvent);
        filterPopup.showAtLocation(filterLayout, Gravity.BOTTOM, 0, 0);
        filterPopup.setOnDismissListener(()->onFilterDismissed());
        // The selected category row is shown unhighlighted while the popup is open.
        cateAdapter.setSelection(false, cateListView.getSelectedItemPosition());
    }

    private void onCateItemClicked(AdapterView parent, View view, int position, long id) {
        Message message = new Message();
        message.what = 1002;
        message.arg1 = position;
        handler.removeMessages(1002);
        handler.sendMessage(message);
    }

    /**
     * Category id -1 shows the favorites without paging. Other categories show their cached
     * dramas, or load the next page when nothing is cached. The page label and overall total are
     * refreshed only when the cache is used.
     */
    private void showCurrentCate() {

        if (currentCate == null) {
            return;
        }

        noMoreData = false;
        logger.info("cate=" + new Gson().toJson(currentCate));
        dramaRecyclerView.setVisibility(View.VISIBLE);
        if (currentCate.getCateid() == -1) {
            dramaList.clear();
            dramaList.addAll(favoriteList);
            dramaAdapter.setNewData(dramaList);
            noMoreData = true;
        } else {
            List<DramaInfo> dramaInfoList = MyApplication.getInstance().getDramaList(currentCate.getCateid(), currentCate.getCatename());
            if (dramaInfoList == null || dramaInfoList.size() == 0) {
                //DramaList数据在网上加载
                loadCateDramas();
            } else {
                //设置DramaList
                dramaList.clear();
                dramaList.addAll(dramaInfoList);
                dramaAdapter.setNewData(dramaList);
                //不足一页说明没有更多数据
                if (dramaList.size() < 20) {
                    noMoreData = true;
                }

                pageCountText.setVisibility(View.VISIBLE);
                pageIndicatorLayout.setVisibility(View.VISIBLE);

                pageCountText.setText(currentCate.getDmnum() + "");
                totalDramaCount = currentCate.getDmnum();
            }

            // The total saved from the category response for this videoType.
            totalCountText.setText(MyApplication.getInstance().getCategoryTotal(videoType) + "");
            totalCountText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Zeroing every field clears the filter, so loadNextPage pages the category again.
     */
    private void resetFilter() {
        filterEvent.cateid = 0;
        filterEvent.regionid = 0;
        filterEvent.rdateid = 0;
        filterEvent.pageNo = 0;
    }

    //焦点切换事件，cateListView-》cate条对应的内容
    private void switchCate(int cateIndex) {
        logger.info("isLoading=" + isLoading);
        if (isLoading) {
            return;
        }

        logger.info("cateIdChange");
        // White title undoes the red set while filtering.
        cateNameText.setTextColor(getResources().getColor(R.color.white_text));
        resetFilter();
        cateAdapter.setSelection(true, cateIndex);
        currentCate = cateAdapter.getItem(cateIndex);

        // Showing the category is posted with a 20 ms delay, and any pending show is dropped so
        // only the latest switch runs.
        handler.removeMessages(1004);
        handler.sendEmptyMessageDelayed(1004, 20);
    }

    /**
     * Created with no Looper argument on the main thread, so messages run there: 1002 switches
     * category, 1003 re-enables search and filter focus, and 1004 shows the current category
     * scrolled to the top.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            logger.info("handle msg:" + msg.what);

            switch (msg.what) {
                case 1002:
                    // 切换分类
                    switchCate(msg.arg1);
                    break;
                case 1003:
                    enableFocus();
                    break;
                case 1004:
                    showCurrentCate();
                    scrollDramasToTop();
                    break;
            }
        }

    };
}
