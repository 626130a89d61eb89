/*
 * Request parameters for playback: an integer pbid plus date and time stored as strings, so their
 * format is whatever the caller supplies.
 */
package com.lanvelor.model;

public class RequestPlayBackInfo {
    private int pbid;
    private String date;
    private String time;

    public String getDate() {
        return date;
    }

    public int getPbid() {
        return pbid;
    }

    public String getTime() {
        return time;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setPbid(int pbid) {
        this.pbid = pbid;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
