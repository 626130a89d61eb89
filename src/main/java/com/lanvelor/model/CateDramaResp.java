package com.lanvelor.model;

/**
 * Reply with the dramas of every category of one video type.
 */
public class CateDramaResp {
    /**
     * Filled by Gson, so fields missing from the reply stay 0 or null. Check ret_code and data
     * before use.
     */
    private int ret_code;
    private CateDramaInfo data;

    public int getRet_code() {
        return ret_code;
    }

    public CateDramaInfo getData() {
        return data;
    }
}
