package com.baidu.mapapi;

/**
 * Stand-in for the Baidu map SDK 1.x MKPlanNode: a route end given by its point.
 */
public class MKPlanNode {
	public GeoPoint pt;
	public String name;
}
