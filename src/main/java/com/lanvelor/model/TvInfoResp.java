/*
 * Response wrapper whose data is a TVAllInfo holding category records in cate_info and channel
 * records in tv_info. ret_code is kept as a String.
 */
package com.lanvelor.model;

import java.util.List;

public class TvInfoResp {
    private TVAllInfo data;
    private String ret_code;

    public TVAllInfo getData() {
        return data;
    }

    public String getRet_code() {
        return ret_code;
    }

    public void setData(TVAllInfo data) {
        this.data = data;
    }

    public void setRet_code(String ret_code) {
        this.ret_code = ret_code;
    }

    /**
     * Plain container: both lists stay null until they are set, so callers must check before
     * iterating.
     */
    public static class TVAllInfo{
        private List<CateChannelResp> cate_info;
        private List<ChannelInfoResp> tv_info;

        public List<CateChannelResp> getCate_info() {
            return cate_info;
        }

        public List<ChannelInfoResp> getTv_info() {
            return tv_info;
        }

        public void setCate_info(List<CateChannelResp> cate_info) {
            this.cate_info = cate_info;
        }

        public void setTv_info(List<ChannelInfoResp> tv_info) {
            this.tv_info = tv_info;
        }
    }


}
