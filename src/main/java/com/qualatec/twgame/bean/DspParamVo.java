/*
 * Serializable record pairing a DSP id with the name of its implementing class. Both are public
 * strings with matching getters and setters.
 */
package com.qualatec.twgame.bean;

import java.io.Serializable;

public class DspParamVo implements Serializable {
	
	private static final long serialVersionUID = 7123148387426699174L;
	
	public String dsp_id;	/*dsp平台标识*/
	public String dsp_class;/*dsp平台对应的实现类名*/
	
	public String getDsp_id() {
		return dsp_id;
	}
	public void setDsp_id(String dsp_id) {
		this.dsp_id = dsp_id;
	}
	public String getDsp_class() {
		return dsp_class;
	}
	public void setDsp_class(String dsp_class) {
		this.dsp_class = dsp_class;
	}
	
}
