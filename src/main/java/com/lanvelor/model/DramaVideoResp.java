/*
 * Detail data of one drama as read from the server reply: the video list, the text details, the
 * score rtval, the star counts and a nested DramaListResp of recommendations. The getters only
 * expose the fields. initData has to be called after parsing for the recommended dramas' images to
 * get their prefix.
 */
package com.lanvelor.model;

import java.util.List;

/**
 * Drama detail: its videos, details, score and recommended dramas.
 */
public class DramaVideoResp {
    private List<VideoInfo> drama_info;
    private DramaListResp drama_recmd_info;
    private String catename;
    private String desc;
    private String duration;
    private String rdate;
    private String director;
    private String actors;
    private String rtval;
    private Stars stars;

    public List<VideoInfo> getDrama_info() {
        return drama_info;
    }

    public DramaListResp getDrama_recmd_info() {
        return drama_recmd_info;
    }

    public String getCatename() {
        return catename;
    }

    public String getDesc() {
        return desc;
    }

    public String getDuration() {
        return duration;
    }

    public String getRdate() {
        return rdate;
    }

    public String getDirector() {
        return director;
    }

    public String getActors() {
        return actors;
    }

    public String getRtval() {
        return rtval;
    }

    public Stars getStars() {
        return stars;
    }

    /**
     * Prefixes the recommended dramas' images, as DramaListResp.initData does.
     */
    public void initData() {
        // A reply without recommendations leaves the field null, so the call is skipped instead of
        // failing.
        if (drama_recmd_info != null) {
            drama_recmd_info.initData();
        }
    }
}
