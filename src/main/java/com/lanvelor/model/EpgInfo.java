/*
 * Serializable bundle of one channel's name, an Integer id that may be null, and its list of
 * EpgItem entries.
 */
package com.lanvelor.model;

import java.io.Serializable;
import java.util.List;

public class EpgInfo implements Serializable {

	/**
	 * A fixed value keeps earlier serialized EpgInfo data readable after compatible changes;
	 * changing it makes that data fail to deserialize.
	 */
	private static final long serialVersionUID = 2824141436072014095L;
	private String channelName;
	private Integer id;
	private List<EpgItem> epgList;
	public String getChannelName() {
		return channelName;
	}
	public List<EpgItem> getEpgList() {
		return epgList;
	}
	public Integer getId() {
		return id;
	}
	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}
	public void setEpgList(List<EpgItem> epgList) {
		this.epgList = epgList;
	}
	public void setId(Integer id) {
		this.id = id;
	}


}
