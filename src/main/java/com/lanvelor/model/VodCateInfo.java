/*
 * Read-only holder of one VOD category as the server sends it: id, name, dmnum, its dramas and an
 * image. seq gives the category's place among the others. dmnum and drama_list are taken as given,
 * with no check that they agree.
 */
package com.lanvelor.model;

import java.util.List;

/**
 * One VOD category with its dramas; seq orders the categories.
 */
public class VodCateInfo {
    private int cateid;
    private String catename;
    private int dmnum;
    private List<DramaInfo> drama_list;
    private String image;
    private int seq;

    public int getCateid() {
        return cateid;
    }

    public String getCatename() {
        return catename;
    }

    public int getDmnum() {
        return dmnum;
    }

    public List<DramaInfo> getDrama_list() {
        return drama_list;
    }

    public String getImage() {
        return image;
    }

    public int getSeq() {
        return seq;
    }
}
