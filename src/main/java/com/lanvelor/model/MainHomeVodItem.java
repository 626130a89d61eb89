/*
 * Pairs a section title with the DramaInfo entries shown under it. The constructor stores the
 * given list reference itself, so later changes to that list show through getDramaInfoList.
 */
package com.lanvelor.model;

import java.util.List;

public class MainHomeVodItem {
    private String title;
    private List<DramaInfo> dramaInfoList;

    public MainHomeVodItem(String title, List<DramaInfo> dramaInfoList) {
        this.title = title;
        this.dramaInfoList = dramaInfoList;
    }

    public List<DramaInfo> getDramaInfoList() {
        return dramaInfoList;
    }

    public String getTitle() {
        return title;
    }

    public void setDramaInfoList(List<DramaInfo> dramaInfoList) {
        this.dramaInfoList = dramaInfoList;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
