/*
 * Shows favorite channels in two linked lists: a wrapping row of kind names read from the
 * comma-joined "fav_kinds" preference, and a vertical list of the channels favorited under the
 * focused kind. Focusing a kind loads its channels from ChannelFavorites. Clicking a channel saves
 * the kind and channel names and posts a channel-switch event, and reloadKinds later uses those
 * saved names to restore focus. Long presses delete kinds or toggle channel favorites, and both
 * reset "save_classify_id" when they touch the saved selection. Focus moves go through
 * focusPosition, which waits for layout when the target row is not on screen yet, and left and
 * right presses at the edges are offered to an outside intercept listener.
 */
package com.lanvelor.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.listener.OnInterceptListener;
import app.listener.FavKindsListener;
import app.util.AplayerPrefs;
import app.util.AppConfig;
import app.util.ChannelFavorites;
import app.util.FavoriteStore;

import com.lanvelor.R;
import com.lanvelor.adapter.EpgChannelAdapter;
import com.lanvelor.adapter.FavKindsAdapter;
import com.lanvelor.dialog.ActionDialog;
import com.lanvelor.dialog.ConfirmDialog;
import com.lanvelor.model.EventBusEvent;
import com.lanvelor.model.LiveChannelInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexLine;
import com.google.android.flexbox.FlexboxLayoutManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FavListView extends LinearLayout {
    /**
     * Kind names laid out in wrapping rows by flexLayoutManager; its last item is the action that
     * clears all favorites, not a kind.
     */
    private TvRecyclerView kindRecyclerView;
    /**
     * Favorite channels of the kind the kinds adapter reports as focused; hidden whenever that
     * kind has none.
     */
    private TvEpgRecyclerView channelRecyclerView;

    private FlexboxLayoutManager flexLayoutManager;
    private LinearLayoutManager channelLayoutManager;

    private FavKindsAdapter kindsAdapter;
    private EpgChannelAdapter channelAdapter;
    /**
     * Optional; when set, it gets the left and right key presses described in dispatchKeyEvent,
     * and returning true consumes them.
     */
    private OnInterceptListener interceptListener;

    public FavListView(Context context) {
        super(context);
        initViews();
    }

    public FavListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Looks up the saved "fav_kind_name" in the adapter's current display order, so it must run
     * after the kind data is set; a name that is not found gives 0, the first display item.
     */
    private int getKindIndex() {
        AplayerPrefs aplayerPrefs = new AplayerPrefs(getContext());
        String savedKindName = aplayerPrefs.getString("fav_kind_name");

        List<String> data = kindsAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).equals(savedKindName)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Same lookup for the saved "fav_channel_name" against each channel's getDname(), also falling
     * back to 0.
     */
    private int findChannelIndex(List<LiveChannelInfo> channelList) {
        AplayerPrefs aplayerPrefs = new AplayerPrefs(getContext());
        String savedChannelName = aplayerPrefs.getString("fav_channel_name");

        for (int i = 0; i < channelList.size(); i++) {
            if (channelList.get(i).getDname().equals(savedChannelName)) {
                return i;
            }
        }
        return 0;
    }

    private void initViews() {
        // Inflates the layout into this view itself, so both lists are found as its own children.
        View.inflate(getContext(), R.layout.view_fav_channels, this);

        kindRecyclerView = findViewById(R.id.rv_fav_kinds);
        channelRecyclerView = findViewById(R.id.rv_fav_list);

        // 分类
        flexLayoutManager = new FlexboxLayoutManager(getContext(), FlexDirection.ROW);
        // Wraps kind items into rows; isLineStart reads these rows to decide when a left press
        // leaves the kind list.
        kindRecyclerView.setLayoutManager(flexLayoutManager);

        kindsAdapter = new FavKindsAdapter();
        kindsAdapter.setItemListener(new FavKindsListener() {
            @Override
            public void onItemFocused(View view, int position) {
                // Runs on every focus move across kinds, so the channel list follows the focused
                // kind. An empty kind hides the list instead of showing it blank, and scrolling to
                // 0 drops the previous kind's scroll offset.
                List<LiveChannelInfo> channelInfos = ChannelFavorites.getFavoriteChannels(getContext(),
                        kindsAdapter.getItem(position));
                if (channelInfos == null || channelInfos.size() == 0) {
                    channelRecyclerView.setVisibility(View.GONE);

                } else {
                    channelRecyclerView.setVisibility(View.VISIBLE);
                    channelAdapter.setNewData(channelInfos);
                    channelRecyclerView.scrollToPosition(0);
                }
            }

            @Override
            public void onItemLongClick(int position) {
                // 添加操作
                if (position == kindRecyclerView.getLayoutManager().getItemCount() - 1) {
                    // A long press on the last item does nothing; that item is handled by
                    // onItemClick.
                    return;
                }

                if (kindsAdapter.getItem(position).equals("All")) {
                    // 无法删除
                    return;
                }

                // 删除
                new ActionDialog(getContext(), kindsAdapter.getItem(position), new ActionDialog.OnActionListener() {
                    @Override
                    public void onAction(String kindName, Dialog dialog) {
                        AplayerPrefs aplayerPrefs = new AplayerPrefs(getContext());

                        // Kinds are stored as one comma-joined string, "Add" always last. Only the
                        // whole entry ",name," is removed, so another kind ending in the name stays.
                        // For "All,My News,News,Add", deleting News leaves "All,My News,Add".
                        String storedKinds = aplayerPrefs.getStringOrDefault("fav_kinds", "All,Add");
                        storedKinds = ("," + storedKinds).replace("," + kindName + ",", ",").substring(1);
                        aplayerPrefs.putString("fav_kinds", storedKinds);

                        // Drops the stored favorites for this kind, kept under "isFavoriteChannel"
                        // plus the kind name.
                        FavoriteStore.getInstance().remove("isFavoriteChannel" + kindName);

                        // Rebuilds the display order as reloadKinds does: the first stored item
                        // moves to just before the last, so "All,My News,Add" displays as "My
                        // News,All,Add"; with only two items nothing moves.
                        List<String> favKinds = Arrays.asList(storedKinds.split(","));
                        List<String> classifyNameList = new ArrayList<>();
                        classifyNameList.addAll(favKinds);

                        // 如果只有All和Add，不在数据中移动All
                        if (classifyNameList.size() > 2) {
                            String poll = classifyNameList.remove(0);
                            classifyNameList.add(classifyNameList.size() - 1, poll);
                        }

                        // 当前焦点移动
                        int currentPosition = position != 0 ? position - 1 : 0;

                        // Focus goes to the item before the deleted one: deleting display item 2
                        // focuses item 1, and deleting item 0 stays on 0. This runs after
                        // setNewData so the position refers to the new list.
                        kindsAdapter.setNewData(classifyNameList);
                        focusPosition(kindRecyclerView, flexLayoutManager, currentPosition);

                        // 删除的是已保存的分类时，重置保存的分类
                        AplayerPrefs savedPrefs = new AplayerPrefs(getContext());
                        String savedKindName = savedPrefs.getString("fav_kind_name");
                        if (savedKindName.equals(kindName)) {
                            AplayerPrefs preferences = new AplayerPrefs(getContext());
                            // Points the saved category back to the all-channels category, so
                            // reloadKinds highlights the first kind and does not try to restore
                            // the deleted one.
                            preferences.putString("save_classify_id", "" + AppConfig.RequestCodes.allChannelsCateId);
                        }

                        // The dialog closes only after preferences, list and focus are all
                        // updated.
                        dialog.dismiss();
                    }
                }).show();
            }

            @Override
            public void onItemClick(int position) {
                // The last item clears every favorite after confirmation. The dialog's result is
                // read in its dismiss listener, and reloadKinds then rebuilds the kinds from
                // preferences.
                if (position == kindRecyclerView.getLayoutManager().getItemCount() - 1) {
                    final ConfirmDialog confirmDialog = new ConfirmDialog(getContext());
                    confirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (confirmDialog.isConfirmed()) {
                                ChannelFavorites.clearFavorites();

                                reloadKinds();
                            }
                        }
                    });
                    confirmDialog.show();

                    return;
                }

                // Clicking a kind moves focus to the channel row at position 0, if the channel
                // list has any items.
                if (channelRecyclerView.getLayoutManager().
                        getItemCount() != 0) {
                    channelRecyclerView.getLayoutManager().findViewByPosition(0).requestFocus();
                }
            }
        });
        kindRecyclerView.setAdapter(kindsAdapter);

        // 频道
        channelLayoutManager = new LinearLayoutManager(getContext());
        channelRecyclerView.setLayoutManager(channelLayoutManager);

        channelAdapter = new EpgChannelAdapter(getContext());
        channelRecyclerView.setAdapter(channelAdapter);
        channelAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                LiveChannelInfo channelInfo = channelAdapter.getItem(position);

                // The list shows only favorites, so toggling here takes the channel out; the list
                // for the focused kind is then read again.
                ChannelFavorites.toggleFavorite(getContext(), channelInfo);

                List<LiveChannelInfo> channelInfos = ChannelFavorites.getFavoriteChannels(getContext(),
                        kindsAdapter.getItem(kindsAdapter.getFocusPosition()));
                // No channels left: the list is hidden and focus goes back to the focused kind, so
                // it is not lost with the hidden rows.
                if (channelInfos == null || channelInfos.size() == 0) {
                    channelRecyclerView.setVisibility(View.GONE);

                    // 焦点回到分类
                    focusPosition(kindRecyclerView, flexLayoutManager, kindsAdapter.getFocusPosition());

                    return true;
                }

                channelAdapter.setNewData(channelInfos);

                int currentPosition = position == 0 ? 0 : position - 1;
                // Focus goes to the row above the toggled one: toggling row 3 focuses row 2, and
                // toggling row 0 stays on 0.
                focusPosition(channelRecyclerView, channelLayoutManager, currentPosition);

                AplayerPrefs aplayerPrefs = new AplayerPrefs(getContext());
                String savedKindName = aplayerPrefs.getString("fav_kind_name");
                AplayerPrefs channelPrefs = new AplayerPrefs(getContext());
                String savedChannelName = channelPrefs.getString("fav_channel_name");

                // If the toggled channel is the one last played from favorites, under this kind or
                // under "All", the saved category goes back to the all-channels category so
                // reloadKinds will not try to restore it.
                if (savedKindName.equals(kindsAdapter.getItem(kindsAdapter.getFocusPosition())) &&
                        savedChannelName.equals(channelInfo.getDname())) {
                    // 当前播放取消收藏，还原焦点
                    AplayerPrefs preferences = new AplayerPrefs(getContext());
                    preferences.putString("save_classify_id", "" + AppConfig.RequestCodes.allChannelsCateId);
                } else if (savedKindName.equals("All") && savedChannelName.equals(channelInfo.getDname())) {
                    // 还原All焦点
                    AplayerPrefs preferences = new AplayerPrefs(getContext());
                    preferences.putString("save_classify_id", "" + AppConfig.RequestCodes.allChannelsCateId);
                }

                // Returning true consumes the long press so the click listener does not also fire.
                return true;
            }
        });

        channelAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // getKindIndex and findChannelIndex look up these two names when the view reloads.
                AplayerPrefs aplayerPrefs = new AplayerPrefs(getContext());
                aplayerPrefs.putString("fav_kind_name", kindsAdapter.getItem(kindsAdapter.getFocusPosition()));

                aplayerPrefs = new AplayerPrefs(getContext());
                aplayerPrefs.putString("fav_channel_name", channelAdapter.getItem(position).getDname());

                // This view only posts the chosen channel; the switch itself is left to the
                // EventBus subscriber for "action_switch_channel".
                EventBus.getDefault().post(new EventBusEvent("action_switch_channel", channelAdapter.getItem(position)));
            }
        });

        channelAdapter.setEdgeKeyListener(new EpgChannelAdapter.EdgeKeyListener() {
            @Override
            public void onReachBottom() {
                // 到下方边界
                channelRecyclerView.scrollToPosition(channelAdapter.getItemCount() - 1);
                // Scrolling first brings the last row into layout. Posting the focus call to the
                // message queue lets that layout finish, so focusPosition can find the row.
                channelRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        channelRecyclerView.scrollToPosition(channelAdapter.getItemCount() - 1);
                        focusPosition(channelRecyclerView, channelLayoutManager, channelAdapter.getItemCount() - 1);
                    }
                }, 0);
            }

            @Override
            public void onReachTop() {
                // 到上方边界
                channelRecyclerView.scrollToPosition(0);
                // Same two steps for the top edge, ending on row 0.
                channelRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        channelRecyclerView.scrollToPosition(0);
                        focusPosition(channelRecyclerView, channelLayoutManager, 0);
                    }
                }, 0);
            }
        });
    }

    /**
     * Rebuilds kinds from preferences. Saved focus is restored only when save_classify_id equals
     * favoriteCateId; any other or empty value highlights the first display item.
     */
    private void reloadKinds() {
        AplayerPrefs aplayerPrefs = new AplayerPrefs(getContext());
        String storedKinds = aplayerPrefs.getStringOrDefault("fav_kinds", "All,Add");

        // Same reordering as on delete: "All,News,Add" becomes "News,All,Add".
        List<String> favKinds = Arrays.asList(storedKinds.split(","));
        List<String> classifyNameList = new ArrayList<>();
        classifyNameList.addAll(favKinds);

        // 如果只有All和Add，不在数据中移动All
        if (classifyNameList.size() > 2) {
            String poll = classifyNameList.remove(0);
            classifyNameList.add(classifyNameList.size() - 1, poll);
        }

        kindsAdapter.setNewData(classifyNameList);

        AplayerPrefs classifyPrefs = new AplayerPrefs(getContext());
        String savedClassifyId = classifyPrefs.getString("save_classify_id");
        if (TextUtils.isEmpty(savedClassifyId) || Integer.parseInt(savedClassifyId) != AppConfig.RequestCodes.favoriteCateId) {
            // 直接设置"All"高亮
            kindsAdapter.setFocusPosition(0);

            channelAdapter.setNewData(ChannelFavorites.getFavoriteChannels(getContext(), classifyNameList.get(0)));
            return;
        }

        // 分类焦点
        int kindIndex = getKindIndex();
        if (kindIndex > kindsAdapter.getItemCount() - 1) {
            kindIndex = kindsAdapter.getItemCount() - 1;
        }
        kindsAdapter.setFocusPosition(kindIndex);

        // 频道
        channelRecyclerView.setVisibility(View.VISIBLE);

        // classifyNameList is in the same display order as the adapter, so kindIndex picks the
        // matching kind name.
        List<LiveChannelInfo> channelInfos = ChannelFavorites.getFavoriteChannels(getContext(), classifyNameList.get(kindIndex));
        int channelIndex = findChannelIndex(channelInfos);

        if (channelInfos == null || channelInfos.size() == 0) {
            // 没有频道，隐藏
            channelRecyclerView.setVisibility(View.GONE);

            // 焦点
            focusPosition(kindRecyclerView, flexLayoutManager, kindIndex);

            return;
        }

        // Keeps the saved channel index inside the list.
        if (channelIndex > channelInfos.size() - 1) {
            channelIndex = channelInfos.size() - 1;
        }

        channelAdapter.setNewData(channelInfos);

        // Scrolling before focusing lets the row be laid out. focusChannel still waits for layout
        // if the row is not there yet.
        channelRecyclerView.getLayoutManager().scrollToPosition(channelIndex);
        focusChannel(channelIndex);
    }

    /**
     * True when position is the first item of any wrapped row, the leftmost item, where a left
     * press leaves the kind list. Before the first layout there are no flex lines, so the answer
     * is false.
     */
    private boolean isLineStart(int position) {
        List<FlexLine> flexLines = flexLayoutManager.getFlexLines();
        if (flexLines != null) {
            for (int i = 0; i < flexLines.size(); i++) {
                int firstIndex = flexLines.get(i).getFirstIndex();
                if (position == firstIndex) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Focuses the row at position and does nothing on an empty list. A row that is already laid
     * out is focused at once. Otherwise a global layout listener retries after layout and stays
     * registered until the list has a non-zero width and height.
     */
    private void focusPosition(final RecyclerView recyclerView, final RecyclerView.LayoutManager layoutManager, final int position) {
        if (layoutManager.getItemCount() == 0) {
            return;
        }

        View targetView = layoutManager.findViewByPosition(position);
        if (targetView != null) {
            requestViewFocus(targetView);
            return;
        }

        // 等待布局完成
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int w = recyclerView.getWidth();
                int h = recyclerView.getHeight();
                if (w > 0 && h > 0) {
                    // The listener is removed with the call that matches the platform level;
                    // removeGlobalOnLayoutListener is the older name used before Jelly Bean.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }

                    View targetView = layoutManager.findViewByPosition(position);
                    if (targetView == null) {
                        // After layout the row may still be off screen; getChildAt then reads
                        // position as an index among the attached children.
                        targetView = layoutManager.getChildAt(position);
                    }
                    if (targetView != null) {
                        requestViewFocus(targetView);
                    }
                }
            }
        });
    }

    private void requestViewFocus(View targetView) {
        // The row is made focusable, also in touch mode, before asking for focus, so requestFocus
        // is not refused.
        targetView.setFocusable(true);
        targetView.setFocusableInTouchMode(true);
        targetView.requestFocus();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down presses are examined; key-ups and other keys go straight to the normal
        // dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Left is offered to the intercept listener when the channel adapter reports a focus
            // position other than -1, or when the focused kind starts its row.
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                if (channelAdapter.getFocusPosition() != -1) {
                    // Focus in channel list

                    if (interceptListener != null) {
                        if (interceptListener.onIntercept(event)) {
                            return true;
                        }
                    }
                } else if (isLineStart(kindsAdapter.getFocusPosition())) {
                    if (interceptListener != null) {
                        if (interceptListener.onIntercept(event)) {
                            return true;
                        }
                    }
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                // Right is offered only while the channel adapter reports a focus position other
                // than -1.
                if (channelAdapter.getFocusPosition() != -1) {
                    if (interceptListener != null) {
                        if (interceptListener.onIntercept(event)) {
                            return true;
                        }
                    }
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                // Up from the top channel moves focus to the focused kind; the event still goes on
                // to super afterwards.
                if (channelAdapter.getFocusPosition() == 0) {
                    // 上键到分类
                    focusPosition(kindRecyclerView, flexLayoutManager, kindsAdapter.getFocusPosition());
                }
            }
        }

        return super.dispatchKeyEvent(event);
    }

    public EpgChannelAdapter getChannelAdapter() {
        return channelAdapter;
    }

    public TvEpgRecyclerView getChannelRecyclerView() {
        return channelRecyclerView;
    }

    /**
     * Public entry for callers that need to focus a channel row by position.
     */
    public void focusChannel(int position) {
        focusPosition(channelRecyclerView, channelLayoutManager, position);
    }

    public void setOnInterceptListener(OnInterceptListener listener) {
        interceptListener = listener;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            // 分类数量有变化时重新加载
            AplayerPrefs aplayerPrefs = new AplayerPrefs(getContext());
            String storedKinds = aplayerPrefs.getStringOrDefault("fav_kinds", "All,Add");
            String[] kindNames = storedKinds.split(",");
            // When there are no kinds yet, or the stored entry count differs from the adapter
            // count, the kinds are rebuilt and the first is shown. The reordering never changes
            // the count, so the two can be compared directly.
            if (kindsAdapter.getItemCount() == 0 || kindsAdapter.getItemCount() != kindNames.length) {
                List<String> favKinds = Arrays.asList(storedKinds.split(","));
                List<String> classifyNameList = new ArrayList<>();
                classifyNameList.addAll(favKinds);

                // 如果只有All和Add，不在数据中移动All
                if (classifyNameList.size() > 2) {
                    String poll = classifyNameList.remove(0);
                    classifyNameList.add(classifyNameList.size() - 1, poll);
                }

                kindsAdapter.setNewData(classifyNameList);
                kindsAdapter.setFocusPosition(0);

                channelAdapter.setNewData(ChannelFavorites.getFavoriteChannels(getContext(), classifyNameList.get(0)));

                return;
            }

            if (kindsAdapter == null || kindsAdapter.getItemCount() <= 0) {
                return;
            }

            List<LiveChannelInfo> channelInfos = ChannelFavorites.getFavoriteChannels(getContext(),
                    kindsAdapter.getItem(kindsAdapter.getFocusPosition()));

            // For "All" the current rows are kept and only rebound.
            if (kindsAdapter.getItem(kindsAdapter.getFocusPosition()).equals("All")) {
                channelAdapter.notifyDataSetChanged();
            } else {
                // For other kinds the channel data is replaced when the count differs, or, with
                // equal counts, when the first or last name differs; otherwise the current rows
                // stay.
                if (channelInfos.size() != channelAdapter.getItemCount()) {
                    channelAdapter.setNewData(channelInfos);
                    channelRecyclerView.setVisibility(View.VISIBLE);
                    return;
                }

                if (channelInfos.size() > 0) {
                    if (!channelInfos.get(0).getDname().equals(channelAdapter.getItem(0).getDname()) ||
                            !channelInfos.get(channelInfos.size() - 1).getDname().equals(channelAdapter.getItem(channelInfos.size() - 1).getDname())) {
                        channelAdapter.setNewData(channelInfos);
                        channelRecyclerView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Shows the view through super, skipping the refresh above, then runs reloadKinds. That
     * restores the saved kind and channel focus when save_classify_id equals favoriteCateId.
     */
    public void setVisibility() {
        super.setVisibility(View.VISIBLE);

        reloadKinds();
    }
}
