package com.baidu.mapapi;

import java.util.ArrayList;

/**
 * Stand-in for the Baidu map SDK 1.x MKRoute: the points of one route and its length in metres.
 */
public class MKRoute {
	private final ArrayList<GeoPoint> points;

	MKRoute(ArrayList<GeoPoint> points) {
		this.points = points;
	}

	public ArrayList<GeoPoint> getArrayPoints() {
		return points;
	}

	public GeoPoint getStart() {
		return points.get(0);
	}

	public GeoPoint getEnd() {
		return points.get(points.size() - 1);
	}

	public int getDistance() {
		double d = 0;
		for (int i = 1; i < points.size(); i++) {
			GeoPoint a = points.get(i - 1);
			GeoPoint b = points.get(i);
			double dLat = (b.getLatitudeE6() - a.getLatitudeE6()) / 1E6 * 111320;
			double dLon = (b.getLongitudeE6() - a.getLongitudeE6()) / 1E6 * 111320
					* Math.cos(Math.toRadians(a.getLatitudeE6() / 1E6));
			d += Math.sqrt(dLat * dLat + dLon * dLon);
		}
		return (int) d;
	}
}
