/*
 * Splash screen: it starts the push service, plays the GIF animation and, after a two-second
 * delay, opens the main screen if stored credentials exist and the login screen otherwise. It then
 * finishes itself, so pressing back from the next screen does not return here.
 */
package com.torbenex;

import android.os.Bundle;
import android.os.Handler;

import com.ant.liao.GifView;
import com.igexin.sdk.PushManager;
import com.torbenex.activity.login.Activity_login;
import com.torbenex.base.BaseActivity;
import com.torbenex.persistence.SerializeHelper;
import com.torbenex.persistence.SerializeIndex;

import java.io.IOException;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 启动页、动画
 * 
 */
@ContentView(R.layout.activity_index)
public class IndexActivity extends BaseActivity {

	@ViewInject(R.id.gif)
	private GifView gif;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PushManager.getInstance().initialize(this.getApplicationContext());
		actionHandle();
		gif.setGifImage(R.drawable.animation);
	}

	// 页面跳转处理
	private void actionHandle() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// 是否已登录
				if (isLogin()) {
					gotoActivity(MainActivity.class);
				} else {
					gotoActivity(Activity_login.class);
				}

				finish();
			}
		}, 2000);
	}

	private boolean isLogin() {
		boolean boo = false;
		try {
			SerializeHelper helper = new SerializeHelper(getApplicationContext(), SerializeIndex.USER_PASSWD_DATA);
			// Login is judged only by whether the saved credentials file exists. An IOException
			// while opening it leaves the result false, so it counts as logged out.
			boo = helper.isExists();
		} catch (IOException e) {
		}
		return boo;
	}
}
