/*
 * File names SerializeHelper uses for objects in the app's private storage.
 */
package com.torbenex.persistence;

public interface  SerializeIndex {

	//这个接口默认就是静态常量 和公有方法
	String APP_CONFIG = "config.bin";
	String USER_PASSWD_DATA = "user.bin";
	String USER_SETTINGS_DATA = "settings.bin";
	
}
