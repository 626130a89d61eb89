/*
 * Describes one playable video with its ids, season and episode numbers, p2purl, subtitle,
 * language, image and a prograss value, and can be passed between Android components as a
 * Parcelable. writeToParcel writes the ten fields in one fixed order, and CREATOR's
 * createFromParcel reads them back in the same order into a fresh instance. The two sequences must
 * stay aligned field for field.
 */
package com.lanvelor.model;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoInfo  implements Parcelable {
    private int videoid;
    private String videoname;
    private int dramaid;
    private int season;
    private int episode;
    private String p2purl;
    private String subtitle;
    private int prograss;
    private String language;
    private String image;

    public int getDramaid() {
        return dramaid;
    }

    public int getEpisode() {
        return episode;
    }

    public String getImage() {
        return image;
    }

    public String getLanguage() {
        return language;
    }

    public String getP2purl() {
        return p2purl;
    }

    public int getPrograss() {
        return prograss;
    }

    public int getSeason() {
        return season;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getVideoid() {
        return videoid;
    }

    public String getVideoname() {
        return videoname;
    }

    public void setDramaid(int dramaid) {
        this.dramaid = dramaid;
    }

    public void setEpisode(int episode) {
        this.episode = episode;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setP2purl(String p2purl) {
        this.p2purl = p2purl;
    }

    public void setPrograss(int prograss) {
        this.prograss = prograss;
    }

    public void setSeason(int season) {
        this.season = season;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setVideoid(int videoid) {
        this.videoid = videoid;
    }

    public void setVideoname(String videoname) {
        this.videoname = videoname;
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order is the parcel layout: int, String, int, int, int, String, String, int, String,
     * String. Adding or moving a field needs the same change in createFromParcel, otherwise every
     * later value is read from the wrong slot.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.videoid);
        dest.writeString(this.videoname);
        dest.writeInt(this.dramaid);
        dest.writeInt(this.season);
        dest.writeInt(this.episode);
        dest.writeString(this.p2purl);
        dest.writeString(this.subtitle);
        dest.writeInt(this.prograss);
        dest.writeString(this.language);
        dest.writeString(this.image);
    }

    public static final Parcelable.Creator<VideoInfo> CREATOR = new Creator<VideoInfo>() {
        @Override
        public VideoInfo createFromParcel(Parcel source) {
            // Assigns fields directly instead of through the setters. Null strings survive the
            // round trip because writeString and readString both handle null.
            VideoInfo videoInfo = new VideoInfo();
            videoInfo.videoid = source.readInt();
            videoInfo.videoname = source.readString();
            videoInfo.dramaid = source.readInt();
            videoInfo.season = source.readInt();
            videoInfo.episode = source.readInt();
            videoInfo.p2purl = source.readString();
            videoInfo.subtitle = source.readString();
            videoInfo.prograss = source.readInt();
            videoInfo.language = source.readString();
            videoInfo.image = source.readString();
            return videoInfo;
        }

        @Override
        public VideoInfo[] newArray(int size) {
            return new VideoInfo[size];
        }
    };
}
