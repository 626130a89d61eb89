package com.lanvelor.model;

/**
 * Reply to a view report; only ret_code is read.
 */
public class VodDramaViewResp {
    /**
     * Only ret_code is mapped; Gson ignores every other field of the reply.
     */
    private int ret_code;

    public int getRet_code() {
        return ret_code;
    }
}
