/*
 * Response wrapper holding a single CateChannelResp in data, with ret_code kept as a String rather
 * than an int.
 */
package com.lanvelor.model;

public class SexTvInfoResp {
    private  CateChannelResp data;
    private String ret_code;

    public CateChannelResp getData() {
        return data;
    }

    public String getRet_code() {
        return ret_code;
    }

    public void setData(CateChannelResp data) {
        this.data = data;
    }

    public void setRet_code(String ret_code) {
        this.ret_code = ret_code;
    }
}
