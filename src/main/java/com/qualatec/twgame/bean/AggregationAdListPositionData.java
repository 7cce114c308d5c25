/*
 * Serializable pair of strings, a position id and a levelnum, each with a getter and setter and no
 * validation or conversion.
 */
package com.qualatec.twgame.bean;

import java.io.Serializable;

public class AggregationAdListPositionData implements Serializable {
	
	private String positionid;
	private String levelnum;
	
	public String getPositionid() {
		return positionid;
	}
	public void setPositionid(String positionid) {
		this.positionid = positionid;
	}
	public String getLevelnum() {
		return levelnum;
	}
	public void setLevelnum(String levelnum) {
		this.levelnum = levelnum;
	}
	
}
