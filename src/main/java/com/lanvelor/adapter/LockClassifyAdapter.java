/*
 * Lists categories numbered from 1 and shows a lock image on those whose cateid is a key in
 * LockedClassifyStore.lockedClassifyMap. The map is checked on each bind, so a row reflects
 * changes to it only after being rebound.
 */
package com.lanvelor.adapter;

import com.lanvelor.R;
import android.content.Context;

import app.util.LockedClassifyStore;

import com.lanvelor.model.LiveCateInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class LockClassifyAdapter extends BaseQuickAdapter<LiveCateInfo, BaseViewHolder> {

    public LockClassifyAdapter(Context ctx) {
        super(R.layout.item_lock_classify);
    }


    @Override
    protected void convert(BaseViewHolder holder, LiveCateInfo liveCateInfo) {
        // The number is the layout position plus one, so row 0 shows "1"; it is passed as a String
        // so setText does not read it as a string resource id.
        holder.setText(R.id.cate_num, String.valueOf(holder.getLayoutPosition() + 1));
        holder.setText(R.id.tv_classify_name_cn, liveCateInfo.getClassify());
        if (LockedClassifyStore.lockedClassifyMap.containsKey(liveCateInfo.getCateid())) {
            holder.setVisible(R.id.cate_img, true);
        } else {
            holder.setVisible(R.id.cate_img, false);
        }
    }
}
