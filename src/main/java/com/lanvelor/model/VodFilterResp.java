package com.lanvelor.model;

/**
 * Reply with the filter choices of one video type.
 */
public class VodFilterResp {
    /**
     * Filled by Gson, so fields missing from the reply stay 0 or null. Check ret_code and data
     * before use.
     */
    private int ret_code;
    private VodFilterDataResp data;

    public int getRet_code() {
        return ret_code;
    }

    public VodFilterDataResp getData() {
        return data;
    }
}
