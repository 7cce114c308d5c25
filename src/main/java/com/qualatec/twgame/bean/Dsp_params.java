/*
 * Pairs an ad type with a DSP parameter string. The accessors are named AdType although the field
 * is adtype.
 */
package com.qualatec.twgame.bean;

public class Dsp_params {
	
	private String adtype;
	private String dsp_param;
	
	public String getAdType() {
		return adtype;
	}
	public void setAdType(String adType) {
		this.adtype = adType;
	}
	public String getDsp_param() {
		return dsp_param;
	}
	public void setDsp_param(String dsp_param) {
		this.dsp_param = dsp_param;
	}
	
}
