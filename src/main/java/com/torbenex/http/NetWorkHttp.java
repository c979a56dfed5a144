/*
 * Sends a login verification code by SMS. doSendHttp puts the code into a message, URL-encodes it,
 * and appends it with the phone number to the SMS service's query string. It then issues an xUtils
 * GET whose reply goes to the callback. setCallback must be called first, or nothing is sent.
 */
package com.torbenex.http;

import android.content.Context;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class NetWorkHttp {

	private Callback.CommonCallback<String> callback = null;
	Context context;

	// 登录验证码
	public void doSendHttp(String phone_number, String verification_code) {
		if (callback == null) {
			Log.e("shurenzhu", "还没有设置网络监听");
		} else {

			// 短信内容需要 URLEncode 编码
			String neirong = "您的验证码是" + verification_code + "，有效时间5分钟【示例出行】";

			try {
				neirong = URLEncoder.encode(neirong, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// The base address can be overridden with the torbenex.sms system property; the phone
			// number is appended as given.
			String url = System.getProperty("torbenex.sms", "http://dx.ipyy.net/sms.aspx") + "?action=send&userid=&account=YOUR_SMS_ACCOUNT&password=YOUR_SMS_PASSWORD" + "&mobile=" + phone_number + "&content=" + neirong + "&sendTime=&extno=";

			RequestParams params = new RequestParams(url);
			x.http().get(params, callback);
		}
	}

	public void setCallback(Callback.CommonCallback<String> callback) {
		this.callback = callback;
	}

}
