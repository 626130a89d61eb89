/*
 * Shows one row per VodCateInfo, each holding the category title and a horizontal TvRecyclerView
 * driven by a new DramaAdapter. That adapter is built from the category's drama list, with the
 * row's position as its cateIndex. setCategories copies the rows into the adapter's own list and
 * redraws everything. The context is captured when a holder is created, and later used by the
 * spacing decoration and by binding. When focus is on the inner list, D-pad left on its first card
 * or the back key calls the listener's onLeave with the video type.
 */
package com.lanvelor.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listener.CategoryKeyListener;
import app.core.listener.OnInterceptListener;

import com.lanvelor.R;
import com.lanvelor.model.VodCateInfo;
import com.lanvelor.view.TvRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter2 extends RecyclerView.Adapter {
    /**
     * The adapter's own list, null until the first setCategories call; getItemCount reports 0 rows
     * while it is null.
     */
    private List<VodCateInfo> categories;
    /**
     * Set in onCreateViewHolder, so the decoration and onBindViewHolder read it only after at
     * least one holder exists.
     */
    private Context context;
    private CategoryKeyListener categoryListener;
    /**
     * Passed to every DramaAdapter and to onLeave, so the listener knows which video type's rows
     * the user is leaving.
     */
    private int videoType;

    public CategoryAdapter2(int videoType) {
        this.videoType = videoType;
        // Ids come from getItemId, which returns the position itself.
        this.setHasStableIds(true);
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder {
        public TvRecyclerView dramaList;
        public TextView title;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title);
            dramaList = itemView.findViewById(R.id.rv_list_item);
            // Added in the constructor, which runs once per holder, so rebinding a recycled row
            // never stacks a second gap. Each card gets a right offset equal to
            // drama_item_spacing.
            dramaList.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                    super.getItemOffsets(outRect, itemPosition, parent);
                    outRect.right = (int) context.getResources().getDimension(R.dimen.drama_item_spacing);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return categories == null ? 0 : categories.size();
    }

    /**
     * Clears and refills the same list instead of keeping the caller's, so later changes to the
     * caller's list do not change the rows. The argument must not be null, because addAll runs
     * after the old rows are already cleared.
     */
    public void setCategories(List<VodCateInfo> categories) {
        if (this.categories == null) {
            this.categories = new ArrayList();
        }
        this.categories.clear();
        this.categories.addAll(categories);
        notifyDataSetChanged();
    }

    public void setCategoryListener(CategoryKeyListener categoryListener) {
        this.categoryListener = categoryListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VodCateInfo category = categories.get(position);
        CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
        viewHolder.title.setText(category.getCatename());
        // A fresh layout manager and DramaAdapter are created on every bind, so a recycled row
        // starts again from its first card. For example, the row at position 3 gets cateIndex 3,
        // which its trailing "more" card sends to CategoryActivity.
        viewHolder.dramaList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        viewHolder.dramaList.setAdapter(new DramaAdapter(videoType, category.getDrama_list(), position));
        // Only key-down events are examined. Returning true consumes the key; returning false lets
        // the list move focus normally, so D-pad left on any card after the first just moves one
        // card left.
        viewHolder.dramaList.setOnInterceptListener(new OnInterceptListener() {
                    @Override
                    public boolean onIntercept(KeyEvent event) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                                Log.e("111", "onIntercept: 0000");
                                // getFocusedPosition is the last card that gained focus. At card 0
                                // the key is consumed even when no listener is set, so focus
                                // cannot leave by itself.
                                if (((DramaAdapter) viewHolder.dramaList.getAdapter()).getFocusedPosition() == 0) {
                                    Log.e("111", "onIntercept: 2222");
                                    if (categoryListener != null) {
                                        categoryListener.onLeave(videoType);
                                    }
                                    return true;
                                }
                            } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && categoryListener != null) {
                                categoryListener.onLeave(videoType);
                                return true;
                            }
                        }
                        return false;
                    }
                });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        return new CategoryViewHolder(LayoutInflater.from(context).inflate(R.layout.item_vod_category_row, parent, false));
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the stable id, so ids follow row order rather than category
        // identity.
        return position;
    }
}
