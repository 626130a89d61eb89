/*
 * Holds one reply's category groups, with the image prefix type_dm and an int count field.
 * initData, which VideoApi calls after parsing, adds the prefix to each drama image and drops
 * groups that have no dramas.
 */
package com.lanvelor.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 某个分类下的总信息
 */
public class CateDramaInfo {
	private List<VodCateInfo> all_drama_list;

	public List<VodCateInfo> getAll_drama_list() {
		return all_drama_list;
	}

	private String type_dm;

	public String getType_dm() {
		return type_dm;
	}

	private int type_dmnum;

	public int getType_dmnum() {
		return type_dmnum;
	}

	/**
	 * Each call adds type_dm again, e.g. prefix "p/" and image "a.jpg" give "p/a.jpg", then
	 * "p/p/a.jpg". A null type_dm is added as the text "null". A null or empty all_drama_list is
	 * left as it is.
	 */
	public void initData() {
		if (all_drama_list != null && all_drama_list.size() != 0) {
			List<VodCateInfo> list = new ArrayList<>();
			for (VodCateInfo cateInfo : all_drama_list) {
				List<DramaInfo> dramaInfos = cateInfo.getDrama_list();
				if (dramaInfos == null || dramaInfos.size() == 0) {
					continue;
				}
				for (DramaInfo dramaInfo : dramaInfos) {
					dramaInfo.setImage(type_dm + dramaInfo.getImage());
				}
				list.add(cateInfo);
			}
			all_drama_list = list;
		}
	}

	public void setAll_drama_list(List<VodCateInfo> all_drama_list) {
		this.all_drama_list = all_drama_list;
	}

	public void setType_dm(String type_dm) {
		this.type_dm = type_dm;
	}

	public void setType_dmnum(int type_dmnum) {
		this.type_dmnum = type_dmnum;
	}
}
