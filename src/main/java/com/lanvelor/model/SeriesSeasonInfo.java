/*
 * A season number and its display name. season is a boxed Integer, so it can be null, and unboxing
 * a null value throws.
 */
package com.lanvelor.model;

public class SeriesSeasonInfo {
    private Integer season;
    private String seasonName;

    public Integer getSeason() {
        return season;
    }

    public String getSeasonName() {
        return seasonName;
    }

    public void setSeason(Integer season) {
        this.season = season;
    }

    public void setSeasonName(String seasonName) {
        this.seasonName = seasonName;
    }
}
