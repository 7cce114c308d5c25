/*
 * Serializable group of pids sharing one display time, kept both as the raw tw_pids string and as
 * pidList. The two are stored independently, so setting one does not update the other.
 */
package com.qualatec.twgame.bean;

import java.io.Serializable;
import java.util.List;

public class Psets implements Serializable {
	
	private String displaytime;
	private String tw_pids;
	private List<String> pidList;
	
	public List<String> getPidList() {
		return pidList;
	}
	public void setPidList(List<String> pidList) {
		this.pidList = pidList;
	}
	public String getDisplaytime() {
		return displaytime;
	}
	public void setDisplaytime(String displaytime) {
		this.displaytime = displaytime;
	}
	public String getTw_pids() {
		return tw_pids;
	}
	public void setTw_pids(String tw_pids) {
		this.tw_pids = tw_pids;
	}
	
	
}
