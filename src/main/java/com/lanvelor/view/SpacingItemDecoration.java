/*
 * Converts a dp spacing to pixels once, when the decoration is built, then gives each list item
 * that many pixels below it, the first item the same amount above it as well, and no side offsets.
 */
package com.lanvelor.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.util.DeviceInfo;

import com.lanvelor.application.MyApplication;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public SpacingItemDecoration(int space) {
        // The conversion goes through the application context, so the decoration can be built
        // without a view, and getItemOffsets does no conversion per item.
        this.spacing = DeviceInfo.dpToPx(MyApplication.getInstance().getApplicationContext(), space);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = 0;
        outRect.right = 0;
        outRect.bottom = spacing;

        // Add top margin only for the first item to avoid double space between items
        if(parent.getChildAdapterPosition(view) == 0) {
            outRect.top = spacing;
        }
    }
}
