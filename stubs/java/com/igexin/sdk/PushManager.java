package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.security.SecureRandom;

/**
 * Stand-in for the Getui push SDK's PushManager. There is no push server here:
 * initialize() hands the app's push receiver a client id the way the push service does
 * (a broadcast "com.igexin.sdk.action.<package>" with int "action" = 10002 and String
 * "clientid"), and setTag() keeps the tags and accepts them. Nothing is ever pushed.
 */
public class PushManager {

	/** Value of the "action" extra that carries the client id. */
	public static final int GET_CLIENTID = 10002;
	/** setTag answer: tags accepted. */
	public static final int TAG_SUCCESS = 0;

	private static PushManager instance;

	private String clientId;
	private Tag[] tags = new Tag[0];

	private PushManager() {
	}

	public static synchronized PushManager getInstance() {
		if (instance == null) {
			instance = new PushManager();
		}
		return instance;
	}

	/** Registers with the (absent) push service and sends the client id to the app's receiver. */
	public void initialize(Context context) {
		String packageName = context.getPackageName();
		Bundle extras = new Bundle();
		extras.putInt("action", GET_CLIENTID);
		extras.putString("clientid", getClientId());
		Intent intent = new Intent("com.igexin.sdk.action." + packageName);
		intent.setPackage(packageName);
		intent.putExtras(extras);
		context.sendBroadcast(intent);
	}

	/** Keeps the tags; answers 0 (accepted). */
	public int setTag(Context context, Tag[] tagParam) {
		tags = tagParam == null ? new Tag[0] : tagParam.clone();
		return TAG_SUCCESS;
	}

	/** The tags last set (for tests). */
	public Tag[] getTags() {
		return tags.clone();
	}

	/** The client id of this process: 32 random hex digits, made once. */
	public synchronized String getClientId() {
		if (clientId == null) {
			byte[] bytes = new byte[16];
			new SecureRandom().nextBytes(bytes);
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				sb.append(String.format("%02x", b & 0xff));
			}
			clientId = sb.toString();
		}
		return clientId;
	}
}
