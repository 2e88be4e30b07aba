/*
 * Serializable route request holding the plan type, policy, city, and start and end coordinates.
 */
package com.dalretra.mdm.model;

import java.io.Serializable;

/**
 * 路线规划：planType 0驾车 1公交 2步行
 */
public class RoutePlanVO implements Serializable {
	private static final long serialVersionUID = 1L;

	public int planType;
	public int policy;
	public String city;
	public float slatitude;
	public float slongitude;
	public float elatitude;
	public float elongitude;

	/**
	 * Start coordinates (s prefix) come before end coordinates (e prefix), each as latitude then
	 * longitude; the parameter order must match exactly.
	 */
	public RoutePlanVO(int planType, int policy, String city, float slatitude, float slongitude,
			float elatitude, float elongitude) {
		this.planType = planType;
		this.policy = policy;
		this.city = city;
		this.slatitude = slatitude;
		this.slongitude = slongitude;
		this.elatitude = elatitude;
		this.elongitude = elongitude;
	}
}
