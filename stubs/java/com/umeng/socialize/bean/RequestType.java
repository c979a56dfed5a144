package com.umeng.socialize.bean;

/**
 * Stand-in for the Umeng share SDK's RequestType: the kind of service asked of UMServiceFactory.
 */
public enum RequestType {
	SOCIAL
}
