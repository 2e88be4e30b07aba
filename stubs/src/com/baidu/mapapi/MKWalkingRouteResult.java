package com.baidu.mapapi;

/**
 * Stand-in for the Baidu map SDK 1.x MKWalkingRouteResult: the plans found.
 */
public class MKWalkingRouteResult {
	private final MKRoutePlan plan;

	MKWalkingRouteResult(MKRoutePlan plan) {
		this.plan = plan;
	}

	public int getNumPlan() {
		return 1;
	}

	public MKRoutePlan getPlan(int index) {
		return plan;
	}
}
