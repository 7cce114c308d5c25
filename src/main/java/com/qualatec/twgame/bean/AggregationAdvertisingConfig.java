/*
 * Serializable holder for an aggregated ad configuration. It has a version string, a weekdays
 * string, DSP descriptions keyed by string, display time settings, and per-position DspVo lists.
 * Fields are public and also have getters and setters, so both routes read and change the same
 * state.
 */
package com.qualatec.twgame.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class AggregationAdvertisingConfig implements Serializable {
	
	private static final long serialVersionUID = -8566412185478559729L;
	public String version;
	public String weekdays;
	public Map<String, DspParamVo> dsps;
	public DisplaytimeConfig displaytimeconfig;
	/**
	 * Each key maps to a list, so one position can carry several DSP entries.
	 */
	public Map<String, List<DspVo>> position;
	
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public String getWeekdays() {
		return weekdays;
	}
	public void setWeekdays(String weekdays) {
		this.weekdays = weekdays;
	}
	public Map<String, DspParamVo> getDsps() {
		return dsps;
	}
	public void setDsps(Map<String, DspParamVo> dsps) {
		this.dsps = dsps;
	}
	public DisplaytimeConfig getDisplaytimeconfig() {
		return displaytimeconfig;
	}
	public void setDisplaytimeconfig(DisplaytimeConfig displaytimeconfig) {
		this.displaytimeconfig = displaytimeconfig;
	}
	public Map<String, List<DspVo>> getPosition() {
		return position;
	}
	public void setPosition(Map<String, List<DspVo>> position) {
		this.position = position;
	}
	
}
