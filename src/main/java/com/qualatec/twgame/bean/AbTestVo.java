/*
 * Carries one ad slot's A/B settings as text, with no parsing or validation. Times, plan number
 * and rate are all strings, so any time or numeric comparison must convert them where they are
 * used.
 */
package com.qualatec.twgame.bean;

/**
 * 一个广告位的 A/B 配置：生效/失效时间（HH:mm:ss），方案号，展示比例
 */
public class AbTestVo {

	private String tw_pid;
	private String efftime;
	private String exptime;
	private String bid;
	private String rate;

	public String getTw_pid() {
		return tw_pid;
	}

	public void setTw_pid(String tw_pid) {
		this.tw_pid = tw_pid;
	}

	public String getEfftime() {
		return efftime;
	}

	public void setEfftime(String efftime) {
		this.efftime = efftime;
	}

	public String getExptime() {
		return exptime;
	}

	public void setExptime(String exptime) {
		this.exptime = exptime;
	}

	public String getBid() {
		return bid;
	}

	public void setBid(String bid) {
		this.bid = bid;
	}

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}
}
