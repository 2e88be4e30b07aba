package com.baidu.mapapi;

import java.util.ArrayList;

/**
 * Stand-in for the Baidu map SDK 1.x MKPoiResult: the POIs found.
 */
public class MKPoiResult {
	private final ArrayList<MKPoiInfo> pois;

	MKPoiResult(ArrayList<MKPoiInfo> pois) {
		this.pois = pois;
	}

	public ArrayList<MKPoiInfo> getAllPoi() {
		return pois;
	}

	public int getCurrentNumPois() {
		return pois.size();
	}
}
