/*
 * Plain data holder for a category record. It keeps identifiers and labels as strings, a flag and
 * a sequence number as ints, and a list of ChannelInfoResp entries, each with a getter and setter
 * and no other logic.
 */
package com.lanvelor.model;

import java.util.List;

/**
 * 分类记录
 */
public class CateChannelResp {
    private String cateid;
    private String classify;
    private String classify_cn;

    /**
     * Read and written through getClassify_json and setClassify_json. The accessor names differ
     * from the field, so a mapper that matches JSON keys to field names, as Gson does, uses the
     * key classify_ex.
     */
    private String classify_ex;
    private int dflag;
    private String icon;
    private List<ChannelInfoResp> list;
    private String pwd;
    private int seq;

    public String getCateid() {
        return cateid;
    }

    public String getClassify() {
        return classify;
    }

    public String getClassify_cn() {
        return classify_cn;
    }

    public String getClassify_json() {
        return classify_ex;
    }

    public int getDflag() {
        return dflag;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * Returns the stored list itself, not a copy, and null when no list was set.
     */
    public List<ChannelInfoResp> getList() {
        return list;
    }

    public String getPwd() {
        return pwd;
    }

    public int getSeq() {
        return seq;
    }

    public void setCateid(String cateid) {
        this.cateid = cateid;
    }

    public void setClassify(String classify) {
        this.classify = classify;
    }

    public void setClassify_cn(String classify_cn) {
        this.classify_cn = classify_cn;
    }

    public void setClassify_json(String classify_json) {
        this.classify_ex = classify_json;
    }

    public void setDflag(int dflag) {
        this.dflag = dflag;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setList(List<ChannelInfoResp> list) {
        this.list = list;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }


}
