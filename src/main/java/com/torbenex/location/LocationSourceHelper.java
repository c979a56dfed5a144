/*
 * Bridges a LocationHelper to an AMap 2D map. It registers itself as the map's location source and
 * receives fixes as the location listener. Successful fixes go to the listener the map hands over
 * in activate, which draws the my-location dot. It also places asset-icon markers on the same map.
 * deactivate clears the map listener and destroys the helper.
 */
package com.torbenex.location;

import android.content.Context;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;

public class LocationSourceHelper implements LocationSource, AMapLocationListener {
	private LocationHelper locationHelper;
	private Context context;
	private LocationSource.OnLocationChangedListener mListener;
	private AMap aMap;
	
	public LocationSourceHelper(Context context,AMap amap){
		this.context = context;
		this.aMap = amap;
		initialization();
	}
	
	public LocationSourceHelper(Context context, AMap amap, int mapScale){
		this.context = context;
		this.aMap = amap;
		
		// Zoom is applied before the location source is set, so the first camera state already
		// uses mapScale.
		this.aMap.moveCamera(CameraUpdateFactory.zoomTo(mapScale));
		initialization();
	}
	
	/**
	 * 初始化设置*/
	private void initialization() {
		locationHelper = new LocationHelper(context);
		locationHelper.setLocationListener(this);
		
		aMap.setLocationSource(this);
		// Enabling my-location after the source is set is what makes AMap call activate with its
		// listener.
		aMap.setMyLocationEnabled(true);
	}
	
	public  void addMarker(String location){
		// Expects "latitude,longitude"; for example "39.9,116.4" gives latitude 39.9, while a
		// missing comma or a non-number throws.
		String[] locationArr = location.split(",");
		double latitude = Double.parseDouble(locationArr[0]);
		double longtitude = Double.parseDouble(locationArr[1]);
		
		LatLng latLng = new LatLng(latitude, longtitude);
		MarkerOptions markerOptions = new MarkerOptions();
		markerOptions.icon(BitmapDescriptorFactory.fromAsset("map-marke.png"));
		if (latLng instanceof LatLng) {
			markerOptions.position(latLng);
			aMap.addMarker(markerOptions);
		}
	}
	
	public void addMarker(LatLng latLng, String snippet){
		MarkerOptions markerOptions = new MarkerOptions();
		markerOptions.icon(BitmapDescriptorFactory.fromAsset("map-marke.png"));
		if (snippet instanceof String) {
			markerOptions.title(snippet);
		}
		if (latLng instanceof LatLng) {
			markerOptions.position(latLng);
			aMap.addMarker(markerOptions);
		}
	}
	
	@Override
	public void onLocationChanged(AMapLocation location) {
		if (location != null) {
			// An error code of 0 is AMap's success; any other fix is only logged.
			if (location.getErrorCode() == 0) {
				mListener.onLocationChanged(location);// 显示系统小蓝点
				
			} else {
				Log.e("shurenzhu", "定位失败:" +location.getErrorInfo());
			}
		}
	}

	@Override
	public void activate(OnLocationChangedListener listener) {
		mListener = listener;
	}

	@Override
	public void deactivate() {
		mListener = null;
		locationHelper.onDestroyLocation();
	}

}
