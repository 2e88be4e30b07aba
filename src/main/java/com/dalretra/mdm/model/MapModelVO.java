/*
 * Serializable bundle of map settings. It has no constructor, so callers fill the public fields,
 * and any list or model they do not set stays null.
 */
package com.dalretra.mdm.model;

import java.io.Serializable;
import java.util.List;

/**
 * 地图参数：中心点、缩放级别、标注、公交线路查询、路线规划
 */
public class MapModelVO implements Serializable {
	private static final long serialVersionUID = 1L;

	public float latitude;
	public float longitude;
	public int zoomLevel;
	public List<MarkInfoVO> markInfoList;
	public BusLineVO searchModel;
	public RoutePlanVO routePlanModel;
}
