/*
 * Associates a title with a single DramaInfo, where MainHomeVodItem holds a list. Both values come
 * from the constructor and can be replaced by the setters.
 */
package com.lanvelor.model;

public class RecommendVodItem {
    private String title;
    private DramaInfo dramaInfo;

    public RecommendVodItem(String title, DramaInfo dramaInfo) {
        this.title = title;
        this.dramaInfo = dramaInfo;
    }

    public DramaInfo getDramaInfo() {
        return dramaInfo;
    }

    public String getTitle() {
        return title;
    }

    public void setDramaInfo(DramaInfo dramaInfo) {
        this.dramaInfo = dramaInfo;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
