/*
 * Pager adapter whose pages are the lazy fragments passed to setFragments; until that call it
 * reports no pages.
 */
package com.lanvelor.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.tv.BaseLazyFragment;

import java.util.List;

// 页签适配器
public class FragmentTabAdapter extends FragmentPagerAdapter {

    private List<BaseLazyFragment> fragments;

    public FragmentTabAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    /**
     * 获取页签数量
     */
    @Override
    public int getCount() {
        // A null list counts as 0 pages, so the pager asks for no page before setFragments.
        return fragments == null ? 0 : fragments.size();
    }

    /**
     * 获取指定位置的Fragment
     */
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * 设置Fragment列表
     */
    public void setFragments(List<BaseLazyFragment> fragments) {
        // Notifying after the swap makes the pager read the new page count.
        this.fragments = fragments;
        notifyDataSetChanged();
    }
}
