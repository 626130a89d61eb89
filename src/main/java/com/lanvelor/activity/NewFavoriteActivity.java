/*
 * Shows the user's favorites in a five-column grid, split across four focusable tabs.
 * loadFavorites reads every favorite on an io thread in emitFavorites, which also fills
 * favoritesByType, and onFavoritesLoaded then shows the bucket for selectedTab on the main thread.
 * When a tab gains focus, selectedTab changes and that tab's bucket is swapped into the adapter.
 * Pressing left at the start of a grid row, or pressing back, returns focus to the tab for
 * selectedTab. A click opens the detail screen for a favorite; a long press asks to delete it, and
 * after the delete the whole list is read again.
 */
package com.lanvelor.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.DramaConverter;

import app.core.data.FavoriteRepository;
import app.core.listener.OnInterceptListener;

import com.lanvelor.R;
import com.lanvelor.adapter.VodFavorite2Adapter;
import com.lanvelor.dialog.MessageDialog;
import com.lanvelor.model.DramaFavorite;
import com.lanvelor.model.DramaInfo;
import com.lanvelor.view.TvRecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewFavoriteActivity extends BaseActivity implements View.OnFocusChangeListener {
    /**
     * onFocusChange maps these tabs to the selectedTab values 0, 1, 2 and 4, which are also keys
     * of favoritesByType.
     */
    private TextView tabFirst, tabSecond, tabThird, tabFourth;

    private TvRecyclerView recyclerView;
    private VodFavorite2Adapter adapter;
    /**
     * Holds every favorite from the last load. onFavoritesLoaded only appends to it, so
     * deleteFavorite clears it before reloading.
     */
    private final List<DramaFavorite> favorites = new ArrayList<>();
    /**
     * Buckets keyed by selectedTab value. emitFavorites writes them on the io thread; they are
     * read on the main thread when a tab gains focus or a load ends.
     */
    private final Map<Integer, List<DramaFavorite>> favoritesByType = new HashMap<>();
    /**
     * The favoritesByType key of the list on screen. It starts at 0, the full list.
     */
    private int selectedTab = 0;

    /**
     * The most recent load. Each loadFavorites call replaces it, so onDestroy disposes only the
     * latest one.
     */
    private Disposable loadDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_favorite);
        initViews();
        // Runs after initViews because onFavoritesLoaded hands its result to the adapter built
        // there.
        loadFavorites();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops a load still running when the screen closes from delivering to
        // onFavoritesLoaded.
        if (loadDisposable != null && !loadDisposable.isDisposed()) {
            loadDisposable.dispose();
            loadDisposable = null;
        }
    }

    private void loadFavorites() {
        showLoading();
        // The repository is read off the main thread, and the result is applied on the main
        // thread, where the views may be touched.
        loadDisposable = Observable.create(this::emitFavorites)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onFavoritesLoaded);
    }

    private void initViews() {
        bindTabViews();
        setupRecyclerView();
        RelativeLayout layoutRoot = findViewById(R.id.layout_root);
    }

    private void bindTabViews() {
        tabFirst = findViewById(R.id.tab_first);
        tabSecond = findViewById(R.id.tab_second);
        tabThird = findViewById(R.id.tab_third);
        tabFourth = findViewById(R.id.tab_fourth);

        tabFirst.setOnFocusChangeListener(this);
        tabSecond.setOnFocusChangeListener(this);
        tabThird.setOnFocusChangeListener(this);
        tabFourth.setOnFocusChangeListener(this);
    }

    private void setupRecyclerView() {
        recyclerView = findViewById(R.id.recycler_view);
        // Five items per row. The item decoration below adds the same 20dp gap to the right and
        // bottom of every cell.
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

        // Returning true consumes the key; returning false lets the grid move focus as usual.
        recyclerView.setOnInterceptListener(new OnInterceptListener() {
            @Override
            public boolean onIntercept(KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    int keyCode = event.getKeyCode();
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        logger.debug("1111111111111" + recyclerView.isAtRowStart());
                        // Left only leaves the grid from the first item of a row; elsewhere the
                        // grid moves between items. Focus goes to the tab matching selectedTab,
                        // which is the tab whose list is on screen.
                        if (recyclerView.isAtRowStart()) {
                            if(selectedTab == 0)
                                tabFirst.requestFocus();
                            else if(selectedTab == 1)
                                tabSecond.requestFocus();
                            else if(selectedTab == 2)
                                tabThird.requestFocus();
                            else if(selectedTab == 4)
                                tabFourth.requestFocus();
                            return true;
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                        // Back is consumed here and returns focus to the current tab, so it does
                        // not reach the activity while the grid has focus.
                        if(selectedTab == 0)
                            tabFirst.requestFocus();
                        else if(selectedTab == 1)
                            tabSecond.requestFocus();
                        else if(selectedTab == 2)
                            tabThird.requestFocus();
                        else if(selectedTab == 4)
                            tabFourth.requestFocus();
                        return true;
                    }
                }
                return false;
            }
        });

        adapter = new VodFavorite2Adapter();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the adapter's current data, which is the selected tab's bucket
                // and not the favorites field.
                DramaFavorite dramaFavorite = NewFavoriteActivity.this.adapter.getItem(position);
                DramaInfo dramaInfo = DramaConverter.toDramaInfo(dramaFavorite);

                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), VodDetailActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("dramaInfo", dramaInfo);
                startActivity(intent);
            }
        });

        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // Returning true consumes the long press, so a click is not also handled for it.
                DramaFavorite item = NewFavoriteActivity.this.adapter.getItem(position);
                if (item != null) {
                    showDeleteDialog(item);
                    return true;
                }
                return false;
            }
        });

        // Until the first load ends, the grid shows the still empty favorites list.
        adapter.setNewData(favorites);
        recyclerView.setAdapter(adapter);
    }

    // Key 0 holds all favorites; the other keys group them by video type
    private void emitFavorites(ObservableEmitter<List> emitter) {
        // On each load, keys 1, 2 and 4 are reset to empty lists, so a reload after a delete does
        // not keep the removed entry in a tab's bucket.
        List<DramaFavorite> list = FavoriteRepository.getInstance().getAll();
        favoritesByType.put(0, list);
        favoritesByType.put(1, new ArrayList<>());
        favoritesByType.put(2, new ArrayList<>());
        favoritesByType.put(4, new ArrayList<>());

        for (DramaFavorite favorite : list) {
            // The video type chooses the bucket. For example, a favorite with type 2 appears under
            // key 0 (the full list) and is added to key 2; a type no tab shows (10) gets a bucket of
            // its own and shows under key 0 only. Key 0 is the full list being walked, so a type 0
            // favorite is already there.
            if (favorite.getVideotype() == 0) {
                continue;
            }
            List<DramaFavorite> bucket = favoritesByType.computeIfAbsent(favorite.getVideotype(), k -> new ArrayList<>());
            bucket.add(favorite);
            favoritesByType.put(favorite.getVideotype(), bucket);
        }

        // Only the full list travels through the stream. The grouped buckets reach the main thread
        // through the shared map.
        emitter.onNext(list);
        emitter.onComplete();
    }

    /**
     * The bucket is looked up when the load ends, so a tab focused during loading shows its own
     * list and not the list that was selected when loading began.
     */
    private void onFavoritesLoaded(List list) {
        dismissLoading();
        favorites.addAll(list);
        adapter.setNewData(favoritesByType.get(selectedTab));
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Losing focus changes nothing, so the grid keeps the last focused tab's list while the
        // user moves into it.
        if (hasFocus) {
            switch (v.getId()) {
                case R.id.tab_first:
                    selectedTab = 0;
                    break;
                case R.id.tab_second:
                    selectedTab = 1;
                    break;
                case R.id.tab_third:
                    selectedTab = 2;
                    break;
                case R.id.tab_fourth:
                    selectedTab = 4;
                    break;
            }
            // Only the focused tab stays selected, marking it as the tab whose list is shown.
            clearTabSelection();
            v.setSelected(true);
            // A tab focused before any load has filled its key gets an empty list here, so
            // setNewData below receives a list.
            if (favoritesByType.get(selectedTab) == null) {
                favoritesByType.put(selectedTab, new ArrayList<>());
            }
            adapter.setNewData(favoritesByType.get(selectedTab));
        }
    }

    private void clearTabSelection() {
        tabFirst.setSelected(false);
        tabSecond.setSelected(false);
        tabThird.setSelected(false);
        tabFourth.setSelected(false);
    }

    private void showDeleteDialog(DramaFavorite item) {
        MessageDialog.Builder builder = new MessageDialog.Builder(this);
        builder.setMessage(getString(R.string.unfavorite));
        builder.setPositiveButton(getString(R.string.confirm), (dialog, which) -> deleteFavorite(item, dialog, which));
        builder.setNegativeButton(getString(R.string.cancel), (dialog, which) -> dialog.dismiss());
        builder.create().show();
    }

    private void deleteFavorite(DramaFavorite item, DialogInterface dialog, int which) {
        // The favorite is deleted by its drama id before the reload, so the repository read in
        // emitFavorites no longer contains it. Every bucket is then rebuilt, and the selected tab
        // is shown again.
        FavoriteRepository.getInstance().delete(item.getDramaid());
        favorites.clear();
        loadFavorites();
        dialog.dismiss();

    }
}
