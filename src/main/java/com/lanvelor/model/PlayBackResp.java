/*
 * Response wrapper pairing an integer ret_code with a PlayBackInfo payload in data.
 */
package com.lanvelor.model;

public class PlayBackResp {
    private PlayBackInfo data;
    private int ret_code;

    public PlayBackInfo getData() {
        return data;
    }

    public int getRet_code() {
        return ret_code;
    }

    public void setData(PlayBackInfo data) {
        this.data = data;
    }

    public void setRet_code(int ret_code) {
        this.ret_code = ret_code;
    }
}
