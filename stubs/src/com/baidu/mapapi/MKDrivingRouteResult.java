package com.baidu.mapapi;

/**
 * Stand-in for the Baidu map SDK 1.x MKDrivingRouteResult: the plans found.
 */
public class MKDrivingRouteResult {
	private final MKRoutePlan plan;

	MKDrivingRouteResult(MKRoutePlan plan) {
		this.plan = plan;
	}

	public int getNumPlan() {
		return 1;
	}

	public MKRoutePlan getPlan(int index) {
		return plan;
	}
}
