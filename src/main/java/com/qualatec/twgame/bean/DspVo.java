/*
 * Serializable per-DSP entry with an id, a rate, one parameter string, and a list of parameters
 * split by ad type. Fields start as empty strings, "0", and an empty list, so a fresh instance
 * holds no nulls.
 */
package com.qualatec.twgame.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DspVo implements Serializable {
	
	private static final long serialVersionUID = 7123148387426699174L;
	
	/*dsp平台标识*/
	private String dsp_id="";
	/**
	 * The rate is kept as a string, so any arithmetic needs parsing by the caller.
	 */
	private String rate = "0";
	/*dsp平台参数*/
	private String dsp_param = "";
	/*按广告类型区分的dsp参数*/
	private List<Dsp_params> dsp_params = new ArrayList<Dsp_params>();
	
	
	public String getDsp_id() {
		return dsp_id;
	}
	public void setDsp_id(String dsp_id) {
		this.dsp_id = dsp_id;
	}
	public String getRate() {
		return rate;
	}
	public void setRate(String rate) {
		this.rate = rate;
	}
	public String getDsp_param() {
		return dsp_param;
	}
	public void setDsp_param(String dsp_param) {
		this.dsp_param = dsp_param;
	}
	public List<Dsp_params> getDsp_params() {
		return dsp_params;
	}
	public void setDsp_params(List<Dsp_params> dsp_params) {
		this.dsp_params = dsp_params;
	}
	
	
	
}
