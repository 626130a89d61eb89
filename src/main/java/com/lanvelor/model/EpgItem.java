/*
 * Serializable record of one guide entry with title, alias, description and date, holding start
 * and end both as long fields and as String fields.
 */
package com.lanvelor.model;

import java.io.Serializable;

public class EpgItem implements Serializable{
	private static final long serialVersionUID = 1263997707533983771L;
	private String title;
	private String time;
	/**
	 * Nothing in the class links startTime to startTimes or endTime to endTimes; each setter
	 * changes only its own field, so keeping the long and String forms in agreement is up to
	 * callers.
	 */
	private long startTime;
	private String alias;
	private String desc;
	private long endTime;
	private String endTimes;
	private String epgDate;
	private String startTimes;

	public String getAlias() {
		return alias;
	}

	public String getDesc() {
		return desc;
	}

	public long getEndTime() {
		return endTime;
	}

	public String getEndTimes() {
		return endTimes;
	}

	public String getEpgDate() {
		return epgDate;
	}

	public long getStartTime() {
		return startTime;
	}

	public String getStartTimes() {
		return startTimes;
	}

	public String getTime() {
		return time;
	}

	public String getTitle() {
		return title;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public void setEndTimes(String endTimes) {
		this.endTimes = endTimes;
	}

	public void setEpgDate(String epgDate) {
		this.epgDate = epgDate;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public void setStartTimes(String startTimes) {
		this.startTimes = startTimes;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
