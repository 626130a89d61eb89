package com.lanvelor.activity;

import com.lanvelor.model.VideoInfo;

import java.util.Comparator;

/**
 * Orders VideoInfo values through SeriesSeasonActivity.compareVideos. Raw type: any other element
 * type throws ClassCastException.
 */
public final class VideoInfoComparator implements Comparator {

    public final int compare(Object first, Object second) {
        return SeriesSeasonActivity.compareVideos((VideoInfo) first, (VideoInfo) second);
    }

    public static final VideoInfoComparator INSTANCE = new VideoInfoComparator();

    private VideoInfoComparator() {
    }
}
