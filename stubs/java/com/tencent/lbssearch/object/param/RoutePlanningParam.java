package com.tencent.lbssearch.object.param;

import com.tencent.lbssearch.object.Location;

/**
 * Stand-in for the Tencent place search SDK's RoutePlanningParam: start and end of a route.
 */
public class RoutePlanningParam {

	/** How a driving route is chosen. */
	public enum DrivingPolicy {
		LEAST_DISTANCE
	}

	private Location from;
	private Location to;

	public Location getFrom() {
		return from;
	}

	public Location getTo() {
		return to;
	}

	void setFrom(Location from) {
		this.from = from;
	}

	void setTo(Location to) {
		this.to = to;
	}
}
