package com.baidu.mapapi;

/**
 * Stand-in for the Baidu map SDK 1.x MKPoiInfo. ePoiType: 0 plain, 2 bus line, 4 subway line.
 */
public class MKPoiInfo {
	public String name;
	public String uid;
	public String city;
	public int ePoiType;
	public GeoPoint pt;
}
