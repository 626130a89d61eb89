/*
 * Response wrapper with an integer ret_code and a VodRecmdDataResp in data. Nothing here calls the
 * payload's initData.
 */
package com.lanvelor.model;

public class VodHpRecmdResp {

    private int ret_code;
    private VodRecmdDataResp data;

    public VodRecmdDataResp getData() {
        return data;
    }

    public int getRet_code() {
        return ret_code;
    }

    public void setData(VodRecmdDataResp data) {
        this.data = data;
    }

    public void setRet_code(int ret_code) {
        this.ret_code = ret_code;
    }
}
