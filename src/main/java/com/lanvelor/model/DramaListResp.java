/*
 * Holds one page of drama results, a count and an image prefix; initData is called after the data
 * is set to put the prefix in front of each image path.
 */
package com.lanvelor.model;

import android.text.TextUtils;

import com.lanvelor.jni.ApiErrorMessages;

import java.util.List;

public class DramaListResp {

	private List<DramaInfo> drama_list;

	private int dmnum;

	private String type_dm;

	public int getDmnum() {
		return dmnum;
	}

	public List<DramaInfo> getDrama_list() {
		return drama_list;
	}

	public String getType_dm() {
		return type_dm;
	}

	/**
	 * With an empty type_dm the prefix is looked up by the first item's mtype, so the whole list
	 * uses one prefix; prefix "p/" and image "a.jpg" give "p/a.jpg". A null or empty list changes
	 * nothing, and a second call would prefix the paths again.
	 */
	public void initData() {
		if(drama_list != null && drama_list.size() != 0) {
			if(TextUtils.isEmpty(type_dm)) {
				int type = drama_list.get(0).getMtype();
				type_dm = ApiErrorMessages.imagePrefixes.get(type);
			}
			for(DramaInfo info:drama_list) {
				info.setImage(type_dm + info.getImage());
			}
		}
	}

	public void setDmnum(int dmnum) {
		this.dmnum = dmnum;
	}

	public void setDrama_list(List<DramaInfo> drama_list) {
		this.drama_list = drama_list;
	}

	public void setType_dm(String type_dm) {
		this.type_dm = type_dm;
	}
}
