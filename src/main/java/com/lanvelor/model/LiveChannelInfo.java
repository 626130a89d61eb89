/*
 * Describes one live channel: its id, display names, icon, EPG address and server-supplied
 * strings, plus a url field holding a JSON array of ChannelUrlItem entries as text. getUrl parses
 * that text with Gson on every call, while getStringUrl returns it raw. The extra fields index and
 * favIndex start at 0, and favKinds starts at null. It implements Serializable and overrides clone
 * as public.
 */
package com.lanvelor.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

public class LiveChannelInfo implements Serializable,Cloneable {

    private String id;
    private String dname;
    private String alias;
    private String type;

    private String url; //json string
    private String ico;
    private String epgurl;
    private String hd;
    private String seq;
    private String note;

    private int classifyId;
    private int pbid;

    private int index=0;
    private String favKinds;
    private int favIndex = 0;

    public String getAlias() {
        return alias;
    }

    public int getClassifyId() {
        return classifyId;
    }

    public String getDname() {
        return dname;
    }

    public String getEpgurl() {
        return epgurl;
    }

    public int getFavIndex() {
        return favIndex;
    }

    public String getFavKinds() {
        return favKinds;
    }

    public String getHd() {
        return hd;
    }

    public String getIco() {
        return ico;
    }

    public String getId() {
        return id;
    }

    public int getIndex() {
        return index;
    }

    public String getNote() {
        return note;
    }

    public int getPbid() {
        return pbid;
    }

    public String getSeq() {
        return seq;
    }

    public String getStringUrl() {
        return url;
    }

    public String getType() {
        return type;
    }
    /**
     * Builds a new list on each call rather than caching it. A null, empty or malformed url yields
     * null, because Gson returns null for empty input and parse exceptions are caught, so callers
     * must check for null.
     */
    public List<ChannelUrlItem> getUrl(){
        List<ChannelUrlItem> list = null;
        try{
            list = new Gson().fromJson(this.url,new TypeToken<List<ChannelUrlItem>>(){}.getType());
        }catch (Exception e){
        }
        return list;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setClassifyId(int classifyId) {
        this.classifyId = classifyId;
    }

    public void setDname(String dname) {
        this.dname = dname;
    }

    public void setEpgurl(String epgurl) {
        this.epgurl = epgurl;
    }

    public void setFavIndex(int favIndex) {
        this.favIndex = favIndex;
    }

    public void setFavKinds(String favKinds) {
        this.favKinds = favKinds;
    }

    public void setHd(String hd) {
        this.hd = hd;
    }

    public void setIco(String ico) {
        this.ico = ico;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setPbid(int pbid) {
        this.pbid = pbid;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }

    public void setType(String type) {
        this.type = type;
    }
    public void setUrl(String url){
        this.url = url;
    }

    /**
     * Shallow copy through Object.clone; every field is a String or an int, so the copy shares
     * only immutable Strings. The exception stays declared, so callers still have to handle it.
     */
    @Override
    public LiveChannelInfo clone() throws CloneNotSupportedException {
        return (LiveChannelInfo)super.clone();
    }

    /**
     * Leaves every field at its default: strings null, and the ints, including index and favIndex,
     * at 0.
     */
    public LiveChannelInfo(){

    }

    /**
     * Sets only id, and every other field keeps its default.
     */
    public LiveChannelInfo(String id) {
        this.id=id;
    }
}
