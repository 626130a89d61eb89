/*
 * Plain holder of eight String values with getters and setters and no other logic.
 */
package com.lanvelor.model;

public class ForceTVChannelInfo {

	/**
	 * Every field is a String, including filesize, byterate and download_flowkbps, so any
	 * arithmetic needs parsing first and must cope with null or non-numeric text.
	 */
	private String download_flowkbps;
	private String filesize;
	/**
	 * ret and reason are kept as raw text; this class does not interpret them.
	 */
	private String ret;
	private String vod;
	private String id;
	private String op_clock_used;
	private String byterate;
	private String reason;

	public String getByterate() {
		return byterate;
	}

	public String getDownload_flowkbps() {
		return download_flowkbps;
	}

	public String getFilesize() {
		return filesize;
	}

	public String getId() {
		return id;
	}

	public String getOp_clock_used() {
		return op_clock_used;
	}

	public String getReason() {
		return reason;
	}

	public String getRet() {
		return ret;
	}

	public String getVod() {
		return vod;
	}

	public void setByterate(String byterate) {
		this.byterate = byterate;
	}

	public void setDownload_flowkbps(String download_flowkbps) {
		this.download_flowkbps = download_flowkbps;
	}

	public void setFilesize(String filesize) {
		this.filesize = filesize;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setOp_clock_used(String op_clock_used) {
		this.op_clock_used = op_clock_used;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public void setRet(String ret) {
		this.ret = ret;
	}

	public void setVod(String vod) {
		this.vod = vod;
	}
}
