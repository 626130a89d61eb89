/*
 * Playback details for one video: a numeric id, a name, a p2purl string and a subtitle field.
 */
package com.lanvelor.model;

public class PlayBackInfo {
    private int videoid;
    private String p2purl;
    /**
     * subtitle has no getter or setter in this class, unlike the other three fields.
     */
    private String subtitle;
    private String videoname;

    public String getP2purl() {
        return p2purl;
    }

    public int getVideoid() {
        return videoid;
    }

    public String getVideoname() {
        return videoname;
    }

    public void setP2purl(String p2purl) {
        this.p2purl = p2purl;
    }

    public void setVideoid(int videoid) {
        this.videoid = videoid;
    }

    public void setVideoname(String videoname) {
        this.videoname = videoname;
    }

}
