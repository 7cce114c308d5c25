/*
 * Describes one ad position. It holds effective and expiry times, bid, rate, display time and a
 * pid as strings, plus a DSP list, a single DspVo and a Psets. Unlike most beans here, it is not
 * Serializable.
 */
package com.qualatec.twgame.bean;

import java.util.List;

public class PositionVo {
	private String efftime; /*生效时间*/
	private String exptime; /*失效时间*/
	private String bid;
	private String rate;	/*比例*/
	private List<DspVo> dsps; /*各个dsp平台配置参数*/
	private String displayTime;	
	/**
	 * dsp is the only reference field initialised, so getDsp returns an empty DspVo rather than
	 * null until setDsp replaces it. The other reference fields start null.
	 */
	private DspVo dsp = new DspVo();
	private String tw_pid;
	private Psets psets;
	
	public Psets getPsets() {
		return psets;
	}
	public void setPsets(Psets psets) {
		this.psets = psets;
	}
	public DspVo getDsp() {
		return dsp;
	}
	public void setDsp(DspVo dsp) {
		this.dsp = dsp;
	}
	public String getTw_pid() {
		return tw_pid;
	}
	public void setTw_pid(String tw_pid) {
		this.tw_pid = tw_pid;
	}
	public List<DspVo> getDsps() {
		return dsps;
	}
	public void setDsps(List<DspVo> dsps) {
		this.dsps = dsps;
	}
	public String getDisplayTime() {
		return displayTime;
	}
	public void setDisplayTime(String displayTime) {
		this.displayTime = displayTime;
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
