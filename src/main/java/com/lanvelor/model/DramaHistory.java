/*
 * Holds the same twenty fields as DramaFavorite but is mapped by afinal to its own table named
 * DramaHistory, so entries kept here are stored apart from favorites. It is also Parcelable:
 * writeToParcel and the protected Parcel constructor share one fixed field order, and CREATOR is
 * the hook Android uses to call that constructor. Instances are built with the no-argument
 * constructor and filled through setters.
 */
package com.lanvelor.model;

import android.os.Parcel;
import android.os.Parcelable;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "DramaHistory")
public class DramaHistory implements Parcelable {
	/**
	 * Key of the DramaHistory table for afinal; it is a separate value from dramaid, so one drama
	 * can be identified by either number.
	 */
	@Id private int id;             /* 主键 */
	private int dramaid;              /* 剧id */
	private String dramaname;       /* 剧名 */
	private String image;           /* 图片地址*/
	private String rtval;           /* 播放地址 */
	private int videotype;
	private float score;                  /* 当前评分 */
	private int cateid;      /* 分类id*/
	private String cate;             /* 分类默认 */
	private String date;             /* 上映日期 */
	private int season;                 /* 季度*/
	private int num;                  /*剧集计数 */
	private String duration;                 /* 时长 */
	private String year;			/*播放年份*/
	private String desc;             /* 简介 */
	private int dolby;                 /*杜比音轨 */
	private int mtrack;                 /*多音轨 */
	private int msub;                /*多字幕 */
	private int resolution;              /*分辨率 */
	/**
	 * Stays 0 until setSeek is called; in the parcel it sits right after score rather than last.
	 */
	private int seek  = 0;

	public DramaHistory() {
	}


	public String getCate() {
		return cate;
	}

	public int getCateid() {
		return cateid;
	}

	public String getDate() {
		return date;
	}

	public String getDesc() {
		return desc;
	}

	public int getDolby() {
		return dolby;
	}

	public int getDramaid() {
		return dramaid;
	}

	public String getDramaname() {
		return dramaname;
	}

	public String getDuration() {
		return duration;
	}

	public int getId() {
		return id;
	}

	public String getImage() {
		return image;
	}


	public int getMsub() {
		return msub;
	}

	public int getMtrack() {
		return mtrack;
	}

	public int getNum() {
		return num;
	}

	public int getResolution() {
		return resolution;
	}

	public String getRtval() {
		return rtval;
	}

	public float getScore() {
		return score;
	}

	public int getSeason() {
		return season;
	}

	public int getSeek() {
		return seek;
	}

	public int getVideotype() {
		return videotype;
	}

	public String getYear() {
		return year;
	}

	public void setCate(String cate) {
		this.cate = cate;
	}

	public void setCateid(int cateid) {
		this.cateid = cateid;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}


	public void setDolby(int dolby) {
		this.dolby = dolby;
	}

	public void setDramaid(int dramaid) {
		this.dramaid = dramaid;
	}

	public void setDramaname(String dramaname) {
		this.dramaname = dramaname;
	}


	public void setDuration(String duration) {
		this.duration = duration;
	}


	public void setId(int id) {
		this.id = id;
	}


	public void setImage(String image) {
		this.image = image;
	}


	public void setMsub(int msub) {
		this.msub = msub;
	}

	public void setMtrack(int mtrack) {
		this.mtrack = mtrack;
	}


	public void setNum(int num) {
		this.num = num;
	}


	public void setResolution(int resolution) {
		this.resolution = resolution;
	}


	public void setRtval(String rtval) {
		this.rtval = rtval;
	}


	public void setScore(float score) {
		this.score = score;
	}


	public void setSeason(int season) {
		this.season = season;
	}

	public void setSeek(int seek) {
		this.seek = seek;
	}


	public void setVideotype(int videotype) {
		this.videotype = videotype;
	}


	public void setYear(String year) {
		this.year = year;
	}


	/**
	 * All fields are ints, a float or Strings, none a file descriptor, so 0 is reported.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The write order is the whole parcel format, since no names are stored; any change here needs
	 * the identical change in DramaHistory(Parcel), or every value after the change is read into
	 * the wrong field. Null Strings survive the round trip as null.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.id);
		dest.writeInt(this.dramaid);
		dest.writeString(this.dramaname);
		dest.writeString(this.image);
		dest.writeString(this.rtval);
		dest.writeInt(this.videotype);
		dest.writeFloat(this.score);
		dest.writeInt(this.seek);
		dest.writeInt(this.cateid);
		dest.writeString(this.cate);
		dest.writeString(this.date);
		dest.writeInt(this.season);
		dest.writeInt(this.num);
		dest.writeString(this.duration);
		dest.writeString(this.year);
		dest.writeString(this.desc);
		dest.writeInt(this.dolby);
		dest.writeInt(this.mtrack);
		dest.writeInt(this.msub);
		dest.writeInt(this.resolution);
	}

	/**
	 * Mirrors writeToParcel read for read; one missing or extra read shifts all later fields.
	 */
	protected DramaHistory(Parcel in) {
		this.id = in.readInt();
		this.dramaid = in.readInt();
		this.dramaname = in.readString();
		this.image = in.readString();
		this.rtval = in.readString();
		this.videotype = in.readInt();
		this.score = in.readFloat();
		this.seek = in.readInt();
		this.cateid = in.readInt();
		this.cate = in.readString();
		this.date = in.readString();
		this.season = in.readInt();
		this.num = in.readInt();
		this.duration = in.readString();
		this.year = in.readString();
		this.desc = in.readString();
		this.dolby = in.readInt();
		this.mtrack = in.readInt();
		this.msub = in.readInt();
		this.resolution = in.readInt();
	}

	/**
	 * Android looks up this exact public static field named CREATOR to turn a Parcel back into a
	 * DramaHistory.
	 */
	public static final Parcelable.Creator<DramaHistory> CREATOR = new Parcelable.Creator<DramaHistory>() {
		@Override
		public DramaHistory createFromParcel(Parcel source) {
			return new DramaHistory(source);
		}

		@Override
		public DramaHistory[] newArray(int size) {
			return new DramaHistory[size];
		}
	};
}
