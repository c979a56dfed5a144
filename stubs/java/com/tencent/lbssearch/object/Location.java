package com.tencent.lbssearch.object;

/**
 * Stand-in for the Tencent place search SDK's Location: a point, latitude and longitude in
 * degrees. Gson writes it as {"lat":..,"lng":..}.
 */
public class Location {

	public float lat;
	public float lng;

	public Location(float lat, float lng) {
		this.lat = lat;
		this.lng = lng;
	}
}
