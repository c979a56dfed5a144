package com.tencent.lbssearch.object.result;

import com.tencent.lbssearch.httpresponse.BaseObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Tencent place search SDK's answer to a driving route request. Gson writes
 * it as {"result":{"routes":[{"distance":metres,"duration":minutes}]}}.
 */
public class DrivingResultObject extends BaseObject {

	public Result result = new Result();

	public static class Result {
		public List<Route> routes = new ArrayList<Route>();
	}

	public static class Route {
		/** Metres. */
		public int distance;
		/** Minutes. */
		public int duration;

		public Route(int distance, int duration) {
			this.distance = distance;
			this.duration = duration;
		}
	}
}
