/*
 * Serializable display time settings: a default time string plus a list of Psets, each of which
 * groups pids under its own display time. Fields are public and mirrored by accessors.
 */
package com.qualatec.twgame.bean;

import java.io.Serializable;
import java.util.List;

public class DisplaytimeConfig implements Serializable {
	
	private static final long serialVersionUID = 7123148387426699174L;
	
	public String defaultTime;
	public List<Psets> psets;
	
	public String getDefaultTime() {
		return defaultTime;
	}
	public void setDefaultTime(String defaultTime) {
		this.defaultTime = defaultTime;
	}
	public List<Psets> getPsets() {
		return psets;
	}
	public void setPsets(List<Psets> psets) {
		this.psets = psets;
	}
	
}
