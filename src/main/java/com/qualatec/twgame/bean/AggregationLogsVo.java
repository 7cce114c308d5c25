/*
 * Describes one ad event as seventeen string fields, each with a plain getter and setter except
 * one. Nothing is computed or checked: fields start as null and keep whatever the caller sets.
 * Numeric values such as row numbers and times are carried as text, and their format is left to
 * the code that fills the object.
 */
package com.qualatec.twgame.bean;

/**
 * 一条广告事件日志（adShowLogReport 的参数）
 */
public class AggregationLogsVo {

	/**
	 * Has a setter but no getter, so it can only be written; anything that reads this object
	 * through getters will not see it.
	 */
	private String sdkverno;
	private String type;
	private String tid;
	private String appid;
	private String cid;
	private String areacode;
	private String mobileoper;
	private String iccid;
	private String imei;
	private String rowno;
	private String dspid;
	private String adpid;
	private String eventtype;
	/**
	 * Kept as text with no format enforced here, so the producer decides how the time is written.
	 */
	private String logtime;
	private String dsp_pid;
	private String bid;
	private String userId;

	public void setSdkverno(String sdkverno) {
		this.sdkverno = sdkverno;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getAreacode() {
		return areacode;
	}

	public void setAreacode(String areacode) {
		this.areacode = areacode;
	}

	public String getMobileoper() {
		return mobileoper;
	}

	public void setMobileoper(String mobileoper) {
		this.mobileoper = mobileoper;
	}

	public String getIccid() {
		return iccid;
	}

	public void setIccid(String iccid) {
		this.iccid = iccid;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getRowno() {
		return rowno;
	}

	public void setRowno(String rowno) {
		this.rowno = rowno;
	}

	public String getDspid() {
		return dspid;
	}

	public void setDspid(String dspid) {
		this.dspid = dspid;
	}

	public String getAdpid() {
		return adpid;
	}

	public void setAdpid(String adpid) {
		this.adpid = adpid;
	}

	public String getEventtype() {
		return eventtype;
	}

	public void setEventtype(String eventtype) {
		this.eventtype = eventtype;
	}

	public String getLogtime() {
		return logtime;
	}

	public void setLogtime(String logtime) {
		this.logtime = logtime;
	}

	public String getDsp_pid() {
		return dsp_pid;
	}

	public void setDsp_pid(String dsp_pid) {
		this.dsp_pid = dsp_pid;
	}

	public String getBid() {
		return bid;
	}

	public void setBid(String bid) {
		this.bid = bid;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
