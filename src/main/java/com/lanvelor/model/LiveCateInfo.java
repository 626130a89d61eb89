/*
 * Plain holder for one live-TV category record: names in several forms, an icon, a pwd value, a
 * numeric cateid and a seq ordering value, all exposed through getters and setters.
 */
package com.lanvelor.model;

public class LiveCateInfo {
    private String classify;
    private String classify_cn;
    private String classify_ex;
    private String icon;
    private String pwd;
    private int cateid;
    private int seq;

    public int getCateid() {
        return cateid;
    }

    public String getClassify() {
        return classify;
    }

    public String getClassify_cn() {
        return classify_cn;
    }

    /**
     * The getter and setter named classify_json read and write the field classify_ex, so
     * field-based mapping sees classify_ex while accessor-based code sees classify_json.
     */
    public String getClassify_json() {
        return classify_ex;
    }

    public String getIcon() {
        return icon;
    }

    public String getPwd() {
        return pwd;
    }

    public int getSeq() {
        return seq;
    }

    public void setCateid(int cateid) {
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

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }
}
