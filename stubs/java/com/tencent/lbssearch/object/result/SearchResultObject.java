package com.tencent.lbssearch.object.result;

import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.object.Location;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Tencent place search SDK's answer to a place search. Gson writes it as
 * {"data":[{"title":..,"address":..,"location":{"lat":..,"lng":..}}]}.
 */
public class SearchResultObject extends BaseObject {

	public List<SearchResultData> data = new ArrayList<SearchResultData>();

	public static class SearchResultData {
		public String title;
		public String address;
		public Location location;

		public SearchResultData(String title, String address, Location location) {
			this.title = title;
			this.address = address;
			this.location = location;
		}
	}
}
