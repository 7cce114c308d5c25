/*
 * Holds a list of ad position entries in adlocation, exposed through a plain getter and setter.
 */
package com.qualatec.twgame.bean;

import java.util.List;

public class AggregationAdListPosition {
	  private List<AggregationAdListPositionData> adlocation;

	public List<AggregationAdListPositionData> getAdlocation() {
		return adlocation;
	}

	public void setAdlocation(List<AggregationAdListPositionData> adlocation) {
		this.adlocation = adlocation;
	}
	  
	  
}
