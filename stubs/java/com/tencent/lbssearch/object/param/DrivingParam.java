package com.tencent.lbssearch.object.param;

import com.tencent.lbssearch.object.Location;

/**
 * Stand-in for the Tencent place search SDK's DrivingParam: a driving route from one point
 * to another under a policy.
 */
public class DrivingParam extends RoutePlanningParam {

	private DrivingPolicy policy = DrivingPolicy.LEAST_DISTANCE;

	public DrivingParam from(Location from) {
		setFrom(from);
		return this;
	}

	public DrivingParam to(Location to) {
		setTo(to);
		return this;
	}

	public DrivingParam policy(DrivingPolicy policy) {
		this.policy = policy;
		return this;
	}

	public DrivingPolicy getPolicy() {
		return policy;
	}
}
