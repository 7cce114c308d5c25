/*
 * Plain holder for the A/B test reply, filled and read through its setters and getters. It does no
 * checking of its own, so each field stays null until set.
 */
package com.qualatec.twgame.bean;

import java.util.List;
import java.util.Map;

/**
 * getABTest 的应答：code 为 "0" 时 data 为各广告位的 A/B 配置，active 为活动数据（广告位id -> 条数）
 */
public class AbTestResponseVo {

	private String code;
	private List<AbTestVo> data;
	/**
	 * Keys and counts are Integer, so lookups need boxed int keys, not their string forms.
	 */
	private Map<Integer, Integer> active;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public List<AbTestVo> getData() {
		return data;
	}

	public void setData(List<AbTestVo> data) {
		this.data = data;
	}

	public Map<Integer, Integer> getActive() {
		return active;
	}

	public void setActive(Map<Integer, Integer> active) {
		this.active = active;
	}
}
