package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;

/**
 * Stand-in for the Umeng share SDK's UMSocialService. It keeps the share content and image.
 * There is no QQ or WeChat here, so postShare never delivers: the listener hears onStart()
 * at once and then, on the main thread, onComplete(platform, NOT_DELIVERED, entity).
 */
public class UMSocialService {

	/** Status code given to onComplete: the share was not delivered (success would be 200). */
	public static final int NOT_DELIVERED = 40000;

	private final SocializeEntity entity;
	private String shareContent;
	private UMImage shareMedia;

	UMSocialService(String descriptor, RequestType type) {
		entity = new SocializeEntity(descriptor, type);
	}

	public void setShareContent(String content) {
		shareContent = content;
	}

	public String getShareContent() {
		return shareContent;
	}

	public void setShareMedia(UMImage image) {
		shareMedia = image;
	}

	public UMImage getShareMedia() {
		return shareMedia;
	}

	public SocializeEntity getEntity() {
		return entity;
	}

	public void postShare(Context context, final SHARE_MEDIA platform,
			final SocializeListeners.SnsPostListener listener) {
		if (listener == null) {
			return;
		}
		listener.onStart();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(platform, NOT_DELIVERED, entity);
			}
		});
	}
}
