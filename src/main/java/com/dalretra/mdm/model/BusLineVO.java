/*
 * Serializable pair of city name and key, used as the query input for a bus line search.
 */
package com.dalretra.mdm.model;

import java.io.Serializable;

/**
 * 公交线路查询条件
 */
public class BusLineVO implements Serializable {
	private static final long serialVersionUID = 1L;

	public String cityName;
	public String key;

	public BusLineVO(String cityName, String key) {
		this.cityName = cityName;
		this.key = key;
	}
}
