/*
 * Wraps one location client at a time. Starting a listener first tears down any running client,
 * then creates, wires and starts a new one. onDestroyLocation stops the client and frees it.
 */
package com.torbenex.location;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;

/**
 * 高德定位: setLocationListener 开始定位, onDestroyLocation 停止并释放。
 */
public class LocationHelper {
	private Context context;
	private AMapLocationClient locationClient;

	public LocationHelper(Context context) {
		this.context = context;
	}

	public void setLocationListener(AMapLocationListener listener) {
		// Stops any earlier client before it is replaced, so two never run at once.
		onDestroyLocation();
		// 默认选项: 高精度, 每 2 秒, 带地址 (getAddress)
		locationClient = new AMapLocationClient(context);
		locationClient.setLocationListener(listener);
		locationClient.startLocation();
	}

	/**
	 * 停止定位并释放, 可重复调用*/
	public void onDestroyLocation() {
		if (locationClient != null) {
			locationClient.stopLocation();
			locationClient.onDestroy();
			locationClient = null;
		}
	}
}
