package com.tencent.lbssearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.Location;
import com.tencent.lbssearch.object.param.DrivingParam;
import com.tencent.lbssearch.object.param.SearchParam;
import com.tencent.lbssearch.object.result.DrivingResultObject;
import com.tencent.lbssearch.object.result.SearchResultObject;

import org.apache.http.Header;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the Tencent place search SDK's TencentSearch (a web service). It works
 * offline:
 * - search() looks for the keyword in the title or address of a small list of real places
 *   (places.txt on the class path: city, title, address, lat, lng), in the region's city;
 * - getDirection() gives one route whose distance is the great-circle distance between the
 *   two points and whose duration is that distance at an average city speed of 30 km/h.
 * Like the web service, it answers on the main thread after the call has returned.
 */
public class TencentSearch {

	private static final String PLACES = "/com/tencent/lbssearch/places.txt";
	private static final double EARTH_RADIUS_M = 6371008.8;
	/** 30 km/h. */
	private static final double METRES_PER_MINUTE = 500.0;

	private static List<String[]> places;

	private final Handler handler = new Handler(Looper.getMainLooper());

	public TencentSearch(Context context) {
	}

	/** Places of the region's city whose title or address holds the keyword, at most page_size. */
	public void search(SearchParam param, HttpResponseListener listener) {
		List<String[]> all;
		try {
			all = loadPlaces();
		} catch (IOException e) {
			fail(listener, 500, "place list missing", e);
			return;
		}
		SearchResultObject answer = new SearchResultObject();
		String keyword = param.getKeyword() == null ? "" : param.getKeyword().trim().toLowerCase(Locale.ROOT);
		String city = param.getBoundary() == null ? null : cityName(param.getBoundary().getCity());
		if (keyword.length() > 0) {
			for (String[] place : all) {
				if (answer.data.size() >= param.getPageSize()) {
					break;
				}
				if (city != null && !city.equals(cityName(place[0]))) {
					continue;
				}
				if (place[1].toLowerCase(Locale.ROOT).contains(keyword)
						|| place[2].toLowerCase(Locale.ROOT).contains(keyword)) {
					Location location = new Location(Float.parseFloat(place[3]), Float.parseFloat(place[4]));
					answer.data.add(new SearchResultObject.SearchResultData(place[1], place[2], location));
				}
			}
		}
		succeed(listener, answer);
	}

	/** One driving route between the two points. */
	public void getDirection(DrivingParam param, HttpResponseListener listener) {
		Location from = param.getFrom();
		Location to = param.getTo();
		if (from == null || to == null) {
			fail(listener, 400, "from and to are needed", null);
			return;
		}
		double metres = greatCircle(from.lat, from.lng, to.lat, to.lng);
		int distance = (int) Math.round(metres);
		int duration = (int) Math.ceil(metres / METRES_PER_MINUTE);
		DrivingResultObject answer = new DrivingResultObject();
		answer.result.routes.add(new DrivingResultObject.Route(distance, duration));
		succeed(listener, answer);
	}

	private void succeed(final HttpResponseListener listener, final BaseObject answer) {
		if (listener == null) {
			return;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onSuccess(200, new Header[0], answer);
			}
		});
	}

	private void fail(final HttpResponseListener listener, final int status, final String message,
			final Throwable error) {
		if (listener == null) {
			return;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onFailure(status, new Header[0], message, error);
			}
		});
	}

	/** Haversine distance in metres. */
	private static double greatCircle(double lat1, double lng1, double lat2, double lng2) {
		double p1 = Math.toRadians(lat1);
		double p2 = Math.toRadians(lat2);
		double dp = p2 - p1;
		double dl = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dp / 2) * Math.sin(dp / 2)
				+ Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
		return 2 * EARTH_RADIUS_M * Math.asin(Math.min(1.0, Math.sqrt(a)));
	}

	/** "南昌市" and "南昌" name the same city. */
	private static String cityName(String name) {
		if (name == null) {
			return null;
		}
		name = name.trim();
		if (name.endsWith("市")) {
			name = name.substring(0, name.length() - 1);
		}
		return name;
	}

	/** Lines "city<TAB>title<TAB>address<TAB>lat<TAB>lng"; '#' starts a comment line. */
	private static synchronized List<String[]> loadPlaces() throws IOException {
		if (places != null) {
			return places;
		}
		InputStream in = TencentSearch.class.getResourceAsStream(PLACES);
		if (in == null) {
			throw new IOException(PLACES + " not on the class path");
		}
		List<String[]> list = new ArrayList<String[]>();
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.trim().length() == 0 || line.startsWith("#")) {
					continue;
				}
				String[] fields = line.split("\t");
				if (fields.length != 5) {
					continue;
				}
				try {
					Float.parseFloat(fields[3]);
					Float.parseFloat(fields[4]);
				} catch (NumberFormatException e) {
					continue;
				}
				list.add(fields);
			}
		} finally {
			reader.close();
		}
		places = list;
		return places;
	}
}
