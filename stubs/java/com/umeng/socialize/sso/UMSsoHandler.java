package com.umeng.socialize.sso;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.Map;

/**
 * Stand-in for the Umeng share SDK's platform handlers: keeps the app's keys and the link
 * to share; addToSocialSDK() only registers the handler.
 */
public abstract class UMSsoHandler {

	private static final Map<SHARE_MEDIA, UMSsoHandler> registered = new EnumMap<SHARE_MEDIA, UMSsoHandler>(
			SHARE_MEDIA.class);

	private final String appId;
	private final String appKey;
	private String targetUrl;

	protected UMSsoHandler(Context context, String appId, String appKey) {
		this.appId = appId;
		this.appKey = appKey;
	}

	/** The platform this handler serves. */
	public abstract SHARE_MEDIA getPlatform();

	/** Registers this handler for its platform, in place of any earlier one. */
	public void addToSocialSDK() {
		synchronized (registered) {
			registered.put(getPlatform(), this);
		}
	}

	/** The handler registered for a platform, or null (for tests). */
	public static UMSsoHandler getRegistered(SHARE_MEDIA platform) {
		synchronized (registered) {
			return registered.get(platform);
		}
	}

	public void setTargetUrl(String url) {
		targetUrl = url;
	}

	public String getTargetUrl() {
		return targetUrl;
	}

	public String getAppId() {
		return appId;
	}

	public String getAppKey() {
		return appKey;
	}
}
