/*
 * Plain holder for one programme entry tied to a LiveChannelInfo, carrying title, description,
 * subscribe time, duration and a state number; it has no logic beyond getters and setters.
 */
package com.lanvelor.model;

public class EpgDetailItem {
	private String title;
	private String desc;
	private String subscribeTime;
	private LiveChannelInfo channelInfo;
	private String duration;
	/**
	 * Stays 1 until setState changes it; nothing in this class limits which values it may take.
	 */
	private int state=1;

	public LiveChannelInfo getChannelInfo() {
		return channelInfo;
	}

	public String getDesc() {
		return desc;
	}

	public String getDuration() {
		return duration;
	}

	public int getState() {
		return state;
	}

	public String getSubscribeTime() {
		return subscribeTime;
	}

	public String getTitle() {
		return title;
	}

	public void setChannelInfo(LiveChannelInfo channelInfo) {
		this.channelInfo = channelInfo;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setSubscribeTime(String subscribeTime) {
		this.subscribeTime = subscribeTime;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
