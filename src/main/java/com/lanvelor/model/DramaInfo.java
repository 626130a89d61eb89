/*
 * Describes one drama item as held in DramaListResp, stored by afinal in a DramaInfo table and
 * passed between components as a Parcelable. Fields marked @Transient are not stored by afinal, so
 * they live only in memory and in the Parcel, which carries all fifteen fields. clone gives a
 * field-by-field copy.
 */
package com.lanvelor.model;

import android.os.Parcel;
import android.os.Parcelable;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

@Table(name = "DramaInfo")
public class DramaInfo implements Parcelable, Cloneable {
	@Id private int id;             /* 主键 */
	private int did;
	private String dname;
	private String image;
	private String rtval;
	private int mtype;                /*分类*/
	private int dolby;                 /*杜比音轨 */
	private int mtrack;                 /*多音轨 */
	private int msub;                /*多字幕 */
	private int resolution;              /*分辨率 */
	@Transient private String classify;                  /*分类*/
	@Transient private String desc;
	@Transient private String duration;
	@Transient private String rdate;
	@Transient private String cateid;

	public DramaInfo() {
	}

	/**
	 * Uses Object.clone, a shallow field copy, which is enough because every field is a primitive
	 * or an immutable String. Since the class implements Cloneable, super.clone does not throw,
	 * but callers still have to handle the declared exception.
	 */
	@Override
	public DramaInfo clone() throws CloneNotSupportedException {
		return (DramaInfo) super.clone();
	}

	public String getCateid() {
		return cateid;
	}

	public String getClassify() {
		return classify;
	}

	public String getDesc() {
		return desc;
	}


	public int getDid() {
		return did;
	}

	public String getDname() {
		return dname;
	}

	public int getDolby() {
		return dolby;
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

	public int getMtype() {
		return mtype;
	}

	public String getRdate() {
		return rdate;
	}

	public int getResolution() {
		return resolution;
	}

	public String getRtval() {
		return rtval;
	}

	public void setCateid(String cateid) {
		this.cateid = cateid;
	}

	public void setClassify(String classify) {
		this.classify = classify;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setDid(int did) {
		this.did = did;
	}

	public void setDname(String dname) {
		this.dname = dname;
	}


	public void setDolby(int dolby) {
		this.dolby = dolby;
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

	public void setMtype(int mtype) {
		this.mtype = mtype;
	}

	public void setRdate(String rdate) {
		this.rdate = rdate;
	}

	public void setResolution(int resolution) {
		this.resolution = resolution;
	}

	public void setRtval(String rtval) {
		this.rtval = rtval;
	}

	/**
	 * Only ints and Strings are held, no file descriptors, so 0 is returned.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The five transient Strings sit between mtype and dolby in this order, and DramaInfo(Parcel)
	 * must read them at that same spot; nothing in the stream marks which value is which.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.id);
		dest.writeInt(this.did);
		dest.writeString(this.dname);
		dest.writeString(this.image);
		dest.writeString(this.rtval);
		dest.writeInt(this.mtype);
		dest.writeString(this.classify);
		dest.writeString(this.desc);
		dest.writeString(this.duration);
		dest.writeString(this.rdate);
		dest.writeString(this.cateid);
		dest.writeInt(this.dolby);
		dest.writeInt(this.mtrack);
		dest.writeInt(this.msub);
		dest.writeInt(this.resolution);
	}

	/**
	 * Reads the values in the exact order writeToParcel wrote them.
	 */
	protected DramaInfo(Parcel in) {
		this.id = in.readInt();
		this.did = in.readInt();
		this.dname = in.readString();
		this.image = in.readString();
		this.rtval = in.readString();
		this.mtype = in.readInt();
		this.classify = in.readString();
		this.desc = in.readString();
		this.duration = in.readString();
		this.rdate = in.readString();
		this.cateid = in.readString();
		this.dolby = in.readInt();
		this.mtrack = in.readInt();
		this.msub = in.readInt();
		this.resolution = in.readInt();
	}

	/**
	 * Android uses this public static CREATOR field by name to rebuild a DramaInfo from a Parcel.
	 */
	public static final Parcelable.Creator<DramaInfo> CREATOR = new Parcelable.Creator<DramaInfo>() {
		@Override
		public DramaInfo createFromParcel(Parcel source) {
			return new DramaInfo(source);
		}

		@Override
		public DramaInfo[] newArray(int size) {
			return new DramaInfo[size];
		}
	};
}
