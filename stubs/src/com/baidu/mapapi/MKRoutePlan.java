package com.baidu.mapapi;

/**
 * Stand-in for the Baidu map SDK 1.x route plan: one plan made of one route.
 */
public class MKRoutePlan {
	private final MKRoute route;

	MKRoutePlan(MKRoute route) {
		this.route = route;
	}

	public int getNumRoutes() {
		return 1;
	}

	public MKRoute getRoute(int index) {
		return route;
	}

	public int getDistance() {
		return route.getDistance();
	}
}
