package com.lanvelor.model;

/**
 * Drama detail reply: videos, details and recommendations.
 */
public class VodDramaRecmdResp {
    /**
     * Filled by Gson, so fields missing from the reply stay 0 or null. Check ret_code and data
     * before use.
     */
    private int ret_code;
    private DramaVideoResp data;

    public int getRet_code() {
        return ret_code;
    }

    public DramaVideoResp getData() {
        return data;
    }
}
