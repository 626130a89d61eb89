package com.lanvelor.model;

/**
 * Drama list reply (category, filter and search pages).
 */
public class DramaResp {
    /**
     * Filled by Gson, so fields missing from the reply stay 0 or null. Check ret_code and data
     * before use.
     */
    private int ret_code;
    private DramaListResp data;

    public int getRet_code() {
        return ret_code;
    }

    public DramaListResp getData() {
        return data;
    }
}
