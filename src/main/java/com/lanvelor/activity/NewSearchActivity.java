/*
 * Searches videos by keyword and shows the results page by page in a five-column grid. A
 * SearchVodEvent handled by onEventMainThread sets the keyword, clears the results and calls
 * requestSearch. requestSearch fetches one page on an io thread and passes it to onSearchResponse
 * on the main thread, and scrolling to the bottom of the grid asks loadNextPage for the next page.
 * pageNo, loading and reachedEnd gate the paging, while searchCount drops pages that answer an
 * older keyword. A keyword passed in the starting intent is handed to the search view.
 */
package com.lanvelor.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.listener.OnInterceptListener;

import com.lanvelor.R;
import com.lanvelor.adapter.NewDramaInfoAdapter;
import com.lanvelor.application.MyApplication;
import com.lanvelor.model.DramaInfo;
import com.lanvelor.model.DramaListResp;
import com.lanvelor.model.DramaResp;
import com.lanvelor.model.SearchVodEvent;
import com.lanvelor.view.SearchVodView;
import com.lanvelor.view.TvRecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewSearchActivity extends BaseActivity {
    private TvRecyclerView recyclerView;
    private SearchVodView searchView;
    private NewDramaInfoAdapter adapter;
    private List<DramaInfo> dramaList = new ArrayList<>();
    /**
     * Counts the pages received for searchKey. A request asks for pageNo + 1, and pageNo advances
     * only on a non-empty page. For example, after two pages pageNo is 2 and the next request asks
     * for page 3.
     */
    private int pageNo = 0;
    /**
     * True from requestSearch until a response or error for the current keyword is handled. While
     * it is true, loadNextPage does nothing.
     */
    private boolean loading = false;
    /**
     * Set by a page with fewer than 20 items or none. Later next-page requests then only show a
     * toast.
     */
    private boolean reachedEnd = false;
    /**
     * While this is empty, loadNextPage does nothing, so scrolling before any search fetches
     * nothing.
     */
    private String searchKey = "";
    /**
     * Counts the keywords searched for, so a page that answers an earlier one is dropped.
     */
    private int searchCount = 0;
    /**
     * Holds only the most recent request, which onDestroy disposes.
     */
    private Disposable loadDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_search);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadDisposable != null && !loadDisposable.isDisposed()) {
            loadDisposable.dispose();
            loadDisposable = null;
        }
    }

    private void initViews() {
        setupRecyclerView();
        searchView = findViewById(R.id.layout_search);
        RelativeLayout layoutRoot = findViewById(R.id.layout_root);
        // A null or empty extra is ignored by startSearch.
        String searchContent = getIntent().getStringExtra("voice_search_content");
        startSearch(searchContent);
    }

    private void setupRecyclerView() {
        recyclerView = findViewById(R.id.recycler_view);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 5);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, int itemPosition, @NonNull RecyclerView parent) {
                super.getItemOffsets(outRect, itemPosition, parent);
                outRect.bottom = (int) getResources().getDimension(R.dimen.dp_20);
                outRect.right = (int) getResources().getDimension(R.dimen.dp_20);
            }
        });

        recyclerView.setOnInterceptListener(new OnInterceptListener() {
            @Override
            public boolean onIntercept(KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    int keyCode = event.getKeyCode();
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        logger.debug("1111111111111" + recyclerView.isAtRowStart());
                        if (recyclerView.isAtRowStart()) {
                            // Left leaves the grid only from the first item of a row, and focus
                            // then goes back to the search view.
                            searchView.requestFocus();
                            return true;
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                        // Back from the grid closes the search screen.
                        finish();
                        return true;
                    }
                }
                return false;
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        if (recyclerView == null) {
                            return;
                        }
                        // Reached the bottom of the list: load the next page
                        if (!recyclerView.canScrollVertically(1)) {
                            logger.debug("onScrollStateChanged pageNext");
                            // loadNextPage decides whether a request is actually made.
                            loadNextPage();
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        adapter = new NewDramaInfoAdapter();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The result is passed as-is to the detail screen under the "dramaInfo" extra.
                DramaInfo dramaInfo = NewSearchActivity.this.adapter.getItem(position);

                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), VodDetailActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("dramaInfo", dramaInfo);
                startActivity(intent);
            }
        });

        // The rest of this class changes dramaList in place and then calls notifyDataSetChanged
        // instead of handing the adapter a new list.
        adapter.setNewData(dramaList);
        recyclerView.setAdapter(adapter);
    }

    public void startSearch(String key) {
        if (!TextUtils.isEmpty(key)) {
            searchView.setSearchText(key);
        }
    }

    private void emitSearch(ObservableEmitter<DramaResp> emitter) {
        // Runs on the io thread. pageNo + 1 is the page after the last one received, and the 20 is
        // the same count onSearchResponse treats as a full page.
        DramaResp dramaResp = MyApplication.getInstance().getVideoApi().getVodDramaList(0, 0, 20, pageNo + 1, searchKey);
        emitter.onNext(dramaResp);
        emitter.onComplete();
    }

    private void onSearchResponse(DramaResp resp) {
        dismissLoading();
        // Clearing loading first means that every outcome below, including errors, allows the next
        // request.
        loading = false;

        // A null response is what the error handler in requestSearch passes on.
        if (resp == null) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.net_error),
                    Toast.LENGTH_LONG).show();
            return;
        }

        if (resp.getRet_code() != 0) {
            // A non-zero return code is posted on EventBus as an Integer. The results and paging
            // state are left as they were.
            EventBus.getDefault().post(resp.getRet_code());
        } else {
            DramaListResp data = resp.getData();
            if (data != null && data.getDrama_list() != null && data.getDrama_list().size() != 0) {
                List<DramaInfo> dramas = resp.getData().getDrama_list();
                // A short page means nothing follows it. For example, 13 items set reachedEnd, but
                // they are still appended and pageNo still advances.
                if (dramas.size() < 20) {
                    reachedEnd = true;
                }
                pageNo++;
                dramaList.addAll(dramas);
                adapter.notifyDataSetChanged();
                logger.info("pageNo=" + pageNo);
            } else {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_vod_msg),
                        Toast.LENGTH_SHORT).show();
                // An empty page leaves pageNo unchanged and stops further paging for this keyword.
                reachedEnd = true;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SearchVodEvent event) {
        // A new keyword resets paging and clears the old results before the first page is
        // requested; a page still pending for the old keyword is dropped when it arrives.
        searchCount++;
        searchKey = event.keyWord;
        logger.info("key=" + searchKey);
        pageNo = 0;
        reachedEnd = false;
        dramaList.clear();
        adapter.notifyDataSetChanged();
        // This bypasses the loading check in loadNextPage, so a new keyword is requested even
        // while a request for the old one is pending.
        requestSearch();
    }

    private void loadNextPage() {
        logger.info("isLoading=" + loading);
        if (!loading) {
            logger.info("pageNext searchKey=" + searchKey);
            // With no keyword there is nothing to page through.
            if (TextUtils.isEmpty(searchKey))
                return;

            // Reaching the bottom after the last page shows a toast instead of making a request.
            if (reachedEnd) {
                Toast.makeText(getApplicationContext(), R.string.end_access, Toast.LENGTH_SHORT).show();
            } else {
                requestSearch();
            }

        }
    }

    private void requestSearch() {
        // loading is set before the request starts, so repeated scroll-idle events cannot queue a
        // second request for the same page.
        loading = true;
        showLoading();
        // A failed search comes back as no response; either is dropped once a newer keyword is
        // searched for.
        int search = searchCount;
        // The filter runs after observeOn, on the main thread, so it compares against searchCount
        // as onEventMainThread leaves it. For example, search A captures 1; the user then searches
        // B, which makes searchCount 2, so A's page is dropped and B's passes.
        loadDisposable = Observable.create(this::emitSearch)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(resp -> search == searchCount)
                .subscribe(this::onSearchResponse, error -> {
                    if (search == searchCount) {
                        onSearchResponse(null);
                    }
                });
    }
}
