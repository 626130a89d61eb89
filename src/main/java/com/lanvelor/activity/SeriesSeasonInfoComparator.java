package com.lanvelor.activity;

import com.lanvelor.model.SeriesSeasonInfo;

import java.util.Comparator;

/**
 * Orders SeriesSeasonInfo values through SeriesSeasonActivity.compareSeasonInfos. Raw type: any
 * other element type throws ClassCastException.
 */
public final class SeriesSeasonInfoComparator implements Comparator {

    public final int compare(Object first, Object second) {
        return SeriesSeasonActivity.compareSeasonInfos((SeriesSeasonInfo) first, (SeriesSeasonInfo) second);
    }

    public static final SeriesSeasonInfoComparator INSTANCE = new SeriesSeasonInfoComparator();

    private SeriesSeasonInfoComparator() {
    }
}
