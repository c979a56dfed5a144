package com.torbenex;

import android.app.Application;

import com.torbenex.http.javabean.AircraftHttp;

import org.xutils.x;

public class MyApplication extends Application {
	/**
	 * 推送 client id: PushDemoReceiver 写入 (setUserName), 登录时作为 ClientID 发送*/
	public static AircraftHttp userData = new AircraftHttp();

	@Override
	public void onCreate() {
		super.onCreate();
		// xUtils 必须在任何 x.view() / x.http() 之前初始化
		x.Ext.init(this);
		x.Ext.setDebug(BuildConfig.DEBUG);
	}
}
