package com.lanvelor.activity;

import com.lanvelor.model.VodCateInfo;

import java.util.Comparator;

/**
 * Orders VodCateInfo values through CategoryActivity.compareBySeq. Raw type: any other element
 * type throws ClassCastException.
 */
public final class VodCateComparator implements Comparator {

    public static final VodCateComparator INSTANCE = new VodCateComparator();

    private VodCateComparator() {
    }

    public final int compare(Object first, Object second) {
        return CategoryActivity.compareBySeq((VodCateInfo) first, (VodCateInfo) second);
    }

}
