package com.lanvelor.model;

import java.util.List;

/**
 * Recommended, hottest and newest dramas of one video type; type_dm prefixes their images.
 */
public class VodRecmdTypeResp {
    private String type_dm;
    /**
     * Any of the three lists is null when the reply lacks it.
     */
    private List<DramaInfo> recommend;
    private List<DramaInfo> hottest;
    private List<DramaInfo> newest;

    public String getType_dm() {
        return type_dm;
    }

    public List<DramaInfo> getRecommend() {
        return recommend;
    }

    public List<DramaInfo> getHottest() {
        return hottest;
    }

    public List<DramaInfo> getNewest() {
        return newest;
    }
}
