package com.lanvelor.model;

/**
 * Reply to a rating: the drama's new score and star counts.
 */
public class DramaRatingResp {
    /**
     * Filled by Gson, so fields missing from the reply stay 0 or null. Check ret_code and data
     * before use.
     */
    private int ret_code;
    private DramaRating data;

    public int getRet_code() {
        return ret_code;
    }

    public DramaRating getData() {
        return data;
    }
}
