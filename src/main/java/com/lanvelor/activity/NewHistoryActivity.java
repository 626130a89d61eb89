/*
 * Shows the watch history in a five-column grid, split by four focusable tabs: all entries, today,
 * yesterday and earlier. loadHistory reads every entry on an io thread in emitHistory, which sorts
 * the entries into historiesByDate by the date text each one carries. onHistoryLoaded then shows
 * the bucket for selectedTab on the main thread. When a tab gains focus its bucket is shown. In
 * the grid, left at the start of a row, or back, sends focus to the tab for selectedTab. A click
 * opens the detail screen, and a long press asks to delete the entry, after which the history is
 * read again.
 */
package com.lanvelor.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.DramaConverter;

import app.core.data.HistoryManager;
import app.core.listener.OnInterceptListener;

import com.lanvelor.R;
import com.lanvelor.adapter.NewHistory2Adapter;
import com.lanvelor.dialog.MessageDialog;
import com.lanvelor.model.DramaHistory;
import com.lanvelor.model.DramaInfo;
import com.lanvelor.view.TvRecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.text.SimpleDateFormat;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class NewHistoryActivity extends BaseActivity implements View.OnFocusChangeListener {
    /**
     * onFocusChange maps these tabs, in order, to the selectedTab values 0 to 3, which are also
     * the keys of historiesByDate.
     */
    private TextView tabFirst, tabSecond, tabThird, tabFourth;

    private TvRecyclerView recyclerView;
    private NewHistory2Adapter adapter;
    /**
     * Holds every entry from the last load. onHistoryLoaded only appends, so deleteHistory clears
     * it before reloading.
     */
    private List<DramaHistory> histories = new ArrayList<>();
    /**
     * Written on the io thread by emitHistory and read on the main thread whenever a tab gains
     * focus or a load ends.
     */
    private Map<Integer, List<DramaHistory>> historiesByDate = new HashMap<>();
    /**
     * The historiesByDate key of the list on screen. It starts at 0, the full list.
     */
    private int selectedTab = 0;
    /**
     * Each loadHistory call replaces this, so onDestroy disposes only the most recent load.
     */
    private Disposable loadDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_history);
        initViews();
        // Must follow initViews, because onHistoryLoaded uses the adapter built there.
        loadHistory();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops a load still running when the screen closes from delivering to
        // onHistoryLoaded.
        if (loadDisposable != null && !loadDisposable.isDisposed()) {
            loadDisposable.dispose();
            loadDisposable = null;
        }
    }

    private void loadHistory() {
        showLoading();
        // The history is read off the main thread, and the result is applied on the main thread,
        // where views may be changed.
        loadDisposable = Observable.create(this::emitHistory)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onHistoryLoaded);
    }

    private void initViews() {
        bindTabViews();
        setupRecyclerView();
        RelativeLayout layoutRoot = findViewById(R.id.layout_root);
    }

    private void bindTabViews() {
        tabFirst = findViewById(R.id.tab_first);
        tabSecond = findViewById(R.id.tab_today);
        tabThird = findViewById(R.id.tab_yesterday);
        tabFourth = findViewById(R.id.tab_earlier);

        tabFirst.setOnFocusChangeListener(this);
        tabSecond.setOnFocusChangeListener(this);
        tabThird.setOnFocusChangeListener(this);
        tabFourth.setOnFocusChangeListener(this);
    }

    private void setupRecyclerView() {
        recyclerView = findViewById(R.id.recycler_view);
        // Five items per row, and each item gets a 20dp gap to its right and below it.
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
        // Returning true consumes the key; returning false leaves it to the grid's own focus
        // handling.
        recyclerView.setOnInterceptListener(new OnInterceptListener() {
            @Override
            public boolean onIntercept(KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    int keyCode = event.getKeyCode();
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        logger.debug("1111111111111" + recyclerView.isAtRowStart());
                        // Left leaves the grid only from the first item of a row, and it lands on
                        // the tab whose list is shown.
                        if (recyclerView.isAtRowStart()) {
                            if(selectedTab == 0)
                                tabFirst.requestFocus();
                            else if(selectedTab == 1)
                                tabSecond.requestFocus();
                            else if(selectedTab == 2)
                                tabThird.requestFocus();
                            else if(selectedTab == 3)
                                tabFourth.requestFocus();
                            return true;
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                        // Back is consumed while the grid has focus: it moves focus to the current
                        // tab instead of reaching the activity.
                        if(selectedTab == 0)
                            tabFirst.requestFocus();
                        else if(selectedTab == 1)
                            tabSecond.requestFocus();
                        else if(selectedTab == 2)
                            tabThird.requestFocus();
                        else if(selectedTab == 3)
                            tabFourth.requestFocus();
                        return true;
                    }
                }
                return false;
            }
        });

        adapter = new NewHistory2Adapter();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the adapter's current data, which is the selected date bucket.
                DramaHistory dramaHistory = NewHistoryActivity.this.adapter.getItem(position);
                DramaInfo dramaInfo = DramaConverter.historyToDramaInfo(dramaHistory, null);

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
                // Returning true consumes the long press, so no click is handled for it as well.
                DramaHistory item = NewHistoryActivity.this.adapter.getItem(position);
                if (item != null) {
                    showDeleteDialog(item);
                    return true;
                }
                return false;
            }
        });

        // The grid shows the empty histories list until the first load ends.
        adapter.setNewData(histories);
        recyclerView.setAdapter(adapter);
    }

    // Key 0 holds all entries, 1 today, 2 yesterday, 3 older or undated ones
    private void emitHistory(ObservableEmitter<List> emitter) {
        // Keys 1 to 3 get fresh empty lists on every load, so a reload after a delete starts from
        // empty buckets.
        List<DramaHistory> list = HistoryManager.getInstance().getAll();
        historiesByDate.put(0, list);
        historiesByDate.put(1, new ArrayList<>());
        historiesByDate.put(2, new ArrayList<>());
        historiesByDate.put(3, new ArrayList<>());

        // Both reference dates use the same yyyy-MM-dd pattern in the default locale. An entry is
        // therefore matched by whether its date text begins with that day's formatted date; any
        // time written after the date does not affect the match.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String todayDate = dateFormat.format(new Date(System.currentTimeMillis()));
        Calendar calendar = Calendar.getInstance();
        // Subtracting one day through Calendar rolls back across month and year boundaries, so the
        // first day of a month finds the last day of the previous one.
        calendar.add(Calendar.DATE, -1);
        Date yesterday = calendar.getTime();
        String yesterdayDate = dateFormat.format(yesterday);

        for (DramaHistory history : list) {
            String timestampDate = history.getDate();
            // An entry with a null or empty date cannot be placed by day, so it joins the earlier
            // entries under key 3.
            if (TextUtils.isEmpty(timestampDate)) {
                List<DramaHistory> bucket = historiesByDate.get(3);
                bucket.add(history);
                historiesByDate.put(3, bucket);
            } else {
                // Today is tested before yesterday. A date text whose prefix matches neither day,
                // including text written in another format, falls through to key 3.
                if (timestampDate.startsWith(todayDate)) {
                    List<DramaHistory> bucket = historiesByDate.get(1);
                    bucket.add(history);
                    historiesByDate.put(1, bucket);
                } else if (timestampDate.startsWith(yesterdayDate)) {
                    List<DramaHistory> bucket = historiesByDate.get(2);
                    bucket.add(history);
                    historiesByDate.put(2, bucket);
                } else {
                    List<DramaHistory> bucket = historiesByDate.get(3);
                    bucket.add(history);
                    historiesByDate.put(3, bucket);
                }
            }
        }
        // Only the full list is emitted. The date buckets reach the main thread through the shared
        // map.
        emitter.onNext(list);
        emitter.onComplete();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Losing focus is ignored, so the last focused tab's list stays shown while the user moves
        // into the grid.
        if (hasFocus) {
            switch (v.getId()) {
                case R.id.tab_first:
                    selectedTab = 0;
                    break;
                case R.id.tab_today:
                    selectedTab = 1;
                    break;
                case R.id.tab_yesterday:
                    selectedTab = 2;
                    break;
                case R.id.tab_earlier:
                    selectedTab = 3;
                    break;
            }
            clearTabSelection();
            v.setSelected(true);
            // A tab focused before the first load fills the map gets an empty list here, so the
            // adapter receives a list.
            if (historiesByDate.get(selectedTab) == null) {
                historiesByDate.put(selectedTab, new ArrayList<>());
            }
            adapter.setNewData(historiesByDate.get(selectedTab));
        }
    }

    /**
     * The bucket is chosen when the load ends, so a tab focused while loading shows its own list.
     */
    private void onHistoryLoaded(List list) {
        dismissLoading();
        histories.addAll(list);
        adapter.setNewData(historiesByDate.get(selectedTab));
    }

    private void clearTabSelection() {
        tabFirst.setSelected(false);
        tabSecond.setSelected(false);
        tabThird.setSelected(false);
        tabFourth.setSelected(false);
    }

    private void showDeleteDialog(DramaHistory item) {
        MessageDialog.Builder builder = new MessageDialog.Builder(this);
        builder.setMessage(getString(R.string.delete_history));
        builder.setPositiveButton(getString(R.string.confirm), (dialog, which) -> deleteHistory(item, dialog, which));
        builder.setNegativeButton(getString(R.string.cancel), (dialog, which) -> dialog.dismiss());
        builder.create().show();
    }

    private void deleteHistory(DramaHistory item, DialogInterface dialog, int which) {
        // The entry is deleted by its drama id before the reload, so the history read in
        // emitHistory no longer contains it. All buckets are rebuilt from that read.
        HistoryManager.getInstance().delete(item.getDramaid());
        histories.clear();
        loadHistory();
        dialog.dismiss();
    }
}
