package com.baidu.mapapi;

/**
 * Stand-in for the Baidu map SDK 1.x MKTransitRouteResult: the plans found.
 */
public class MKTransitRouteResult {
	private final MKRoutePlan plan;

	MKTransitRouteResult(MKRoutePlan plan) {
		this.plan = plan;
	}

	public int getNumPlan() {
		return 1;
	}

	public MKRoutePlan getPlan(int index) {
		return plan;
	}
}
